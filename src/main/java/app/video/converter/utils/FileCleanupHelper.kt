package app.video.converter.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** File helpers of the tools. */
object FileCleanupHelper {

    /** The file path behind a file:// Uri or a content:// Uri (its "_data" column), else null. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
            val column = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (c.moveToFirst() && column >= 0) return c.getString(column)
        }
        return null
    }
}
