package app.video.converter.base

import android.app.Activity
import android.app.Dialog
import android.view.View

/** A dialog button that closes its dialog and, when given the screen, the screen too. */
class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    private var activity: Activity? = null

    constructor(activity: Activity, dialog: Dialog) : this(dialog) {
        this.activity = activity
    }

    override fun onClick(view: View?) {
        dialog.dismiss()
        activity?.finish()
    }
}
