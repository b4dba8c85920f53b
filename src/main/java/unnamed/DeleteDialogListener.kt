package unnamed

import android.app.Dialog
import android.view.View
import app.video.converter.ui.ConvertedVideosFragment

/** The delete dialog of the queue screen: 0 keeps the videos, 1 deletes the checked ones; both close it. */
class DeleteDialogListener(private val mode: Int, private val fragment: ConvertedVideosFragment, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (mode == 1) fragment.deleteSelected()
        dialog.dismiss()
    }
}
