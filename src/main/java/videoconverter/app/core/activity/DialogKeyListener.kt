/*
 * Acts only when Back is released, not on the press. It dismisses the dialog, then finishes the
 * splash activity, and returns true so the dialog's own Back handling never runs.
 */
package videoconverter.app.core.activity

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import app.video.converter.activity.SplashScreenActivity

/** Back on the splash's no-internet dialog closes the dialog and the app. */
class DialogKeyListener(private val activity: SplashScreenActivity, private val dialog: Dialog) :
    DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            activity.finish()
            return true
        }
        // Every other key, and Back's ACTION_DOWN, returns false and falls through to the dialog's
        // default handling.
        return false
    }
}
