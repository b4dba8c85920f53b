/*
 * Marker interface for rewarded loading callbacks, implemented by RewardedManager.
 */
package com.telriro.ads.rewarded

interface RewardedLoadingCallback
