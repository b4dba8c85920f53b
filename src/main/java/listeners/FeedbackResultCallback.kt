/*
 * One object serves three callbacks of the feedback screen: the image picker's result and the
 * Volley request's success and error. Picked images go to three lists on the activity, with the
 * adapter told only of the new range; an error clears the submitting flag under the activity's
 * lock and restores the submit button.
 */
package listeners

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.video.converter.R
import app.video.converter.ui.feedback.FeedbackActivity
import app.video.converter.utils.AppDataUtils
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * The feedback screen's answers: the images picked (one or several) join the form; the server's
 * reply closes the screen; an error lets the user send again.
 */
class FeedbackResultCallback(private val activity: FeedbackActivity) :
    ActivityResultCallback<ActivityResult>,
    Response.Listener<String>,
    Response.ErrorListener {
    override fun onActivityResult(result: ActivityResult) {
        // Cleared before any check, so a cancelled pick also resets the flag.
        AppDataUtils.isExternalActivityOpen = false
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return
        val picked = ArrayList<Uri>()
        val clip = data.clipData
        // A multiple selection arrives as clipData; a single image only as data.
        if (clip != null) {
            for (i in 0 until clip.itemCount) picked.add(clip.getItemAt(i).uri)
        } else {
            data.data?.let { picked.add(it) }
        }
        // Taken before adding, so the inserted range starts at the old end: with 2 images shown
        // and 3 picked, positions 2 to 4 are inserted.
        val start = activity.imageAdapter.imageUris.size
        activity.imageUris.addAll(picked)
        activity.pendingUris.addAll(picked)
        activity.imageAdapter.imageUris.addAll(picked)
        activity.imageAdapter.notifyItemRangeInserted(start, picked.size)
    }

    override fun onResponse(response: String) {
        Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    override fun onErrorResponse(error: VolleyError) {
        synchronized(activity.lock) {
            activity.isSubmitting = false
        }
        activity.viewBinding.pb.visibility = View.GONE
        activity.viewBinding.clSave.setText(R.string.submit)
        Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
    }
}
