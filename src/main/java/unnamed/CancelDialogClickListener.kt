package unnamed

import android.app.Dialog
import android.view.View
import app.video.converter.videotrim.ui.ActVideoTrimmer

/**
 * The buttons of the trim screen's "cancel the process" dialog: type 0 confirms (the running ffmpeg
 * is cancelled, the service stopped and the screen closed), type 1 only closes the dialog.
 */
class CancelDialogClickListener(val type: Int, val activity: ActVideoTrimmer, val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (type == 0) {
            activity.converterService?.stopConverter()
            activity.stopConverterService()
            activity.finish()
        }
    }
}
