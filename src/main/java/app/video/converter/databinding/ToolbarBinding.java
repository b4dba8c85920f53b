/*
 * Holds typed references to the views of a toolbar layout rooted in a LinearLayout: a Lottie
 * animation, back and action icons, and title, subtitle and action labels. bind finds each child
 * by ID in order and stops at the first one missing, throwing with that ID's resource name;
 * otherwise it hands all six to the constructor. getRoot returns the LinearLayout passed to bind.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.video.converter.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ToolbarBinding implements ViewBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatTextView subtitleLabel;

  @NonNull
  public final AppCompatTextView actionLabel;

  /**
   * Only assigns fields; no view lookup or check happens here.
   */
  public ToolbarBinding(@NonNull LinearLayout root, @NonNull LottieAnimationView animation,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatTextView titleLabel,
      @NonNull AppCompatImageView actionIcon, @NonNull AppCompatTextView subtitleLabel,
      @NonNull AppCompatTextView actionLabel) {
    this.root = root;
    this.animation = animation;
    this.backIcon = backIcon;
    this.titleLabel = titleLabel;
    this.actionIcon = actionIcon;
    this.subtitleLabel = subtitleLabel;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path can report which view was absent.
    int id;
    // Any null lookup breaks out of this block. The return inside is reached only when every child
    // exists.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.backIcon;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      AppCompatTextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.actionLabel;
      AppCompatTextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ToolbarBinding((LinearLayout) rootView, animation, backIcon, titleLabel,
          actionIcon, subtitleLabel, actionLabel);
    }
    // getResourceName gives the package-qualified name of the missing ID. For example, if only
    // actionLabel is absent, its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
