package app.video.converter.task

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.video.converter.constants.ResourceStrings
import app.video.converter.fileinfo.JsonStore
import app.video.converter.model.MediaFile
import app.video.converter.model.MediaFileAdapter
import app.video.converter.model.UriAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import converter.core.base.queue.CompressionQueue

/**
 * Reads the stored selection of files off the main thread and hands it to its listener on the
 * main thread.
 */
class SelectedFilesTask {

    interface Listener {
        fun onFilesRetrieved(selectedFiles: ArrayList<MediaFile>) {}

        fun onRetrieveError() {}

        fun onRetrieve(queue: CompressionQueue?) {}

        fun onBackRequested() {}
    }

    /** A selection that is missing, empty or unreadable is an error. */
    fun execute(listener: Listener) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val files = try {
                readFiles(ResourceStrings.SELECTED_FILES_KEY)
            } catch (e: Exception) {
                null
            }
            handler.post {
                if (files.isNullOrEmpty()) listener.onRetrieveError() else listener.onFilesRetrieved(files)
            }
        }.start()
    }

    companion object {
        /** The list of files stored under [key] as the picker writes it, or null. */
        @JvmStatic
        fun readFiles(key: String): ArrayList<MediaFile>? {
            val json = JsonStore().load(key) ?: return null
            val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(MediaFile::class.java, MediaFileAdapter())
                .registerTypeHierarchyAdapter(Uri::class.java, UriAdapter())
                .create()
            return gson.fromJson(json, object : TypeToken<ArrayList<MediaFile>>() {}.type)
        }
    }
}
