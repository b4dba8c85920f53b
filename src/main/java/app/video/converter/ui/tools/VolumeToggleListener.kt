/*
 * Keeps the sound-on and mute toggles mutually exclusive and sets the player volume to match. Type
 * 0 belongs to the sound-on button and any other type to the mute button.
 */
package app.video.converter.ui.tools

import android.widget.CompoundButton

class VolumeToggleListener(
    private val activity: VideoBaseToolsActivity,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        when (type) {
            0 -> {
                // Acts only on checking. Unchecking the other button fires its listener with
                // false, which does nothing, so the two listeners never trigger each other in a
                // loop.
                if (isChecked) {
                    // When mediaPlayer or its player is null the volume is left alone, but the
                    // mute button is still unchecked.
                    activity.mediaPlayer?.player?.volume = 1.0f.coerceIn(0f, 1f)
                    activity.binding.muteButton.isChecked = false
                }
            }

            else -> {
                if (isChecked) {
                    // Sets the volume to silent, and unchecks sound-on even when no player is
                    // present.
                    activity.mediaPlayer?.player?.volume = 0.0f.coerceIn(0f, 1f)
                    activity.binding.soundOnButton.isChecked = false
                }
            }
        }
    }
}
