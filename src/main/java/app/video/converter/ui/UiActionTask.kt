/*
 * A Runnable that performs one UI action, chosen by type, against activity. Because activity is
 * held as Any and cast separately in each case, type must match the activity passed or the cast
 * throws ClassCastException.
 */
package app.video.converter.ui

import android.graphics.drawable.Drawable

import app.video.converter.databinding.ActivityBrowserBinding
import app.video.converter.databinding.ActivityProcessBinding
import app.video.converter.model.TaskInfo
import app.video.converter.utils.data.Constants

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions

class UiActionTask(val activity: Any, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val browserActivity = activity as BrowserActivity
                if (Constants.isActivityValid(browserActivity)) {
                    // Back first walks the web view's history and finishes the activity only when
                    // there is no page to return to.
                    if ((browserActivity.binding!! as ActivityBrowserBinding).webView.canGoBack()) {
                        (browserActivity.binding!! as ActivityBrowserBinding).webView.goBack()
                    } else {
                        browserActivity.finish()
                    }
                }
            }

            1 -> {
                (activity as BrowserAction).invoke()
            }

            else -> {
                // Any type other than 0 or 1 loads the task's source into imgThumbnail. A
                // finishing or destroyed activity is skipped, since Glide refuses to start loads
                // for a destroyed activity.
                val processActivity = activity as ProcessActivity
                if (!processActivity.isFinishing && !processActivity.isDestroyed) {
                    val manager: RequestManager = Glide.with(processActivity)
                    // taskInfo must be set before this runs, or the !! throws.
                    val taskInfo: TaskInfo = processActivity.taskInfo!!
                    val builder: RequestBuilder<Drawable> = manager.load(taskInfo.source)
                    // The constant 2131231067 and the disk cache strategy are applied both to
                    // these options and to the final builder.
                    val options: BaseRequestOptions<*> =
                        Glide.with(processActivity).load(2131231067).l(2131231067).f(2131231067)
                    val strategy = DiskCacheStrategy.a
                    val requestBuilder = builder.H(options.diskCacheStrategy(strategy) as RequestBuilder<Drawable>)
                        .diskCacheStrategy(strategy).l(2131231067).f(2131231067) as RequestBuilder<*>
                    requestBuilder.into((processActivity.binding!! as ActivityProcessBinding).imgThumbnail)
                }
            }
        }
    }

}
