/*
 * Routes a click to one of three actions, chosen by the integer kind given at construction, and
 * casts the held activity to the type that kind expects. Kind 0 and any value other than 0 or 1
 * run the back handling of the language screen or the browser screen. Kind 1 saves the language
 * picked in the adapter to SharedPref and applies it to the default locale and the activity's
 * resources. A first-time choice moves on to the next screen. A change to an existing language
 * reapplies the stored tag and asks the activity to react after a short delay.
 */
package app.video.converter.ui

import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.View
import app.video.converter.base.BaseActivity
import app.video.converter.utils.LocaleManager
import app.video.converter.utils.data.SharedPref
import app.video.converter.utils.logEvent
import java.util.Locale

class ActivityClickListener(private val activity: BaseActivity<*>, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Each branch casts the activity, so a kind that does not match the activity's real type
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val langActivity = activity as LanguageSelectActivity
                langActivity.handleBackPressed()
            }
            1 -> {
                val langActivity = activity as LanguageSelectActivity
                val adapter = langActivity.adapter
                // Only a selection that differs from the stored index is saved; picking the
                // current language goes straight to openNextScreen at 56.
                if (adapter.selectedPosition != LocaleManager.getSelectedLanguageIndex()) {
                    langActivity.logEvent("Language_done", "msg", "")
                    val languageTag =
                        (LocaleManager.languages.get(langActivity.adapter.selectedPosition).first as Pair<*, String?>).second
                    // Read before the write at 30, so an empty value means no language had been
                    // chosen before this click.
                    val oldLang = SharedPref.getString("language", "")
                    SharedPref.putString("language", languageTag!!)
                    val locale = Locale(languageTag)
                    Locale.setDefault(locale)
                    val resources = langActivity.resources
                    val configuration = resources.configuration
                    configuration.setLocale(locale)
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                    if (oldLang.length == 0) {
                        langActivity.openNextScreen()
                    } else {
                        // The tag stored at 30 is read back and applied again before
                        // onLanguageChanged runs.
                        val currentLanguageTag = SharedPref.getString("language", "en")
                        val currentLocale = Locale(currentLanguageTag)
                        Locale.setDefault(currentLocale)
                        val currentResources = langActivity.resources
                        val currentConfiguration = currentResources.configuration
                        currentConfiguration.setLocale(currentLocale)
                        currentResources.updateConfiguration(currentConfiguration, currentResources.displayMetrics)
                        // onLanguageChanged is posted 100 ms later on the main looper instead of
                        // being called directly; if getMainLooper returns null, nothing is posted.
                        val mainLooper = Looper.getMainLooper()
                        if (mainLooper != null) {
                            Handler(mainLooper).postDelayed(
                                { langActivity.onLanguageChanged() },
                                100L
                            )
                        }
                    }
                } else {
                    langActivity.openNextScreen()
                }
            }
            else -> {
                val browserActivity = activity as BrowserActivity
                browserActivity.handleBackPressed()
            }
        }
    }
}
