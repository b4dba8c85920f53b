package app.video.converter.fileinfo

import com.google.gson.GsonBuilder

/** Builds the JSON of the stored selections, with the type adapters registered for each type. */
class ManageInfoListener {
    private val builder = GsonBuilder()

    /** The adapter also serves the subclasses of type (a VideoFile as a MediaFile, any Uri). */
    fun registerAdapter(type: Class<*>, adapter: Any) {
        builder.registerTypeHierarchyAdapter(type, adapter)
    }

    fun toJson(src: Any): String = builder.create().toJson(src)
}
