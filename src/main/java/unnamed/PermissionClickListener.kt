package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import app.video.converter.activity.FilePickerActivity

/**
 * The picker's "allow access" button. Mode 0 (the platform shows a rationale) asks for the storage
 * permission again. Mode 1 asks the first time; once access has been asked for and the platform
 * no longer shows the prompt, it opens the app's settings page instead.
 */
class PermissionClickListener(private val mode: Int, private val activity: FilePickerActivity) :
    View.OnClickListener {

    // Read now: the picker records the request right after it sets this listener.
    private val askedBefore = activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)
        .getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)

    override fun onClick(v: View?) {
        if (mode == 1 && askedBefore) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        }
    }

    companion object {
        const val REQUEST_CODE = 100
    }
}
