/*
 * When playback completes, this stops playback through the page and rewinds the seek bar to zero.
 * It then shows the start time against the player's full duration.
 */
package app.video.converter.ui.play

import android.media.MediaPlayer
import app.video.converter.utils.formatTime

class ItemCompletionListener(val page: PlayItemPage) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        page.stopPlayback()
        page.binding.seekBar.progress = 0
        page.binding.durationText.text =
            page.getString(
                2131952571,
                formatTime(0, false),
                formatTime(player.duration.toLong(), false)
            )
    }
}
