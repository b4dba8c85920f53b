/*
 * Base for ad-network providers, which implement loading and showing for their own ad type.
 * RewardedManager reads the loading flag to skip overlapping loads, and resetLoading clears that
 * flag.
 */
package com.telriro.ads.rewarded

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.internal.ContextScope

abstract class RewardedProvider<AdType>(val scope: ContextScope) {
    var reward: RewardItem? = null
    val loading = AtomicBoolean(false)

    abstract suspend fun loadAd(
        activity: Activity,
        adUnitId: String,
        loadingCallback: RewardedManager
    ): AdType?

    abstract fun showAd(activity: Activity, ad: AdType?, callback: RewardedAdRequestCallback)

    fun resetLoading() {
        loading.set(false)
    }
}
