package app.video.converter.crop

import android.app.Dialog
import android.view.View
import app.video.converter.videocrop.VideoCropActivity

// The no-video-stream dialog's button: closes the dialog and the crop screen with it.
class DismissClickListener(private val activity: VideoCropActivity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.finish()
    }
}
