/*
 * Marker interface for rewarded ad access, implemented by RewardedManager.
 */
package com.telriro.ads.rewarded

interface RewardedApi
