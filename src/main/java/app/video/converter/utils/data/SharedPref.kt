package app.video.converter.utils.data

import android.content.SharedPreferences
import app.video.converter.MyApplication
import videoconverter.app.core.utils.PreferenceUtils

/** The app's preference file (PreferenceUtils), as the other version's screens read it. */
object SharedPref {
    @JvmStatic
    val preferences: SharedPreferences?
        get() = MyApplication.getAppContext()?.let { PreferenceUtils.getPrefs(it) }

    @JvmStatic
    fun getString(key: String, defValue: String): String = preferences?.getString(key, defValue) ?: defValue
}
