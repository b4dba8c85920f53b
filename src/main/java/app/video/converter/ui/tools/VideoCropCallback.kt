/*
 * Receives results for the crop screen, with the constructor id deciding how the untyped value is
 * cast and used. Id 0 takes an array of paths and launches startService for the first path in the
 * activity's lifecycle scope. Id 2 forwards an Int progress to the activity. Id 1 and any other id
 * take a time in seconds and move the start or end of the trim range, updating its label, the
 * range selector and, when needed, the player and seekbar. The value must have the type its id
 * expects or the cast throws, and the call always returns Unit.
 */
package app.video.converter.ui.tools

import androidx.lifecycle.lifecycleScope
import app.video.converter.utils.formatDuration
import kotlinx.coroutines.launch

class VideoCropCallback(
    private val activity: VideoCropActivity,
    private val id: Int
) : (Any) -> Any {

    override operator fun invoke(value: Any): Any {
        when (id) {
            0 -> {
                val paths = value as Array<String>
                val path = paths[0]
                activity.lifecycleScope.launch {
                    startService(activity, path)
                }
            }

            1 -> {
                val seconds = value as Long
                if (!activity.isFinishing) {
                    activity.binding.run {
                        // Seconds become milliseconds for formatDuration, so 75 becomes 75000.
                        startTimeText.text = (seconds * 1000).formatDuration(false)
                        startTimeText copyText trimLayout.startThumbLabel
                        // The lower thumb takes the new start, and the upper thumb is set to the
                        // selector's maxValue.
                        trimLayout.rangeSelector.setValues(seconds.toFloat(), trimLayout.rangeSelector.maxValue)
                        activity.mediaPlayer?.run {
                            val positionSeconds = currentPosition / 1000F
                            // The player moves only if it sits at or before the new start. For
                            // example, at 4 s with a start of 10 s it seeks to 10000 ms and the
                            // seekbar to 10.
                            if (positionSeconds <= seconds.toFloat()) {
                                seekTo(seconds * 1000)
                                trimLayout.seekbar.run {
                                    position = seconds.toFloat()
                                    update()
                                }
                                startTimeText copyText trimLayout.positionLabel
                            }
                        }
                    }
                }
            }

            2 -> {
                val position = value as Int
                activity.updateProgress(position)
            }

            else -> {
                val seconds = value as Long
                if (!activity.isFinishing) {
                    activity.binding.run {
                        endTimeText.text = (seconds * 1000).formatDuration(false)
                        endTimeText copyText trimLayout.endThumbLabel
                        // The lower thumb is set to minValue and the upper thumb takes the new
                        // end.
                        trimLayout.rangeSelector.setValues(trimLayout.rangeSelector.minValue, seconds.toFloat())
                        activity.mediaPlayer?.run {
                            val positionSeconds = currentPosition / 1000F
                            // If the playhead is at or past the new end, playback pauses and seeks
                            // to minValue. For example, an end of 20 s with the playhead at 25 s
                            // triggers this.
                            if (positionSeconds >= seconds.toFloat()) {
                                if (isPlaying) {
                                    pause(playButton)
                                }
                                trimLayout.rangeSelector.minValue.apply {
                                    seekTo(toLong() * 1000)
                                    trimLayout.seekbar.run {
                                        position = this@apply
                                        update()
                                    }
                                    startTimeText copyText trimLayout.positionLabel
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
