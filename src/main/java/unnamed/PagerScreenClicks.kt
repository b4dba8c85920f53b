package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.video.converter.R
import app.video.converter.activity.AddToQueueVideoListActivity
import com.devbrackets.android.exomedia.ui.widget.VideoView
import java.io.File

/**
 * The buttons shared by the two result screens: 0 back, 1 next page, 2 previous page, 3 exit full
 * screen, 4 and 6 play/pause the full-screen player, 5 play the selected page full screen, 7 the
 * queue screen. [path] gives a page's file; [playing] hears when the full-screen player starts or stops.
 */
internal fun pagerScreenClick(
    mode: Int, activity: Activity, path: (Int) -> String?, exitFullScreen: () -> Unit, playing: (Boolean) -> Unit
) {
    val pager = activity.findViewById<ViewPager>(R.id.videoSlidder)
    val player = activity.findViewById<VideoView>(R.id.videoView)
    when (mode) {
        0 -> activity.onBackPressed()
        1 -> pager.currentItem = pager.currentItem + 1
        2 -> pager.currentItem = pager.currentItem - 1
        3 -> exitFullScreen()
        4, 6 -> if (player.isPlaying) {
            player.pause(false)
            activity.findViewById<View>(R.id.ivPlayPause).visibility = View.VISIBLE
            playing(false)
        } else {
            player.start()
            activity.findViewById<View>(R.id.ivPlayPause).visibility = View.INVISIBLE
            playing(true)
        }
        5 -> {
            val file = path(pager.currentItem) ?: return
            activity.findViewById<View>(R.id.ly_full_video_play).visibility = View.VISIBLE
            player.setVideoURI(Uri.fromFile(File(file)))
            player.start()
            activity.findViewById<View>(R.id.ivPlayPause).visibility = View.INVISIBLE
            playing(true)
        }
        7 -> activity.startActivity(Intent(activity, AddToQueueVideoListActivity::class.java))
    }
}
