package app.video.converter.ui

import android.widget.SeekBar
import app.video.converter.activity.MultipleVideoPlayActivity
import app.video.converter.base.SeekBarListener

/** The result pager screen's seek bar: the ticker waits while the user drags. */
class SeekListener(private val activity: MultipleVideoPlayActivity) : SeekBarListener(activity) {
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        activity.isUserSeeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.isUserSeeking = false
        activity.restartProgressUpdates()
    }
}
