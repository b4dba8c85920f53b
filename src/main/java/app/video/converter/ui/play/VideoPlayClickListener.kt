/*
 * Routes clicks on the video play screen by action code. The actions are going back, logging an
 * event, moving the pager one page back or forward, and opening the FAQ page in the browser
 * screen. Any other code shows an ad.
 */
package app.video.converter.ui.play

import android.view.View
import androidx.core.os.bundleOf
import app.video.converter.R
import app.video.converter.ui.BrowserActivity
import app.video.converter.utils.isNetworkAvailable
import app.video.converter.utils.isOnline
import app.video.converter.utils.showToast
import app.video.converter.utils.data.Constants

class VideoPlayClickListener(val activity: VideoPlayActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // backButton
            0 -> {
                activity.goBack()
            }
            // logEvent
            1 -> {
                Constants.logEvent(activity, "video_play_activity")
            }
            // previous
            2 -> {
                activity.binding.viewPager.apply {
                    currentItem = currentItem.minus(1)
                }
            }
            // next
            3 -> {
                activity.binding.viewPager.apply {
                    currentItem = currentItem.plus(1)
                }
            }
            // faqs
            4 -> {
                // Opening the FAQ page needs a network; without one, a toast asking the user to
                // check the connection appears instead.
                if (activity.isNetworkAvailable()) {
                    activity.openActivity(BrowserActivity::class.java, false, bundleOf("isFrom" to "faqs_url"))
                } else {
                    activity.showToast(R.string.message_check_internet_connection)
                }
            }
            // showAd
            else -> {
                // The ad is shown only when isOnline reports a connection; otherwise the click is
                // ignored.
                if (isOnline()) activity.showAd()
            }
        }
    }
}
