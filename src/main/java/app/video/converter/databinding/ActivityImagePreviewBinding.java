/*
 * Wraps an inflated activity_image_preview tree and keeps three of its views, each found by id
 * once when the binding is built, so callers read fields instead of searching. The constructor is
 * private, so inflate is the only way to get one; callers then show the tree that getRoot returns.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.video.converter.R;

/** Binding of activity_image_preview: back button, the shown image's path and the image pager. */
public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final TextView tvPath;
  @NonNull public final ViewPager2 viewPager;

  /**
   * Each findViewById searches the whole inflated tree, root included, and returns the first view
   * carrying that id.
   */
  private ActivityImagePreviewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivBack = rootView.findViewById(R.id.ivBack);
    this.tvPath = rootView.findViewById(R.id.tvPath);
    this.viewPager = rootView.findViewById(R.id.viewPager);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and attachToRoot false returns the layout's own root, unattached,
    // so the caller must place it.
    return new ActivityImagePreviewBinding(inflater.inflate(R.layout.activity_image_preview, null, false));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
