package app.video.converter.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.video.converter.MyApplication
import java.io.File

/** File sizes, content-uri paths, and removal of the ffmpeg logs a run leaves behind. */
object FileCleanupHelper {

    @JvmStatic
    fun logDir(): File? = MyApplication.getAppContext()?.let { File(it.cacheDir, "ffmpeg-logs") }

    /** Deletes the ffmpeg logs. */
    @JvmStatic
    fun cleanup() {
        logDir()?.listFiles()?.forEach { it.delete() }
    }

    /** Size in bytes, 0 for a missing file or a null path. */
    @JvmStatic
    fun getFileSize(path: String?): Long = if (path == null) 0L else File(path).length()

    /** The file path behind a file: or content: uri, or null when none is known. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file" == uri.scheme) return uri.path
        // The system picker's media documents, e.g. "image:12", name a row of MediaStore's table.
        if ("com.android.providers.media.documents" == uri.authority) {
            val (type, id) = DocumentsContract.getDocumentId(uri).split(":")
            val table = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            return getPath(context, ContentUris.withAppendedId(table, id.toLong()))
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) return it.getString(index)
            }
        }
        return null
    }
}
