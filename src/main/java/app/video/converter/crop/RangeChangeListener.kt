package app.video.converter.crop

import android.view.View
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.videocrop.VideoCropActivity

// While the range is dragged, the labels follow its ends (whole seconds) and the position bar shows.
class RangeChangeListener(private val activity: VideoCropActivity) : OnRangeSeekbarChangeListener {
    override fun valueChanged(minValue: Number?, maxValue: Number?) {
        activity.positionSeekbar!!.visibility = View.VISIBLE
        activity.startDurationText!!.text = MediaUtils.formatTime(minValue!!.toLong())
        activity.endDurationText!!.text = MediaUtils.formatTime(maxValue!!.toLong())
    }
}
