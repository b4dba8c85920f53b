/*
 * Toggles preview playback from the play button. It keeps the player's state, the button icon and
 * the once-a-second position updater in step.
 */
package app.video.converter.crop

import android.view.View
import app.video.converter.R
import app.video.converter.videocrop.VideoCropActivity

// Plays or pauses the preview. A preview that ran past the range's end starts again from its start.
class PlayClickListener(private val activity: VideoCropActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val player = activity.player ?: return
        if (player.isPlaying()) {
            player.setPlaybackActive(false)
            activity.playButton!!.setImageResource(R.drawable.ic_play_vector)
            activity.handler!!.removeCallbacks(activity.positionUpdater)
        } else {
            // With a range of 5 to 20 s and the position at 20 s, the player seeks to 5000 ms
            // before playing again.
            if (activity.currentPositionSec >= activity.endSec) player.seekTo(activity.startSec * 1000)
            player.setPlaybackActive(true)
            activity.playButton!!.setImageResource(R.drawable.ic_pause)
            // Removing before posting keeps a single pending updater however often play is tapped.
            activity.handler!!.removeCallbacks(activity.positionUpdater)
            activity.handler!!.postDelayed(activity.positionUpdater, 1000)
        }
    }
}
