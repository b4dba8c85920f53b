package com.telriro.ads.rewarded

import com.telriro.ads.FullscreenAdRequestCallback

/**
 * Adds a reward hook to the fullscreen callbacks; the default does nothing.
 */
open class RewardedAdRequestCallback: FullscreenAdRequestCallback(0L) {

    // Called by the providers once the user has earned the reward.
    open fun onRewardGranted(rewardItem: RewardItem) {
    }
}
