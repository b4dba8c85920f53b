/*
 * Once the player is prepared, this sizes the seek bar to the player's duration so the bar spans
 * the whole clip. It also shows zero against that duration.
 */
package app.video.converter.ui.play

import android.media.MediaPlayer
import app.video.converter.utils.formatTime

class ItemPreparedListener(val page: PlayItemPage) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        page.binding.seekBar.max = player.duration
        page.binding.durationText.text =
            page.getString(
                2131952571,
                formatTime(0, false),
                formatTime(player.duration.toLong(), false)
            )
    }
}
