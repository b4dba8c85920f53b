/*
 * Builds native ad views for AppLovin MAX and loads native ads into them, exposing each load as a
 * suspend call. createNativeAdView wraps a MaxNativeAdView, built from a MaxNativeAdViewBinder, in
 * a PhNativeAdView. loadNativeAdInternal gives that same MaxNativeAdView to MaxNativeAdLoader, so
 * views from createNativeAdView are expected here. The listener reports to the
 * NativeAdsManagerCallback in the order onAdLoading, then onAdLoaded or onAdLoadFailed, then
 * clicks. A successful load resumes the caller with an ApplovinNativeAd. A failed load, or a load
 * that reports no view, resumes the caller with a RuntimeException.
 */
package com.telriro.ads.native_ad.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.telriro.ads.PhAdError
import com.telriro.ads.native_ad.NativeAdProvider
import com.telriro.ads.native_ad.NativeAdViewType
import com.telriro.ads.native_ad.NativeAdsManagerCallback
import com.telriro.ads.native_ad.PhNativeAd
import com.telriro.ads.native_ad.PhNativeAdView
import com.telriro.ads.native_ad.PhNativeAdViewBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ApplovinNativeAdProvider(
    scope: CoroutineScope,
    private val context: Context
) : NativeAdProvider() {

    override fun createNativeAdView(nativeAdViewType: NativeAdViewType): PhNativeAdView {
        // Layout resource for the requested ad size
        val layoutResId = when (nativeAdViewType) {
            NativeAdViewType.SMALL -> 2131558674
            NativeAdViewType.MEDIUM -> 2131558673
        }

        // The builder is left unbuilt so the MEDIUM branch below can add more view groups before
        // build().
        val nativeAdBinder = MaxNativeAdViewBinder
            .Builder(layoutResId)
            .setTitleTextViewId(2131362618)
            .setBodyTextViewId(2131362610)
            .setAdvertiserTextViewId(2131362617)
            .setIconImageViewId(2131362613)
            .setCallToActionButtonId(2131362611)

        // Only MEDIUM gets media and options containers. SMALL builds its view from the shared
        // field IDs alone.
        val adView = when (nativeAdViewType) {
            NativeAdViewType.MEDIUM -> {
                nativeAdBinder.setMediaContentViewGroupId(2131362568)
                nativeAdBinder.setOptionsContentViewGroupId(2131361871)
                MaxNativeAdView(nativeAdBinder.build(), context)
            }

            NativeAdViewType.SMALL -> {
                MaxNativeAdView(nativeAdBinder.build(), context)
            }
        }

        // This binder carries no view IDs, because the field-to-view mapping lives in the
        // MaxNativeAdViewBinder above.
        val adBinder = PhNativeAdViewBinder.Builder(context)
            .build()

        return PhNativeAdView(
            source = adView,
            value = adBinder,
            decorator = null
        )
    }

    override suspend fun loadNativeAdInternal(
        adUnitId: String,
        view: PhNativeAdView,
        callback: NativeAdsManagerCallback
    ): PhNativeAd? = suspendCancellableCoroutine { continuation ->

        val adLoader = MaxNativeAdLoader(adUnitId)
        adLoader.setRevenueListener { }
        adLoader.setNativeAdListener(object : MaxNativeAdListener() {
            // Only clicks are forwarded after loading; this listener has no impression callback.
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
                Timber.d("[NativeAdManager] Applovin onNativeAdLoaded")
                // A load that returns no view counts as a failure. The fixed message goes to both
                // the callback and the thrown exception.
                if (nativeAdView == null) {
                    Timber.e("[NativeAdManager] Applovin native ad view is null")

                    callback.onAdLoadFailed(
                        view = view,
                        adError = PhAdError.LoadAdError(adError = "MaxNativeAdView is null.")
                    )
                    continuation.resumeWithException(RuntimeException("MaxNativeAdView is null."))
                } else {
                    // The ad is wrapped with the caller's PhNativeAdView, not with nativeAdView.
                    val phNativeAd = ApplovinNativeAd(view, maxAd)

                    callback.onAdLoaded(phNativeAd)
                    continuation.resume(phNativeAd)
                }
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                // The message text is reused for the log, the callback error and the exception.
                val error = error.message

                Timber.e("[NativeAdManager] Applovin native ad loading failed. Error - $error")
                val adError = PhAdError.LoadAdError(adError = error)
                callback.onAdLoadFailed(view, adError)

                continuation.resumeWithException(RuntimeException(error))
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                Timber.d("[NativeAdManager] Applovin onNativeAdClicked")
                callback.onAdClicked()
            }

        })

        Timber.d("[NativeAdManager] Applovin start ad loading. AdUnitId=$adUnitId")
        // Loading is reported before the request starts, so the callback sees onAdLoading before
        // any result.
        callback.onAdLoading(view)

        // A decorator's source is preferred over the plain source. For a view made by
        // createNativeAdView, decorator is null, so source, which is the MaxNativeAdView, is used.
        // If neither is a MaxNativeAdView, the safe cast yields null.
        val adView = (view.decorator?.source ?: view.source) as? MaxNativeAdView
        adLoader.loadAd(adView)
    }
}
