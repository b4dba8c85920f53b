/*
 * Static helpers over one private SharedPreferences file. Each write builds its own editor and
 * ends with commit(), which writes synchronously, so the value is stored when the call returns.
 * The typed save picks the editor method from the class token it is given.
 */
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

    /** Saves [value] under [key] as the given type (Boolean, Integer, Long, Float or String). */
    public static void save(Context context, Class<?> type, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Both boxed and primitive class tokens match, so int.class and Integer.class store alike.
        // The value must then be of that boxed type, or the cast throws ClassCastException; a null
        // value fails on unboxing.
        if (type == Boolean.class || type == boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type == Integer.class || type == int.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == Long.class || type == long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == Float.class || type == float.class) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type falls back to toString(), so a Double 1.5 is stored as the string
            // "1.5". A null value is passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }
}
