/*
 * Stand-in for the maker's PremiumHelper wrapper of the other version (analytics and sharing).
 * Events are written to the log; shareApp offers the app's name and package to a share chooser.
 */
package app.video.converter.utils

import android.app.Activity
import android.content.Intent
import timber.log.Timber

object PhUtils {
    fun logEvent(name: String) {
        Timber.d("event %s", name)
    }

    fun shareApp(activity: Activity) {
        val text = activity.applicationInfo.loadLabel(activity.packageManager).toString() + " " + activity.packageName
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
