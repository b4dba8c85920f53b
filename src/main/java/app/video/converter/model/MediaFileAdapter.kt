/*
 * Lets Gson write a MediaFile as a JSON object with path, name, size, uri and duration members and
 * rebuild one from it. Both directions use the same five member names, so a change on one side
 * must be mirrored on the other.
 */
package app.video.converter.model

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Writes a picked file as JSON (its Uri as text) and reads it back as a VideoFile. */
class MediaFileAdapter : JsonSerializer<MediaFile>, JsonDeserializer<MediaFile> {

    override fun serialize(src: MediaFile, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()
        json.addProperty("path", src.path)
        json.addProperty("name", src.name)
        json.addProperty("size", src.size)
        // The Uri goes through the context, so whichever Uri adapter that Gson instance holds,
        // such as UriAdapter's text form, decides how it is written.
        json.add("uri", context.serialize(src.uri, Uri::class.java))
        json.addProperty("duration", src.duration)
        return json
    }

    /**
     * The object built is a VideoFile rather than a plain MediaFile, and all five members must be
     * present in the JSON.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MediaFile {
        val o = json.asJsonObject
        return VideoFile(
            o.get("path").asString, o.get("name").asString, o.get("size").asString,
            context.deserialize(o.get("uri"), Uri::class.java), o.get("duration").asLong
        )
    }
}
