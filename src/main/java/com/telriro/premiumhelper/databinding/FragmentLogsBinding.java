/*
 * Gives a logs fragment typed access to its views: a list of log entries, a web view for showing a
 * log, two images, and an inner content layout, all inside the root constraint layout.
 */
package com.telriro.premiumhelper.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentLogsBinding implements ViewBinding {
  @NonNull
  public final ImageView firstImage;
  @NonNull
  public final ImageView secondImage;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final WebView logViewer;
  @NonNull
  public final RecyclerView logsList;
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The root view comes first; each remaining argument maps one to one onto the final field of the
   * same name.
   */
  public FragmentLogsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage,
      @NonNull ImageView secondImage,
      @NonNull ConstraintLayout contentLayout,
      @NonNull WebView logViewer,
      @NonNull RecyclerView logsList) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.logViewer = logViewer;
    this.logsList = logsList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
