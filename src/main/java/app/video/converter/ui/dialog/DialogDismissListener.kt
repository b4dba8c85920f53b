package app.video.converter.ui.dialog

import android.app.Dialog
import android.content.DialogInterface

/**
 * Dismisses the given [Dialog] and clears the current dialog reference.
 *
 * @param dialog The dialog to be dismissed.
 * @param type Identifier for the dialog type; every type is handled the same way.
 */
class DialogDismissListener(
    private val dialog: Dialog,
    private val type: Int
) : DialogInterface.OnDismissListener {
    /**
     * Every type takes the same path: dismiss the dialog and clear DialogManager.current so no
     * stale dialog reference outlives the dismissal.
     */
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (type) {
            0 -> {
                dialog.dismiss()
                DialogManager.current = null
            }

            1 -> {
                dialog.dismiss()
                DialogManager.current = null
            }

            2 -> {
                dialog.dismiss()
                DialogManager.current = null
            }

            3 -> {
                dialog.dismiss()
                DialogManager.current = null
            }

            else -> {
                dialog.dismiss()
                DialogManager.current = null
            }
        }
    }
}
