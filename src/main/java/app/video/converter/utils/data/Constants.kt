package app.video.converter.utils.data

import android.app.Activity
import android.content.Intent
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.premium.PremiumUserActivity

object Constants {
    /** The job the user chose last (a social-media preset, a home entry...). */
    @JvmStatic
    var process: PROCESS? = null

    /** Opens the premium screen; source names the place it is opened from. */
    @JvmStatic
    fun openPremium(activity: Activity, source: String) {
        activity.startActivity(Intent(activity, PremiumUserActivity::class.java))
    }
}
