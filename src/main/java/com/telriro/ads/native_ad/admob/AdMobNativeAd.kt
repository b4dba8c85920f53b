/*
 * Pairs a loaded AdMob NativeAd with the PhNativeAdView that shows it, so that destroy() releases
 * the AdMob ad.
 */
package com.telriro.ads.native_ad.admob

import com.google.android.gms.ads.nativead.NativeAd
import com.telriro.ads.native_ad.PhNativeAd
import com.telriro.ads.native_ad.PhNativeAdView

class AdMobNativeAd(
    override val view: PhNativeAdView,
    val nativeAd: NativeAd
) : PhNativeAd {

    override fun destroy() {
        nativeAd.destroy()
    }
}
