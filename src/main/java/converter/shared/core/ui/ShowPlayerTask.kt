package converter.shared.core.ui

import android.view.View
import app.video.converter.activity.VideoToAudioConverterActivity

/** Shows the preview of the selected video (its thumbnail until played). */
class ShowPlayerTask(private val activity: VideoToAudioConverterActivity) : Runnable {
    override fun run() {
        activity.videoViewContainer?.visibility = View.VISIBLE
        activity.thumbContainer?.visibility = View.VISIBLE
    }
}
