/*
 * Stand-in for the maker's premium helper (rate dialog, contact support, policy pages, premium
 * offers), which no registry serves. Only the members the settings screen calls, under the names
 * it calls them by; none of them shows anything.
 */
package com.telriro.premiumhelper

import android.app.Activity
import androidx.fragment.app.FragmentManager

class PremiumHelper private constructor() {
    /** The support part: a(activity) is the settings screen's feedback row. */
    class Support {
        fun a(activity: Activity) {}
    }

    @JvmField
    val A = Support()

    /** The privacy row. */
    fun l(activity: Activity) {}

    /** The more-apps row. */
    fun n(activity: Activity) {}

    companion object {
        private val instance = PremiumHelper()

        fun getInstance(): PremiumHelper = instance

        /** The terms row (a dialog over fragmentManager; flags are the caller's default-argument mask). */
        @JvmStatic
        fun m(helper: PremiumHelper, fragmentManager: FragmentManager, flags: Int) {}
    }
}
