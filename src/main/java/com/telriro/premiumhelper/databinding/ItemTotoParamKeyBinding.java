/*
 * Wraps a single list row made of a frame layout holding one text view for a key, and getRoot
 * returns that frame.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTotoParamKeyBinding implements ViewBinding {
  @NonNull
  public final TextView keyText;
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Takes the root frame first and then the text view, keeping both exactly as given.
   */
  public ItemTotoParamKeyBinding(
      @NonNull FrameLayout rootLayout,
      @NonNull TextView keyText) {
    this.rootLayout = rootLayout;
    this.keyText = keyText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
