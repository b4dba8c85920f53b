/*
 * Bundles a settings screen's root linear layout with its toolbar and ad container frame. All
 * three are fixed once in the constructor and exposed as final fields.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout adContainer;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Takes the root first, then the ad container, then the toolbar, and stores each one unchanged.
   */
  public ActivitySettingsBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull FrameLayout adContainer,
      @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
