/*
 * Picks the rewarded provider implementation named by remote configuration, falling back to the
 * key's default when the value is not a known provider.
 */
package com.telriro.ads.rewarded

import com.telriro.ads.rewarded.admob.AdMobRewardedProvider
import com.telriro.ads.rewarded.applovin.ApplovinRewardedProvider
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.internal.ContextScope
import timber.log.Timber

class RewardedProviderFactory constructor(
    private val scope: ContextScope,
    private val analytics: Analytics
) {
    fun createProvider(configuration: Configuration): RewardedProvider<*> {
        val key = BuildConfig.ADS_PROVIDER
        // Reads the value stored under BuildConfig.ADS_PROVIDER's name, using its default when no
        // value is set, and casts it to String.
        val remoteKey = configuration.getValue(configuration, key.name, key.defaultValue) as String

        // The value is uppercased so that "admob" matches ADMOB. An unknown name is logged and the
        // default is used, but that default must itself name a constant, or enumValueOf throws
        // again.
        val providerType: Configuration.AdsProvider = try {
            enumValueOf(remoteKey.uppercase())
        } catch (error: IllegalArgumentException) {
            Timber.e(
                "Invalid remote value for for '${key.name}': $remoteKey." + " Returning key's default value."
            )
            enumValueOf((key.defaultValue as String).uppercase())
        }

        // AdMob also receives the configuration and analytics, while AppLovin gets only the scope.
        return when (providerType) {
            Configuration.AdsProvider.ADMOB -> AdMobRewardedProvider(scope, configuration, analytics)
            Configuration.AdsProvider.APPLOVIN -> ApplovinRewardedProvider(scope)
        }
    }
}
