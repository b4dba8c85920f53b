package app.video.converter.base

import android.app.Dialog
import android.view.View

/** A dialog button that only closes its dialog. */
class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
