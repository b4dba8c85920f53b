/*
 * When the user toggles a button, switches the social-media compress screen between the segment
 * timeline and the range trim controls. On the switch to trim, playback moves up to the range
 * start if the player is before it.
 */
package app.video.converter.ui.tools.socialmedia

import android.widget.CompoundButton

class SocialMediaCheckedListener(private val activity: SocialMediaCompressActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed limits this to user taps, so setChecked calls from code are ignored.
        if (buttonView.isPressed && activity.mediaPlayer != null) {
            if (isChecked) {
                activity.showSegmentTimeline()

            } else {

                activity.showRangeTrimControls()
                // The range minimum is scaled by 1000 to compare with the player position, so a
                // minimum of 12 gives 12000.
                val seekPos = activity.binding!!.layoutTrim.rangeSelector.minValue.toFloat() * 1000
                if (activity.mediaPlayer!!.currentPosition() < seekPos) {
                    activity.seekToSeekPosition()
                }
            }
        }
    }
}
