/*
 * Forwards activity results to HomeActivity, picking the handler by kind: 0, 1 and 2 call the
 * audio, storage and notification permission handlers, and any other kind calls the settings
 * handler. Each handler runs 100 ms later on the main looper rather than inside the callback. None
 * of them receives the result, so each cast only checks that it is a Map or an ActivityResult and
 * throws otherwise.
 */
package app.video.converter.ui

import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class PermissionResultCallback(private val activity: HomeActivity, private val kind: Int) :
    ActivityResultCallback<Any> {
    override fun onActivityResult(obj: Any) {
        when (kind) {
            0 -> {
                // The permission-to-granted map is cast but never read.
                val map = obj as Map<String?, Boolean?>
                val mainLooper = Looper.getMainLooper()
                if (mainLooper != null) {
                    // If getMainLooper returned null, the handler would never run.
                    Handler(mainLooper).postDelayed({ activity.onAudioPermissionResult() }, 100L)
                }
            }
            1 -> {
                val map = obj as Map<String?, Boolean?>
                val mainLooper = Looper.getMainLooper()
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed({ activity.onStoragePermissionResult() }, 100L)
                }
            }
            2 -> {
                val map = obj as Map<String?, Boolean?>
                val mainLooper = Looper.getMainLooper()
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed({ activity.onNotificationPermissionResult() }, 100L)
                }
            }
            else -> {
                // A permission map arriving with a kind outside 0 to 2 fails this cast.
                val activityResult = obj as ActivityResult
                val mainLooper = Looper.getMainLooper()
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed({ activity.onSettingsResult() }, 100L)
                }
            }
        }
    }
}
