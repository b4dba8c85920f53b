/*
 * Writes the resolution as given into the resolution label; null empties it.
 */
package converter.shared.core.ui

import app.video.converter.activity.VideoToAudioConverterActivity

/** Shows the probed resolution, e.g. "1280x720". */
class SetResolutionTask(private val activity: VideoToAudioConverterActivity, private val resolution: String?) : Runnable {
    override fun run() {
        activity.resolutionText?.text = resolution
    }
}
