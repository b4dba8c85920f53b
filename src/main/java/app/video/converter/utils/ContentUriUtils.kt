package app.video.converter.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object ContentUriUtils {
    /**
     * A file path for the uri: the path of a file uri, the media store's path of a content uri, or
     * else a copy of the content in the cache folder. Null when the content can't be read.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
        }
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        val copy = File(context.cacheDir, "upload_" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
        input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        return copy.absolutePath
    }
}
