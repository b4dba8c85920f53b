/*
 * Writes the name into the file-name label; a null name empties it.
 */
package converter.shared.core.ui

import app.video.converter.activity.VideoToAudioConverterActivity

/** Shows the selected file's name. */
class SetFileNameTask(private val activity: VideoToAudioConverterActivity, private val name: String?) : Runnable {
    override fun run() {
        activity.fileNameText?.text = name
    }
}
