/*
 * Dispatches the full player's control buttons by action code. Code 2 toggles play and pause on
 * the activity's player, codes 0 and 1 close the activity, 3 steps to the next path and any other
 * code steps to the previous one. A skip first moves activity.currentIndex and wraps it around the
 * paths list. Only if a player exists does it then mark the activity as switching, reset the seek
 * bar and position text, load the new source and set the play/pause image.
 */
package app.video.converter.ui.play

import android.view.View
import app.video.converter.utils.formatShortTime
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PlayerControlsListener(val activity: PlayerActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // playPause
            2 -> {
                activity.mediaPlayer?.let {
                    if (it.isPlaying()) {
                        it.pause(activity.binding.playPause)
                    } else {
                        it.play(activity.binding.playPause)
                    }
                }
            }
            // skipNext
            3 -> {
                // The index wraps forward: with 3 paths, index 2 becomes 3, which equals the size,
                // so it resets to 0.
                activity.currentIndex++
                if (activity.currentIndex == activity.paths!!.size) activity.currentIndex = 0
                // The index has already moved by this point, so a missing player skips only the
                // source switch and the UI reset.
                activity.mediaPlayer?.let {
                    activity.switching = true
                    activity.binding.seekBar.progress = 0
                    it.setSource(activity.paths!![activity.currentIndex])
                    activity.binding.positionText.text = formatShortTime(0)
                    Glide.with(activity).load(2131231379)
                        .diskCacheStrategy(DiskCacheStrategy.b).into(activity.binding.playPause)
                }
            }
            // close
            0 -> {
                activity.finish()
            }
            // close
            1 -> {
                activity.finish()
            }
            // skipPrevious
            else -> {
                // The index wraps backward: index 0 becomes -1 and is set to size - 1, so with 3
                // paths it lands on 2.
                activity.currentIndex--
                if (activity.currentIndex == -1) activity.currentIndex = activity.paths!!.size - 1
                activity.mediaPlayer?.let {
                    activity.switching = true
                    activity.binding.seekBar.progress = 0
                    it.setSource(activity.paths!![activity.currentIndex])
                    activity.binding.positionText.text = formatShortTime(0)
                    Glide.with(activity).load(2131231379)
                        .diskCacheStrategy(DiskCacheStrategy.b).into(activity.binding.playPause)
                }
            }
        }
    }
}
