package unnamed

import android.app.Dialog
import android.view.View
import app.video.converter.MyApplication

/** The clear-all dialog: 0 yes empties the queue, 1 no; both close the dialog. */
class DialogActionListener(private val mode: Int, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (mode == 0) MyApplication.getInstance().appComponent.compressionQueue().clear()
        dialog.dismiss()
    }
}
