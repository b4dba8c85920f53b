package app.video.converter.utils

import android.content.res.Configuration
import app.video.converter.MyApplication
import app.video.converter.R
import videoconverter.app.core.utils.PreferenceUtils

/** The app's state as the screens of the other version read it. */
object AppDataUtils {
    /** Set while another app's screen (the image picker) is open over this one. */
    @JvmStatic
    var isExternalActivityOpen: Boolean = false

    /** The app is shown in night mode. */
    @JvmStatic
    fun isDarkMode(): Boolean =
        MyApplication.getAppContext().resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The subscription flag that the splash stores from the billing library. */
    @JvmStatic
    fun isPremium(): Boolean =
        PreferenceUtils.getPrefs(MyApplication.getAppContext()).getBoolean("is_sunscribed", false)

    @JvmStatic
    fun getAppId(): String = MyApplication.getAppContext().packageName

    /** The feedback server: the "base_url" setting, else R.string.base_url (this machine). */
    @JvmStatic
    fun getBaseUrl(): String {
        val context = MyApplication.getAppContext()
        return PreferenceUtils.getPrefs(context).getString("base_url", null) ?: context.getString(R.string.base_url)
    }
}
