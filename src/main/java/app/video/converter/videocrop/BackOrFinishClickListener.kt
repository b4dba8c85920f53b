package app.video.converter.videocrop

import android.view.View

// mode 0 goes back, mode 1 stops playback, releases the player and closes the screen
class BackOrFinishClickListener(private val mode: Int,
                                            private val activity: Any): View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {(activity as VideoCropActivity).onBackPressed()}
            // Order matters: playerCore.release() runs before the wrapper's release(), and playerCore is nulled only
            // afterwards.
            1 -> {
                // When playing, playback is stopped, the play button shown and pending
                // positionUpdater runs removed before the player is released.
                if ((activity as VideoCropActivity).player!!.isPlaying) {
                    activity.player!!.isPlaying = false
                    activity.playButton!!.visibility = View.VISIBLE
                    activity.handler!!.removeCallbacks(activity.positionUpdater)
                }
                activity.player!!.playerCore!!.release()
                activity.player!!.release()
                activity.player!!.playerCore = null
                activity.finish()
            }
            else -> {
                // Any mode other than 0 or 1 throws on click.
                throw NullPointerException()
            }
        }
    }
}
