/*
 * Static wrapper over the app's default SharedPreferences. init stores the instance, and every
 * getter and setter then reads or writes through it. Calling any other method before init throws
 * NullPointerException, because the field is still null.
 */
package app.video.converter.adutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

@Keep
public class SharePrefUtils {

    private static SharedPreferences mSharePref;

    /**
     * Calling init again replaces the instance; any Context of the same app yields the same
     * default preferences file.
     */
    public static void init(Context context) {
        mSharePref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String def) {
        return mSharePref.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return mSharePref.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return mSharePref.getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return mSharePref.getLong(key, def);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the write is done; the other
     * put methods behave the same way.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharePref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * clear takes effect through apply, which writes in the background; the following commit runs
     * on a fresh editor that holds no changes.
     */
    public static void clearAll() {
        mSharePref.edit().clear().apply();
        mSharePref.edit().commit();
    }
}
