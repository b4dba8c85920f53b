/*
 * Shows one rewarded ad at a time. A request is refused for premium users or while another request
 * is pending. Otherwise the configured provider loads an ad in a coroutine and then shows it. The
 * caller's RewardDialogCallback is wrapped, so analytics, error reporting and freeing the pending
 * slot happen before each event is forwarded. pendingCallback is the in-flight guard: it is
 * claimed under a lock in showRewardedAd and cleared on close, on error or in reportLoadError. The
 * manager passes itself to loadAd, which lets providers call the loading and error hooks below.
 */
package com.telriro.ads.rewarded

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.video.converter.utils.RewardDialogCallback
import com.telriro.ads.AdType
import com.telriro.ads.PhAdError
import com.telriro.ads.ad_unit_provider.AdUnitIdProviderFactory
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch
import timber.log.Timber

class RewardedManager(
    scope: ContextScope,
    application: Application,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics
) : RewardedLoadingCallback, RewardedApi {

    /**
     * The provider and ad unit source are picked once from the configuration when the manager is
     * built.
     */
    private val providerFactory = RewardedProviderFactory(scope, analytics)
    private var provider: RewardedProvider<*> = providerFactory.createProvider(configuration)
    private val adUnitIdProviderFactory = AdUnitIdProviderFactory()
    private var adUnitIdProvider = adUnitIdProviderFactory.createAdUnitIdProvider(configuration)
    /**
     * Non-null while a request is in flight; any second showRewardedAd is rejected until it is
     * cleared.
     */
    private var pendingCallback: RewardDialogCallback? = null
    /**
     * Epoch milliseconds set by onLoadingStarted; for example, a start at 1000 and a finish at
     * 3500 report 2500 ms.
     */
    private var loadingStartTime = 0L

    fun onLoadingStarted() {
        Timber.d("[RewardedManager] onLoadingStarted")
        loadingStartTime = System.currentTimeMillis()
        com.telriro.premiumhelper.performance.AdsLoadingPerformance.getInstance()
    }

    /**
     * Computes the elapsed load time from loadingStartTime and hands it to a tracking task.
     */
    fun onLoadingFinished() {
        val time = System.currentTimeMillis() - loadingStartTime
        Timber.d("[RewardedManager] onLoadingFinished:time=$time")
        val performance = com.telriro.premiumhelper.performance.AdsLoadingPerformance.getInstance()
        com.telriro.premiumhelper.performance.BaseTracker.runTracking(
            tracking.LoadingTimeTrackingTask(
                time,
                performance
            )
        )

    }

    /**
     * Ends load timing, reports the error and frees the pending slot so a later request can run.
     */
    fun reportLoadError(activity: Activity, loadError: PhAdError.LoadAdError) {
        onLoadingFinished()
        com.telriro.ads.utils.AdsErrorReporter.reportError(
            activity,
            "rewarded",
            loadError.message
        )
        pendingCallback = null
    }

    fun showRewardedAd(activity: Activity, callback: RewardDialogCallback) {
        Timber.d("[RewardedManager] showRewardedAd")

        // Checked before the lock, so premium users never claim the pending slot.
        if (preferences.isPremium()) {
            Timber.w("[RewardedManager] User is Premium. Don't show ad for Premium users")
            callback.onError(PhAdError.UserIsPremium)
            return
        }

        // The lock makes the check and the claim one atomic step, so two concurrent calls cannot
        // both pass.
        synchronized(this) {
            if (pendingCallback != null) {
                Timber.w("[RewardedManager] Skip Ad. Previous request still in progress")
                callback.onError(PhAdError.FullscreenAdAlreadyInProgress)
                return
            }
            pendingCallback = callback
        }

        val adUnitId = adUnitIdProvider.getRewardedAdUnitId()

        val callbackWrapper = object : RewardedAdRequestCallback() {

            override fun onStartShow() {
                Timber.d("[RewardedManager] onStartShow")
                com.telriro.premiumhelper.Analytics.onAdShown(analytics, AdType.REWARDED)
                callback.onStartShow()
            }

            override fun onClosed() {
                Timber.d("[RewardedManager] onClosed")
                // Clearing the slot on close is what allows the next showRewardedAd to proceed.
                pendingCallback = null
                callback.onClosed()
            }

            override fun onClick() {
                Timber.d("[RewardedManager] onClick")
                com.telriro.premiumhelper.Analytics.onAdClick(analytics, AdType.REWARDED)
            }

            override fun onImpression() {
                Timber.d("[RewardedManager] onImpression")
            }

            override fun onError(adError: PhAdError) {
                Timber.e("[RewardedManager] onError: error=$adError")
                pendingCallback = null
                com.telriro.ads.utils.AdsErrorReporter.reportError(
                    activity,
                    "rewarded",
                    adError.message
                )
                callback.onError(adError)
            }

            // A granted reward reports success through onResult; the slot stays claimed until
            // onClosed or onError.
            override fun onRewardGranted(rewardItem: RewardItem) {
                Timber.i("[RewardedManager] onRewardGranted: $rewardItem")
                callback.onResult.invoke(true)
            }
        }

        // Uses the activity's lifecycleScope when it is a LifecycleOwner, so the work is cancelled
        // with that lifecycle; otherwise it falls back to the provider's scope.
        val scope: CoroutineScope = activity.let { it as? LifecycleOwner }?.lifecycleScope
            ?: (provider as RewardedProvider<Any?>).scope
        (provider as RewardedProvider<Any?>).run {
            scope.launch {
                try {
                    Timber.d("[RewardedManager] loadRewarded:adUnitId=$adUnitId")
                    // If the provider's loading flag is already set, no second load starts and the
                    // request ends as FullscreenAdNotReady.
                    val ad = if (loading.get().not()) {
                        loadAd(activity, adUnitId, this@RewardedManager)
                    } else {
                        Timber.d("[RewardedManager] Rewarded Ad loading in progress")
                        null
                    }
                    if (ad != null) {
                        showAd(activity, ad, callbackWrapper)
                    } else {
                        callbackWrapper.onError(PhAdError.FullscreenAdNotReady)
                    }
                } catch (error: Exception) {
                    callbackWrapper.onError(
                        if (error is TimeoutException) PhAdError.InternalTimeout
                        else PhAdError.InternalUnknown(error.message)
                    )
                }
            }
        }

    }
}
