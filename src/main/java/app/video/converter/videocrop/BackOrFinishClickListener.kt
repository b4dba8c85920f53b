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
                    (activity as VideoCropActivity).player!!.isPlaying = false
                    (activity  as VideoCropActivity).playButton!!.visibility = View.VISIBLE
                    (activity  as VideoCropActivity).handler!!.removeCallbacks(activity.positionUpdater)
                }
                (activity  as VideoCropActivity).player!!.playerCore!!.release()
                (activity  as VideoCropActivity).player!!.release()
                (activity  as VideoCropActivity).player!!.playerCore = null
                (activity  as VideoCropActivity).finish()
            }
            else -> {
                // Any mode other than 0 or 1 throws on click.
                throw NullPointerException()
            }
        }
    }
}
