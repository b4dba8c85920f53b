package app.video.converter.fileinfo

import android.content.Context
import app.video.converter.MyApplication

/** The app's store of JSON documents (the picked files, the queue), kept under a key. */
class ManagingFileInfoListener {

    fun save(json: String, key: String) {
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(key, json).commit()
    }

    companion object {
        const val PREFS = "file_info_store"
    }
}
