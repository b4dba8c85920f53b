/*
 * Pairs a loaded AppLovin MaxAd with its PhNativeAdView; destroy() leaves the MaxAd untouched.
 */
package com.telriro.ads.native_ad.applovin

import com.applovin.mediation.MaxAd
import com.telriro.ads.native_ad.PhNativeAd
import com.telriro.ads.native_ad.PhNativeAdView

class ApplovinNativeAd(
    override val view: PhNativeAdView,
    val maxAd: MaxAd
) : PhNativeAd {

    override fun destroy() {
        // Do nothing
    }
}
