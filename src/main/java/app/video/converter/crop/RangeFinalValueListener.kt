/*
 * Runs when a range thumb is released. Only a changed start seeks the preview and hides the
 * position bar; both ends are then stored and relabelled.
 */
package app.video.converter.crop

import android.view.View
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.videocrop.VideoCropActivity

// A released range becomes the crop's time range; the preview seeks to a moved start.
class RangeFinalValueListener(private val activity: VideoCropActivity) : OnRangeSeekbarFinalValueListener {
    override fun finalValue(minValue: Number?, maxValue: Number?) {
        val start = minValue!!.toLong()
        // Compared before startSec is overwritten below, so moving only the end, say from 5–20 to
        // 5–15, leaves playback where it is.
        if (activity.startSec != start) {
            activity.seekPlayer(start)
            activity.positionSeekbar!!.visibility = View.INVISIBLE
        }
        activity.startSec = start
        activity.endSec = maxValue!!.toLong()
        activity.startDurationText!!.text = MediaUtils.formatTime(activity.startSec)
        activity.endDurationText!!.text = MediaUtils.formatTime(activity.endSec)
    }
}
