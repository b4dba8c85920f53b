/*
 * Converts a Uri to and from its string form for Gson, so a stored Uri is kept as plain text.
 */
package app.video.converter.model

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** A Uri in JSON is its text form. */
class UriAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {

    override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Uri.parse does not validate its input, so any string read back becomes a Uri.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri =
        Uri.parse(json.asString)
}
