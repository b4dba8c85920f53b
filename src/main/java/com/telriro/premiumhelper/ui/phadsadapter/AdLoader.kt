/*
 * Fetches one small native ad view from the PremiumHelper singleton's native ads manager and
 * returns null if any exception is thrown. A banner helper logs failures through Timber, and
 * another suspends on a supplied job.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import com.telriro.ads.native_ad.NativeAdLoadingDecorationType
import com.telriro.ads.native_ad.NativeAdViewType
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.Job
import timber.log.Timber

class AdLoader {

    companion object {
        /**
         * A public constant equal to zero. AdMode.Interval does not use it; its default comes from
         * AdMode's own private constant.
         */
        const val DEFAULT_INT: Int = 0
    }

    private fun loadSingleBannerAdViewJob() {
        try {

        } catch (e: Exception) {
            Timber.e("Failed to load ad: ${e.message}")
        }
    }

    // Suspends until the banner loading job has finished
    private suspend fun loadSingleBannerAdView(job: Job) {
        job.join()
    }

    private suspend fun loadSingleNativeAdView(): AdView? {
        return try {
            // Requests a SMALL native ad with SHIMMER loading decoration and unwraps its ad view
            // to a plain view.
            PremiumHelper.getInstance().adManager.nativeAdsManager.loadNativeAd(
                NativeAdViewType.SMALL,
                NativeAdLoadingDecorationType.SHIMMER
            ).getAdView().view

        } catch (e: Exception) {
            null
        }
    }
}
