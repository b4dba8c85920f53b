/*
 * Applies RangeSlider changes made by the user to the ExoPlayer's playback speed, keeping its
 * current pitch. Mode 0 maps the slider value to a speed capped at 1x, while any other mode uses
 * the value as the speed directly. Both keep a 0.1x floor.
 */
package app.video.converter.ui.tools

import androidx.media3.common.PlaybackParameters
import com.google.android.material.slider.RangeSlider

class PlaybackSpeedSliderListener(private val activity: VideoBaseToolsActivity, private val mode: Int) : RangeSlider.OnChangeListener {
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        setPlaybackSpeedFromSlider(slider, value, fromUser)
    }
    private fun setPlaybackSpeedFromSlider(slider: RangeSlider, value: Float, fromUser: Boolean) {
        when (mode) {
            0 -> {
                if (fromUser) {
                    // Slider value is mapped to a speed of at most 1x
                    val progress = value / 10 + 1
                    val player = activity.mediaPlayer!!
                    val rate = if (progress < 1f) progress else 1f
                    player.exoPlayer?.let {
                        // Example: value -5 gives 0.5x, value 3 gives 1.3, which is capped to 1x,
                        // and value -10 gives 0, which is raised to 0.1x.
                        it.playbackParameters = PlaybackParameters(if (rate < 0.1f) 0.1f else rate, it.playbackParameters.pitch)
                    }
                }
            }

            else -> {
                if (fromUser) {
                    activity.mediaPlayer!!.exoPlayer?.let {
                        val rate = if (value < 0.1f) 0.1f else value
                        it.playbackParameters = PlaybackParameters(rate, it.playbackParameters.pitch)
                    }
                }
            }
        }
    }
}
