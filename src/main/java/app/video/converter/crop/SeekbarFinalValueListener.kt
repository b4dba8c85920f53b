package app.video.converter.crop

import app.video.converter.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener
import app.video.converter.videocrop.VideoCropActivity

// The position bar seeks inside the range; a value past either end snaps back to that end.
class SeekbarFinalValueListener(private val activity: VideoCropActivity) : OnSeekbarFinalValueListener {
    override fun finalValue(number: Number?) {
        val value = number!!.toLong()
        val bar = activity.positionSeekbar!!
        if (value > activity.endSec) {
            bar.currentValue = activity.endSec
            bar.updateSeekbar()
        } else if (value < activity.startSec) {
            bar.currentValue = activity.startSec
            bar.updateSeekbar()
            activity.seekPlayer(activity.startSec)
        } else {
            activity.seekPlayer(value)
        }
    }
}
