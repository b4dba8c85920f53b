package app.video.converter.crop

import android.view.View
import app.video.converter.videocrop.VideoCropActivity

// First-launch setup, run once every view is wired: the thumbnail strip is shown for the file
// that was picked (a notification launch has none and skips this).
class InitRunnable(private val activity: VideoCropActivity) : Runnable {
    override fun run() {
        activity.thumbContainer!!.visibility = View.VISIBLE
    }
}
