package app.video.converter.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/**
 * Click listener that opens the app's details settings screen and dismisses the dialog.
 * @param launcher Launcher used to open settings screen.
 * @param activity Activity context.
 * @param type Variant identifier; every variant behaves the same way.
 */
class OpenSettingsClickListener(
    private val launcher: ActivityResultLauncher<Intent>,
    private val activity: Activity,
    private val type: Int
) : DialogInterface.OnClickListener {

    /**
     * Every type opens this app's details settings page; the "package" URI with the activity's own
     * package name selects which app is shown. The result returns through the launcher, and the
     * dialog is dismissed after launching.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity.packageName, null)
                launcher.launch(intent)
                dialog?.dismiss()
            }

            else -> {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity.packageName, null)
                launcher.launch(intent)
                dialog?.dismiss()
            }
        }
    }
}
