/*
 * Passes each button press to pagerScreenClick with the process screen's page files, its
 * full-screen exit and a playback hook.
 */
package unnamed

import android.view.View
import app.video.converter.activity.MutipleProcessScreenActivity

/** The process screen's buttons, by the codes of [pagerScreenClick]. */
class ActivityClickListener(private val mode: Int, private val activity: MutipleProcessScreenActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        pagerScreenClick(mode, activity, { activity.processItems?.getOrNull(it)?.info?.outputPath },
            { activity.exitFullScreenOrGoHome() }) { playing ->
            activity.isPlaybackPaused = !playing
            if (playing) activity.schedulePlaybackUpdate()
        }
    }
}
