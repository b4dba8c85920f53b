package app.video.converter.utils

import android.util.Pair
import app.video.converter.utils.data.SharedPref
import java.util.Locale

/** The languages the app offers and the one stored under "language". */
object LocaleManager {
    /** Each entry: Pair(Pair(label, language tag), Locale). */
    @JvmStatic
    val localeList: List<Pair<Pair<String, String?>, Locale>> =
        listOf("English" to "en", "Español" to "es", "Français" to "fr", "Deutsch" to "de", "Português" to "pt")
            .map { Pair(Pair<String, String?>(it.first, it.second), Locale(it.second)) }

    /** Position of the stored language in localeList, -1 when none is stored or it is not listed. */
    @JvmStatic
    fun localeIndex(): Int {
        val tag = SharedPref.getString("language", "")
        return localeList.indexOfFirst { it.first.second == tag }
    }
}
