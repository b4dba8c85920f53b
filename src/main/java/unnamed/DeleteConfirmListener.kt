package unnamed

import android.app.Dialog
import android.view.View
import app.video.converter.activity.CompressedVideoListActvity

/** The delete dialog's yes button: 0 deletes the selected videos, 1 the selected audios. */
class DeleteConfirmListener(
    private val type: Int,
    private val activity: CompressedVideoListActvity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (type == 0) {
            activity.deleteSelectedVideos()
        } else {
            activity.deleteSelectedAudios()
        }
    }
}
