/*
 * Builds a Volley POST whose multipart/form-data body is assembled in memory. getBody writes every
 * text field, then every file, each opened by a boundary line, and ends with a closing delimiter.
 * The response is parsed as text and handed to the listener on delivery.
 */
package app.video.converter.api

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection

/**
 * A POST of a multipart/form-data body: one part per text field, one file part per file (the map
 * key is the part's name). The listener gets the response body as text.
 */
open class MultipartRequest(
    url: String,
    private val params: Map<String, String>,
    private val fileParams: Map<String, File>,
    private val listener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
) : Request<String>(Method.POST, url, errorListener) {
    /**
     * Fixed when the request object is built, so the Content-Type header and every delimiter
     * written by getBody share the same value.
     */
    private val boundary = "----VideoConverter" + System.currentTimeMillis()

    override fun getBodyContentType() = "multipart/form-data; boundary=$boundary"

    override fun getBody(): ByteArray {
        val out = ByteArrayOutputStream()
        // Each line ends in CRLF, as multipart requires; line() with no text writes the blank line
        // that separates a part's headers from its content.
        fun line(text: String = "") = out.write((text + "\r\n").toByteArray())
        params.forEach { (name, value) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"")
            line()
            line(value)
        }
        fileParams.forEach { (name, file) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$name\"; filename=\"${file.name}\"")
            // The type is guessed from the file name's extension; a name with no known extension
            // gets application/octet-stream.
            line("Content-Type: " + (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"))
            line()
            // The whole file is read into memory and copied into the body, so the body grows with
            // every attached file.
            out.write(file.readBytes())
            line()
        }
        // The closing delimiter is the boundary with two extra dashes after it.
        line("--$boundary--")
        return out.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        Response.success(String(response.data), HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: String) {
        listener.onResponse(response)
    }
}
