/*
 * Loads AdMob rewarded ads by suspending until the SDK load callback fires, and shows a loaded ad
 * by turning its full-screen events into RewardedAdRequestCallback calls. A load sets the
 * inherited loading flag and tells the manager it started. It ends either with the ad or with an
 * exception, and in both cases the flag is reset and the manager is told first. When the ad is
 * shown, the earn listener stores the reward in the shared reward field, and the dismissal handler
 * hands it to the caller.
 */
package com.telriro.ads.rewarded.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.telriro.ads.PhAdError
import com.telriro.ads.interstitial.admob.toPhAdError
import com.telriro.ads.rewarded.RewardItem
import com.telriro.ads.rewarded.RewardedAdRequestCallback
import com.telriro.ads.rewarded.RewardedManager
import com.telriro.ads.rewarded.RewardedProvider
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AdMobRewardedProvider(
    scope: ContextScope,
    configuration: Configuration,
    private val analytics: Analytics,
) : RewardedProvider<RewardedAd>(scope) {

    /**
     * Suspends until AdMob answers. On success the caller resumes with the RewardedAd. On failure
     * it gets a RuntimeException carrying the SDK message, after the error has been reported to
     * the manager.
     */
    override suspend fun loadAd(activity: Activity, adUnitId: String, manager: RewardedManager): RewardedAd =
        suspendCancellableCoroutine { continuation ->
            loading.set(true)
            // A cancelled wait frees the flag, as the dropped late callback below cannot.
            continuation.invokeOnCancellation { resetLoading() }
            manager.onLoadingStarted()
            Timber.d("[RewardedManager] AdMob start ad loading. AdUnitId=$adUnitId")
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(activity, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A callback that arrives after the caller was cancelled is ignored entirely:
                    // the error is neither reported nor resumed, and the cancellation handler has
                    // already reset the flag.
                    if (!continuation.isActive) {
                        Timber.d("[RewardedManager] onAdFailedToLoad. Job not active. Return")
                        return
                    }
                    Timber.e("[RewardedManager] AdMob rewarded ad loading failed. Error - ${error.message}")
                    resetLoading()

                    // The failure path runs in a fixed order: reset the flag, then report the
                    // error to the manager with the activity, then throw to the waiting caller.
                    val phError = PhAdError.LoadAdError(error.message)
                    manager.reportLoadError(activity, phError)

                    continuation.resumeWithException(RuntimeException(error.message))
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    if (!continuation.isActive) {
                        Timber.w("[RewardedManager] onAdLoaded. Job not active. Return")
                        return
                    }
                    Timber.d("[RewardedManager] AdMob rewarded ad loaded. AdUnitId=${ad.adUnitId}")
                    // Each paid event records impression revenue under the requested ad unit id.
                    // It passes the value in micros, its precision type and its currency, and this
                    // applies to every paid event this ad object raises.
                    ad.setOnPaidEventListener {
                        analytics.setAdImpressionProperties(
                            adUnitId,
                            it.valueMicros,
                            it.precisionType,
                            it.currencyCode
                        )
                    }
                    // The flag is reset and onLoadingFinished is called before resume, so both are
                    // updated by the time the caller continues with the ad.
                    resetLoading()
                    manager.onLoadingFinished()
                    continuation.resume(ad)
                }
            })
        }

    override fun showAd(activity: Activity, ad: RewardedAd?, callback: RewardedAdRequestCallback) {
        // This callback is set before show is called so that it catches every event of this
        // display. Each SDK event maps to exactly one request callback method.
        ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Timber.d("[RewardedManager] AdMob onAdClicked")
                callback.onClick()
            }

            override fun onAdDismissedFullScreenContent() {
                Timber.d("[RewardedManager] AdMob onAdDismissedFullScreenContent")
                callback.onClosed()

                // The reward is held until dismissal and delivered after onClosed. It is then
                // cleared, so one show grants it at most once, and a dismissal with no earned
                // reward grants nothing.
                reward?.let {
                    callback.onRewardGranted(it)
                    reward = null
                }
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                Timber.d("[RewardedManager] AdMob onAdFailedToShowFullScreenContent. Error code=${error.code}")
                // A show failure is converted with toPhAdError and passed to onError. Any stored
                // reward is left as it is here.
                callback.onError(error.toPhAdError())
            }

            override fun onAdImpression() {
                Timber.d("[RewardedManager] AdMob onAdImpression")
                callback.onImpression()
            }

            override fun onAdShowedFullScreenContent() {
                Timber.d("[RewardedManager] AdMob onAdShowedFullScreenContent")
                callback.onStartShow()
            }
        }
        // The earned reward's type and amount are copied into a RewardItem. If the user earns
        // twice before dismissal, the later reward overwrites the earlier one.
        ad.show(activity) {
            reward = RewardItem(it.type, it.amount)
        }
    }
}
