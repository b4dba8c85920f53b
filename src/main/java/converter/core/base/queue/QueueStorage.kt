package converter.core.base.queue

import android.net.Uri
import app.video.converter.fileinfo.JsonStore
import app.video.converter.model.MediaFile
import app.video.converter.model.MediaFileAdapter
import app.video.converter.model.UriAdapter
import com.google.gson.GsonBuilder

/** Keeps the compression queue across runs: [mapper] writes it as JSON and [store] saves it. */
class QueueStorage {
    @JvmField
    val store = JsonStore()
    @JvmField
    val mapper = QueueMapper()

    /** The queue as JSON, its picked files and their Uris written as the picker writes them. */
    class QueueMapper {
        fun map(queue: CompressionQueue): String {
            val json = GsonBuilder()
            json.registerTypeHierarchyAdapter(MediaFile::class.java, MediaFileAdapter())
            json.registerTypeHierarchyAdapter(Uri::class.java, UriAdapter())
            return json.create().toJson(queue)
        }
    }
}
