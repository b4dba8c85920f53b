package app.video.converter.ui.play

import app.video.converter.ui.dialog.DialogManager

/**
 * One runnable serves two jobs chosen by action: 0 pauses if playing, and any other value sizes
 * the seek bar.
 */
class PlayerProgressUpdater(val activity: PlayerActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            // pause playback if it is running
            0 -> {
                activity.mediaPlayer?.let {
                    if (it.isPlaying()) it.pause(activity.binding.playPause)
                }
            }
            // size the seek bar to the media duration
            else -> {
                // mediaPlayer must be non-null here or this throws. The duration goes through
                // durationToMax before becoming the bar maximum.
                activity.binding.seekBar.max = activity.durationToMax(activity.mediaPlayer!!.duration())
                DialogManager.show(DialogManager.loadingDialog)
            }
        }
    }
}
