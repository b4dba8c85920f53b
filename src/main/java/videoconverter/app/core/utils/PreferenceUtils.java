package videoconverter.app.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preference file, "video_compressor_shared_pref". */
public class PreferenceUtils {

    public static final String PREF_NAME = "video_compressor_shared_pref";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
