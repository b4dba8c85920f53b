package app.video.converter.fileinfo

import android.content.Context
import app.video.converter.MyApplication

/** The app's store of JSON documents (the picked files, the queue), kept under a key. */
class JsonStore {

    fun save(json: String, key: String) {
        prefs().edit().putString(key, json).commit()
    }

    fun load(key: String): String? = prefs().getString(key, null)

    private fun prefs() = MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        const val PREFS = "file_info_store"
    }
}
