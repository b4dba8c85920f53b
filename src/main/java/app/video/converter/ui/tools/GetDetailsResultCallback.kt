/*
 * Finishes the details activity only when the launched activity returns RESULT_OK; any other
 * result code, such as a cancel, leaves it open.
 */
package app.video.converter.ui.tools

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class GetDetailsResultCallback constructor(val activity: GetDetailsFromUserActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.finish()
        }
    }

}
