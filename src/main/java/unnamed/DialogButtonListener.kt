/*
 * The dialog always closes first; mode 0 then clears the running flag, stops the converter through
 * the bound service if there is one, stops VideoConverterService and finishes the activity, and
 * any other mode does nothing more.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.video.converter.activity.VideoToAudioConverterActivity
import app.video.converter.services.VideoConverterService

/** The buttons of the cancel dialog: 0 stops the conversion and leaves, 1 keeps it running. */
class DialogButtonListener(
    private val mode: Int,
    private val activity: VideoToAudioConverterActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (mode == 0) {
            activity.setProcessRunning(false)
            activity.service?.stopConverter()
            activity.stopService(Intent(activity, VideoConverterService::class.java))
            activity.finish()
        }
    }
}
