package app.video.converter.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import java.util.Locale

/** Progress percentage, readable sizes and the share sheet for a result file. */
object ProgressCalculator {

    /** Percentage of [duration] reached at [position], both in ms; 0 when the duration is unknown. */
    @JvmStatic
    fun calculatePercent(position: Long, duration: Long): Double =
        if (duration <= 0) 0.0 else position * 100.0 / duration

    /** e.g. 1536 -> "1.50 KB". */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit])
    }

    @JvmStatic
    fun shareFile(activity: Activity, path: String?) {
        share(activity, path, "audio/*")
    }

    @JvmStatic
    fun shareVideo(activity: Activity, path: String?) {
        share(activity, path, "video/*")
    }

    private fun share(activity: Activity, path: String?, type: String) {
        if (path == null) return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = type
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
        activity.startActivity(Intent.createChooser(intent, "Share via"))
    }
}
