package app.video.converter.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File

/** Helpers of the progress and result screens. */
object ProgressCalculator {

    /** Offers the video file at [path] to any app that takes a shared video. */
    @JvmStatic
    fun shareVideo(activity: Activity, path: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
        activity.startActivity(Intent.createChooser(intent, "Share via"))
    }
}
