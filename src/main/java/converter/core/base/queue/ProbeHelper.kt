package converter.core.base.queue

import android.content.Context
import com.google.gson.Gson

/** Keeps the compression queue across runs: [mapper] writes it as JSON and [store] saves it. */
class ProbeHelper(context: Context) {
    @JvmField
    val store = JsonStore(context)
    @JvmField
    val mapper = QueueMapper()

    /** JSON texts saved under keys in the app's preferences. */
    class JsonStore(context: Context) {
        private val prefs = context.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)

        fun save(json: String, key: String) {
            prefs.edit().putString(key, json).apply()
        }
    }

    class QueueMapper {
        fun map(queue: CompressionQueue): String = Gson().toJson(queue)
    }
}
