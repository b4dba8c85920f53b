/*
 * Groups the preset list screen's root, its banner ad view, its RecyclerView and the nested
 * toolbar binding. The constructor stores what it is given and looks nothing up, so the views
 * passed in must come from one tree.
 */
package app.video.converter.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telriro.ads.banner.PhShimmerBannerAdView;

/** Binding of the social-media preset list; SocialMediaSelectActivity.inflateBinding builds it. */
public final class ActivitySocialMediaSelectBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final PhShimmerBannerAdView bannerView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final ToolbarBinding toolbar;

  public ActivitySocialMediaSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull PhShimmerBannerAdView bannerView, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the RelativeLayout passed in at construction, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
