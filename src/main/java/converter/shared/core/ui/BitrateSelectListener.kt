/*
 * Records the tapped bitrate on the activity for the conversion, shows its value in the bitrate
 * label, turns the toggle arrow back to 0° over 200 ms and dismisses the popup.
 */
package converter.shared.core.ui

import android.view.View
import android.widget.TextView
import app.video.converter.R
import app.video.converter.activity.VideoToAudioConverterActivity
import converter.shared.core.audio.AudioBitrate
import converter.shared.core.popup.BitratePopupWindow

/** Takes the bitrate picked in the popup for the conversion and shows it. */
class BitrateSelectListener(
    private val activity: VideoToAudioConverterActivity,
    private val popup: BitratePopupWindow
) : BitratePopupWindow.OnBitrateSelected {
    override fun onSelected(bitrate: AudioBitrate) {
        activity.audioBitrate = bitrate
        activity.findViewById<TextView>(R.id.tv_audio_bitrate)?.text = bitrate.bitratevalue
        // Each step here is skipped when its view is absent from the layout.
        activity.findViewById<View>(R.id.album_toggle_bitrate)?.animate()?.rotation(0f)?.setDuration(200)?.start()
        popup.dismiss()
    }
}
