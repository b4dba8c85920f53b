/*
 * Holds direct references to the views of one screen so callers reach them without lookups by id:
 * four buttons, two lists, a title text, a divider, an ad container and two constraint layouts,
 * one nested in the other. The constructor takes every reference at once, and getRoot returns the
 * outermost layout.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySecretSettingsBinding implements ViewBinding {
  @NonNull
  public final Button firstButton;
  @NonNull
  public final Button secondButton;
  @NonNull
  public final Button thirdButton;
  @NonNull
  public final Button fourthButton;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final View divider;
  @NonNull
  public final FrameLayout adContainer;
  @NonNull
  public final RecyclerView firstList;
  @NonNull
  public final RecyclerView secondList;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The parameter order differs from the field declaration order: the root layout comes first,
   * then the four buttons, then the rest, so callers must pass arguments positionally in exactly
   * this sequence.
   */
  public ActivitySecretSettingsBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull Button firstButton,
      @NonNull Button secondButton,
      @NonNull Button thirdButton,
      @NonNull Button fourthButton,
      @NonNull ConstraintLayout contentLayout,
      @NonNull View divider,
      @NonNull FrameLayout adContainer,
      @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.adContainer = adContainer;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
  }

  /**
   * Returns the layout passed first to the constructor, which is the top view to attach to a
   * window or parent.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
