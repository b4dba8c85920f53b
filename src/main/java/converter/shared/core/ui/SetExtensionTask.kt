/*
 * Puts the extension into the format label, upper-cased with US rules so the result does not
 * depend on the device locale.
 */
package converter.shared.core.ui

import android.widget.TextView
import app.video.converter.R
import app.video.converter.activity.VideoToAudioConverterActivity
import java.util.Locale

/** Shows the selected file's format, e.g. "MP4". */
class SetExtensionTask(private val activity: VideoToAudioConverterActivity, private val extension: String) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.tv_video_format)?.text = extension.uppercase(Locale.US)
    }
}
