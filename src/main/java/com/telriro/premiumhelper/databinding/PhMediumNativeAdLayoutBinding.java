/*
 * Implements ViewBinding without view fields or an explicit constructor; getRoot is the only
 * member declared.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PhMediumNativeAdLayoutBinding implements ViewBinding {

  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }
}
