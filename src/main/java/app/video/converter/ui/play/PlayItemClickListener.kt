/*
 * Handles taps on a play item page, choosing the behaviour from the action code fixed at
 * construction. Action 0 passes the whole video list and the pager's current position to the full
 * player screen. Any other code toggles the page's own media player, either stopping it through
 * the page or starting it and scheduling the page's frame-update runnable.
 */
package app.video.converter.ui.play

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import app.video.converter.utils.data.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PlayItemClickListener(val page: PlayItemPage, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // playButton
            0 -> {
                page.activity?.let { activity ->
                    if (Constants.canPlay(activity)) {
                        activity.openActivity(
                            PlayerActivity::class.java,
                            false,
                            bundleOf(
                                "videos" to activity.videos,
                                "position" to activity.binding.viewPager.currentItem
                            )
                        )
                    }
                }
            }
            // playPauseButton
            else -> {
                // If the page has no media player yet, the toggle is ignored.
                page.mediaPlayer?.let {
                    if (it.isPlaying) {
                        page.stopPlayback()
                    } else {
                        page.mediaPlayer?.let { player ->
                            player.start()
                            // The handler is created on the main looper the first time and reused
                            // afterwards, so moveFrame always runs on the UI thread.
                            if (page.handler == null)
                                page.handler = Handler(Looper.getMainLooper())
                            // The first frame update runs one second after playback starts.
                            page.handler!!.postDelayed(page.moveFrame, 1_000)
                            Glide.with(page.requireContext())
                                .load(2131231379)
                                .diskCacheStrategy(DiskCacheStrategy.b)
                                .into(page.binding!!.ivPlayPause)
                        }
                    }
                }
            }
        }
    }
}
