/*
 * Binds a row built from a linear layout that holds a title text and a value text. getRoot returns
 * the linear layout, which is the view handed to a parent.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTotoParamValueBinding implements ViewBinding {
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView valueText;
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Expects the root layout first, then the title, then the value, matching the fields assigned
   * below.
   */
  public ItemTotoParamValueBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
