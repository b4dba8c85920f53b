/*
 * Hands each press to pagerScreenClick with the output paths by page, a full-screen exit that
 * pauses the player and hides its layout, and a hook that restarts progress updates on play.
 */
package unnamed

import android.view.View
import app.video.converter.R
import app.video.converter.activity.MultipleVideoPlayActivity
import com.devbrackets.android.exomedia.ui.widget.VideoView

/** The result pager screen's buttons, by the codes of [pagerScreenClick]. */
class IndexClickListener(private val mode: Int, private val activity: MultipleVideoPlayActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // A page past the end of outputPaths gives null, so mode 5 plays nothing.
        pagerScreenClick(mode, activity, { activity.outputPaths.getOrNull(it) }, {
            activity.findViewById<VideoView>(R.id.videoView).pause(false)
            activity.findViewById<View>(R.id.ly_full_video_play).visibility = View.GONE
        }) { playing -> if (playing) activity.restartProgressUpdates() }
    }
}
