/*
 * Handles the yes on the process screen's cancel-all dialog. With a bound service, it detaches
 * progress updates, empties the pending list, cancels the running conversion and shows completion.
 * The service is then stopped and the screen leaves.
 */
package app.video.converter.base

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.video.converter.activity.MutipleProcessScreenActivity
import app.video.converter.services.VideocompressingService

/** Yes on the cancel-all dialog: the waiting jobs are dropped, the running one stopped, and the screen leaves. */
class CancelAllConfirmListener(private val activity: MutipleProcessScreenActivity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        val service = activity.compressionService
        if (service != null) {
            service.progressListener = null
            service.getMultiProcessProcessor()!!.items()!!.clear()
            service.converter?.cancel()
            service.showCompletion(true)
        }
        // Runs whether or not a service was bound.
        activity.stopService(Intent(activity, VideocompressingService::class.java))
        activity.setProcessingActive(false)
        activity.exitFullScreenOrGoHome()
    }
}
