package app.video.converter.trimmer.utils

import android.content.Context
import android.net.Uri
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.FileNameUtils
import com.arthenica.ffmpegkit.FFprobeKit
import java.io.File
import java.util.Locale

/** Duration of a media file and the time formats of the ffmpeg commands and the screens. */
object MediaUtils {

    /** Duration in whole seconds, rounded up so that the whole clip is kept; 0 when the file cannot be read. */
    @JvmStatic
    fun getDuration(context: Context, uri: Uri?): Long {
        if (uri == null) return 0L
        val seconds = FFprobeKit.getMediaInformation(pathOf(context, uri)).mediaInformation?.duration?.toDoubleOrNull() ?: 0.0
        return kotlin.math.ceil(seconds).toLong()
    }

    /** ffmpeg's -ss / -t form of a time in seconds, e.g. 75 -> "00:01:15". */
    @JvmStatic
    fun formatCommandTime(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** A time in seconds as shown on the screens, e.g. 75 -> "01:15", 3675 -> "01:01:15". */
    @JvmStatic
    fun formatTime(seconds: Long): String =
        if (seconds >= 3600) formatCommandTime(seconds)
        else String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    /** The default output of a trim of [uri]: its name with "_trim_" and the time, its extension, in the storage folder. */
    @JvmStatic
    fun getOutputPath(context: Context, uri: Uri): String {
        val file = File(pathOf(context, uri))
        return FileNameUtils.buildOutputPath(file.nameWithoutExtension + "_trim_" + System.currentTimeMillis(), file.extension)
    }

    /** The file name of [uri] without its extension, e.g. "clip" for ".../clip.mp4". */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String {
        return File(pathOf(context, uri)).nameWithoutExtension
    }

    /** The file path of a content: uri, the path of any other, else the uri as it is. */
    private fun pathOf(context: Context, uri: Uri): String =
        (if (uri.scheme == "content") FileCleanupHelper.getPath(context, uri) else uri.path) ?: uri.toString()
}
