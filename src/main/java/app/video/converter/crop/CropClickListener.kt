package app.video.converter.crop

import android.view.View
import app.video.converter.R
import app.video.converter.videocrop.VideoCropActivity

// The crop button: stops the preview and starts the crop flow at its first step (resolveInputUri
// with pendingAction 0, which asks for the output's name).
class CropClickListener(private val activity: VideoCropActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val player = activity.player
        if (player != null && player.isPlaying()) {
            player.setPlaybackActive(false)
            activity.playButton!!.setImageResource(R.drawable.ic_play_vector)
            activity.handler!!.removeCallbacks(activity.positionUpdater)
        }
        activity.pendingAction = 0
        activity.resolveInputUri()
    }
}
