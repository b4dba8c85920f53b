/*
 * Wraps the inflated activity_premium_user tree and keeps its back button and two text views, each
 * found by id when the binding is built. Callers get it only through inflate and show the tree
 * that getRoot returns.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.video.converter.R;

/** Binding of activity_premium_user: back button, the upgrade title and the purchase button. */
public final class ActivityPremiumUserBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final TextView tvUpgradeToPro;
  @NonNull public final TextView tvButtonText;

  /**
   * All lookups run once, up front, so a later use of a view is just a field read.
   */
  private ActivityPremiumUserBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.ivBack);
    this.tvUpgradeToPro = rootView.findViewById(R.id.tvUpgradeToPro);
    this.tvButtonText = rootView.findViewById(R.id.tvButtonText);
  }

  @NonNull
  public static ActivityPremiumUserBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityPremiumUserBinding(inflater.inflate(R.layout.activity_premium_user, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
