/*
 * Holds the type and amount of reward granted for watching an ad.
 */
package com.telriro.ads.rewarded

data class RewardItem(
    val rewardType: String,
    val amount: Int
)
