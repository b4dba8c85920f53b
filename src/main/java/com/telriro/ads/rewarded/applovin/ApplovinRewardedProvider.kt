/*
 * Adapts AppLovin MAX rewarded ads to the RewardedProvider contract. loadAd suspends on the MAX
 * load callback, sets the inherited loading flag, and tells the manager when loading starts,
 * finishes or fails. It resumes with the MaxRewardedAd instance itself. showAd forwards display,
 * click and hide events to the request callback, keeps the reward from onUserRewarded in the
 * shared reward field, and grants it on hide. Revenue from every instance goes through one shared
 * listener object to analytics.
 */
package com.telriro.ads.rewarded.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.telriro.ads.PhAdError
import com.telriro.ads.interstitial.applovin.toPhAdError
import com.telriro.ads.rewarded.RewardItem
import com.telriro.ads.rewarded.RewardedAdRequestCallback
import com.telriro.ads.rewarded.RewardedManager
import com.telriro.ads.rewarded.RewardedProvider
import com.telriro.ads.utils.ApplovinRevenueHelper
import com.telriro.premiumhelper.PremiumHelper
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Loads and shows AppLovin MAX rewarded ads. The same MaxRewardedAd gets a load listener here and
 * a display listener in showAd, and each of them leaves the other's callbacks empty.
 */
internal class ApplovinRewardedProvider(scope: ContextScope) : RewardedProvider<MaxRewardedAd>(scope) {

    /**
     * A single object serves as the revenue listener for every ad instance. At the moment revenue
     * is paid, it looks up PremiumHelper and tracks the value that ApplovinRevenueHelper builds
     * from the MaxAd.
     */
    private object RevenueListener : MaxAdRevenueListener {
        override fun onAdRevenuePaid(ad: MaxAd) =
            PremiumHelper.getInstance().analytics.trackRevenue(ApplovinRevenueHelper.fromAd(ad))
    }

    override suspend fun loadAd(activity: Activity, adUnitId: String, manager: RewardedManager): MaxRewardedAd =
        suspendCancellableCoroutine { continuation ->
            loading.set(true)
            // A cancelled wait frees the flag, as the dropped late callback below cannot.
            continuation.invokeOnCancellation { resetLoading() }
            manager.onLoadingStarted()
            Timber.d("[RewardedManager] Applovin start ad loading. AdUnitId=$adUnitId")
            // The instance comes from MaxRewardedAd.getInstance for this ad unit id. setListener
            // replaces whatever listener it held before, including one installed by an earlier
            // showAd.
            val maxAd = MaxRewardedAd.getInstance(adUnitId).apply {
                setRevenueListener(RevenueListener)
                setListener(object : MaxRewardedAdListener {
                    override fun onAdLoaded(ad: MaxAd) {
                        if (!continuation.isActive) {
                            Timber.w("[RewardedManager] onAdLoaded. Job not active. Return")
                            return
                        }
                        Timber.d("[RewardedManager] Applovin rewarded loaded. AdUnitId=${ad.adUnitId}")
                        resetLoading()
                        manager.onLoadingFinished()
                        // Resumes with the MaxRewardedAd receiver of apply rather than the MaxAd
                        // argument, because showAd needs the object that can be shown.
                        continuation.resume(this@apply)
                    }

                    override fun onAdDisplayed(ad: MaxAd) = Unit

                    override fun onAdHidden(ad: MaxAd) = Unit

                    override fun onAdClicked(ad: MaxAd) = Unit

                    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = Unit

                    override fun onAdLoadFailed(adUnit: String, error: MaxError) {
                        // A failure that arrives after cancellation is dropped without being
                        // reported, since the cancellation handler has already reset the flag.
                        if (!continuation.isActive) {
                            Timber.d("[RewardedManager] onAdFailedToLoad. Job not active. Return")
                            return
                        }
                        Timber.e("[RewardedManager] Applovin rewarded loading failed. Error - ${error.message}")
                        resetLoading()

                        val phError = PhAdError.LoadAdError(error.message)
                        manager.reportLoadError(activity, phError)

                        // The caller receives a plain Throwable carrying the MAX message, after
                        // the flag has been reset and the error reported to the manager.
                        continuation.resumeWithException(Throwable(error.message))
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
                })
                // Inside apply this call resolves to MaxRewardedAd.loadAd, not to the provider's
                // suspend loadAd. It runs only after both listeners are set, so no load event can
                // arrive unheard.
                loadAd()
            }
        }

    override fun showAd(activity: Activity, ad: MaxRewardedAd?, callback: RewardedAdRequestCallback) {
        // Once this display listener replaces the load listener, any further load events on the
        // instance reach the no-op handlers below.
        ad!!.setListener(object : MaxRewardedAdListener {
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Timber.d("[RewardedManager] Applovin onAdDisplayFailed. Error code=${error.code}")
                callback.onError(error.toPhAdError())
            }

            override fun onAdDisplayed(ad: MaxAd) {
                Timber.d("[RewardedManager] Applovin onAdDisplayed")
                // MAX gives no separate impression event here, so one display event reports both
                // the start of the show and the impression, in that order.
                callback.onStartShow()
                callback.onImpression()
            }

            override fun onAdClicked(ad: MaxAd) {
                Timber.d("[RewardedManager] Applovin onAdClicked")
                callback.onClick()
            }

            override fun onAdHidden(ad: MaxAd) {
                Timber.d("[RewardedManager] Applovin onAdHidden")
                callback.onClosed()

                // The stored reward is granted after onClosed and the field is then cleared. A
                // hide with no earlier onUserRewarded therefore calls only onClosed.
                reward?.let {
                    callback.onRewardGranted(it)
                    reward = null
                }
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                Timber.d("[RewardedManager] Applovin onUserRewarded: $reward")
                // The qualified this is needed because the parameter named reward shadows the
                // provider's field. The MAX label becomes the RewardItem type.
                this@ApplovinRewardedProvider.reward = RewardItem(reward.label, reward.amount)
            }

            override fun onAdLoaded(ad: MaxAd) = Unit

            override fun onAdLoadFailed(adUnit: String, error: MaxError) = Unit
        })
        // The ad is shown only after the display listener is in place, so its first display event
        // reaches the callback.
        ad.showAd(activity)
    }
}
