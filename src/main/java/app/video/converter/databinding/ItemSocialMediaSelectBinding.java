/*
 * Holds the four views of one preset row: the ConstraintLayout root, an icon and two text views.
 * The adapter finds them and passes them in; nothing here searches or checks them, and rootView is
 * public as well as returned by getRoot.
 */
package app.video.converter.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of one preset row; SocialMediaSelectAdapter looks the views up and builds it. */
public final class ItemSocialMediaSelectBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;
  @NonNull public final AppCompatImageView iconView;
  @NonNull public final AppCompatTextView subtitleView;
  @NonNull public final AppCompatTextView titleView;

  public ItemSocialMediaSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView subtitleView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
