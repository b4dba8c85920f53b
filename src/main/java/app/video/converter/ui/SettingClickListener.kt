/*
 * Runs one settings-screen action per click, chosen by the kind given at construction, and
 * delegates most actions to PremiumHelper or PhUtils. Kinds 6 and 7 and the else branch check the
 * network first and show a connection toast when offline. Kind 2 does nothing, and kind 6 does
 * nothing while online.
 */
package app.video.converter.ui

import android.view.View
import app.video.converter.R
import app.video.converter.utils.PhUtils
import app.video.converter.utils.data.Constants
import app.video.converter.utils.isNetworkAvailable
import app.video.converter.utils.showToast
import com.telriro.premiumhelper.PremiumHelper

/**
 * Kinds 0 to 7 each map to one settings action; any other value takes the else branch, the
 * more-apps row.
 */
class SettingClickListener(private val activity: SettingActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Closing the settings screen simply finishes the activity.
                activity.finish()
            }
            1 -> {
                Constants.openPremium(activity, "settings")
            }
            2 -> {
                // The language screen (LanguageSelectActivity) is not in this version.
            }
            3 -> {
                PhUtils.shareApp(activity)
            }
            4 -> {
                // Contacting support is handed to PremiumHelper's support component, with the
                // activity as context.
                PremiumHelper.getInstance().support.contactSupport(activity)
            }
            5 -> {
                val fragmentManager = activity.supportFragmentManager
                // The terms are shown through the activity's support fragment manager.
                PremiumHelper.getInstance().showTermsAndConditions(fragmentManager)
            }
            6 -> {
                if (activity.isNetworkAvailable()) {
                    // The FAQ page's screen (BrowserActivity) is not in this version.
                } else {
                    // The offline toast is the only visible result of this kind.
                    activity.showToast(R.string.message_check_internet_connection)
                }
            }
            7 -> {
                if (activity.isNetworkAvailable()) {
                    // The privacy policy opens only when a network is available.
                    PremiumHelper.getInstance().showPrivacyPolicy(activity)
                } else {
                    activity.showToast(R.string.message_check_internet_connection)
                }
            }
            else -> {
                if (activity.isNetworkAvailable()) {
                    // The more-apps page opens only when a network is available.
                    PremiumHelper.getInstance().showMoreApps(activity)
                } else {
                    activity.showToast(R.string.message_check_internet_connection)
                }
            }
        }
    }
}
