package converter.shared.core.ui

import android.view.View
import app.video.converter.activity.VideoToAudioConverterActivity

/** Switches the screen to the conversion's progress: the progress panel with the file's name. */
class UpdateProgressUiTask(private val activity: VideoToAudioConverterActivity) : Runnable {
    override fun run() {
        activity.layout_view_audio_progress?.visibility = View.VISIBLE
        activity.compressionNameText?.text = activity.compressingFileInfo?.getDisplayName()
    }
}
