/*
 * Moves the full-screen player to the seek bar's progress, taken as milliseconds, when the user
 * drags it. Progress set by code is ignored, and touch start and stop need no action.
 */
package app.video.converter.base

import android.app.Activity
import android.widget.SeekBar
import app.video.converter.R
import com.devbrackets.android.exomedia.ui.widget.VideoView

/** The full-screen player's seek bar: a drag moves the player. */
open class SeekBarListener(private val activity: Activity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) activity.findViewById<VideoView>(R.id.videoView).seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
