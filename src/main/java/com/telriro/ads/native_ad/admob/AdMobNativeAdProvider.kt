/*
 * Builds native ad views for AdMob and loads native ads into them, exposing each load as a suspend
 * call. createNativeAdView inflates a small or medium layout and pairs it with a
 * PhNativeAdViewBinder that maps the ad fields to view IDs. loadNativeAdInternal then suspends
 * while AdLoader works and reports every stage to the NativeAdsManagerCallback. The order of
 * reports is onAdLoading, then onAdLoaded or onAdLoadFailed, then any impressions and clicks. A
 * successful load resumes the caller with an AdMobNativeAd. A failed load resumes the caller with
 * a RuntimeException that carries the AdMob error message.
 */
package com.telriro.ads.native_ad.admob

import android.content.Context
import android.view.LayoutInflater
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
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

internal class AdMobNativeAdProvider(
    scope: CoroutineScope,
    private val context: Context
) : NativeAdProvider() {

    override fun createNativeAdView(nativeAdViewType: NativeAdViewType): PhNativeAdView {
        // Layout resource for the requested ad size
        val layoutResId = when (nativeAdViewType) {
            NativeAdViewType.SMALL -> 2131558684
            NativeAdViewType.MEDIUM -> 2131558679
        }

        // With a null root, the inflated layout root is returned on its own and is not attached to
        // any parent.
        val adView = LayoutInflater.from(context).inflate(layoutResId, null)
        // The view IDs here must exist in both layouts chosen above, because the same binder is
        // used for either size.
        val adBinder = PhNativeAdViewBinder.Builder(context)
            .setMediaViewId(2131362707)
            .setIconImageViewId(2131362829)
            .setHeadlineTextViewId(2131362302)
            .setBodyTextViewId(2131362567)
            .setCallToActionViewId(2131362724)
            .setStarRatingViewId(2131362086)
            .build()

        return PhNativeAdView(
            source = adView!!,
            value = adBinder,
            decorator = null
        )
    }

    /**
     * The caller stays suspended until one of the AdLoader listeners below resumes the
     * continuation.
     */
    override suspend fun loadNativeAdInternal(
        adUnitId: String,
        view: PhNativeAdView,
        callback: NativeAdsManagerCallback
    ): PhNativeAd? = suspendCancellableCoroutine { continuation ->

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad: NativeAd ->
                val nativeAd = AdMobNativeAd(view, ad)
                // The callback receives the ad before the suspended caller resumes with the same
                // instance.
                callback.onAdLoaded(nativeAd)
                continuation.resume(nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val error = loadAdError.message

                    Timber.e("[NativeAdManager] AdMob native ad loading failed. Error - $error")
                    val adError = PhAdError.LoadAdError(adError = error)
                    callback.onAdLoadFailed(view = view, adError)

                    // On failure the caller gets an exception rather than a null result, and the
                    // callback has already been told through onAdLoadFailed.
                    continuation.resumeWithException(RuntimeException(error))
                }

                // Impression and click events can arrive after the load has finished. They go only
                // to the callback and do not touch the continuation.
                override fun onAdImpression() {
                    Timber.d("[NativeAdManager] AdMob onAdImpression")
                    callback.onAdImpression()
                }

                override fun onAdClicked() {
                    Timber.d("[NativeAdManager] AdMob onAdClicked")
                    callback.onAdClicked()
                }
            })
            .build()

        Timber.d("[NativeAdManager] AdMob start ad loading. AdUnitId=$adUnitId")

        // Loading is reported before the request starts, so the callback sees onAdLoading before
        // any result.
        callback.onAdLoading(view)
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
