/*
 * Stand-in for the maker's banner ad view (a shimmer while an ad loads). No ad network is reached:
 * the view stays empty.
 */
package com.telriro.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhShimmerBannerAdView extends FrameLayout {
    public PhShimmerBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
