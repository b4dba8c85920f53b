/*
 * Stand-in for the maker's premium helper (rate dialog, contact support, policy pages, premium
 * offers), which no registry serves. Only the members the settings screen calls; none of them
 * shows anything.
 */
package com.telriro.premiumhelper

import android.app.Activity
import androidx.fragment.app.FragmentManager

class PremiumHelper private constructor() {
    /** The support part: contactSupport(activity) is the settings screen's feedback row. */
    class Support {
        fun contactSupport(activity: Activity) {}
    }

    @JvmField
    val support = Support()

    /** The privacy row. */
    fun showPrivacyPolicy(activity: Activity) {}

    /** The more-apps row. */
    fun showMoreApps(activity: Activity) {}

    /** The terms row (a dialog over fragmentManager). */
    fun showTermsAndConditions(fragmentManager: FragmentManager) {}

    companion object {
        private val instance = PremiumHelper()

        fun getInstance(): PremiumHelper = instance
    }
}
