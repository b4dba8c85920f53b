/*
 * Holds the settings screen's views after the lookups have been done elsewhere. The constructor
 * only copies references, so whoever builds it must pass views from one inflated tree, with its
 * LinearLayout root first. The eight row containers, the nested toolbar binding and the three text
 * views are then read directly as public fields, and getRoot hands back that same LinearLayout.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of the settings layout; SettingActivity.createBinding looks the views up and builds it. */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ConstraintLayout layFeedback;
  @NonNull public final ConstraintLayout layMoreApps;
  @NonNull public final ConstraintLayout layPremium;
  @NonNull public final ConstraintLayout layPrivacy;
  @NonNull public final ConstraintLayout layRate;
  @NonNull public final ConstraintLayout laySetLanguage;
  @NonNull public final ConstraintLayout layShare;
  @NonNull public final ConstraintLayout layTerms;
  @NonNull public final ToolbarBinding toolbar;
  @NonNull public final AppCompatTextView txtStatus;
  @NonNull public final AppCompatTextView txtLanguage;
  @NonNull public final AppCompatTextView txtVersion;

  public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout layFeedback,
      @NonNull ConstraintLayout layMoreApps, @NonNull ConstraintLayout layPremium,
      @NonNull ConstraintLayout layPrivacy, @NonNull ConstraintLayout layRate,
      @NonNull ConstraintLayout laySetLanguage, @NonNull ConstraintLayout layShare,
      @NonNull ConstraintLayout layTerms, @NonNull ToolbarBinding toolbar,
      @NonNull AppCompatTextView txtStatus, @NonNull AppCompatTextView txtLanguage,
      @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.layFeedback = layFeedback;
    this.layMoreApps = layMoreApps;
    this.layPremium = layPremium;
    this.layPrivacy = layPrivacy;
    this.layRate = layRate;
    this.laySetLanguage = laySetLanguage;
    this.layShare = layShare;
    this.layTerms = layTerms;
    this.toolbar = toolbar;
    this.txtStatus = txtStatus;
    this.txtLanguage = txtLanguage;
    this.txtVersion = txtVersion;
  }

  /**
   * Declaring LinearLayout rather than View as the return type lets callers use the root's
   * LinearLayout methods without a cast, while still meeting the ViewBinding contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
