/*
 * Each click opens the queue screen with a plain Intent and no extras; the clicked view is
 * ignored.
 */
package app.video.converter.ui

import android.content.Intent
import android.view.View
import app.video.converter.activity.AddToQueueVideoListActivity
import app.video.converter.activity.MultipleVideoPlayActivity

/** The queue button of the result pager screen. */
class QueueClickListener(private val activity: MultipleVideoPlayActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity, AddToQueueVideoListActivity::class.java))
    }
}
