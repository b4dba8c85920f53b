package app.video.converter.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup

/** The single place that styles the app's dialogs. */
object DialogManager {

    /** After setContentView: a transparent window as wide as the screen, so the root's own background shows. */
    @JvmStatic
    fun setupDialogWindow(root: View, dialog: Dialog) {
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
