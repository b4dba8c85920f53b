/*
 * Sends a click to ActVideoTrimmer.togglePlayback for both type 0 and type 1; any other type
 * throws NullPointerException when clicked.
 */
package app.video.converter.videotrim.ui

import android.view.View

class PlaybackToggleListener(
    val type: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (type) {
            0 -> ActVideoTrimmer.togglePlayback(target as ActVideoTrimmer)
            1 -> ActVideoTrimmer.togglePlayback(target as ActVideoTrimmer)
            else -> throw NullPointerException()
        }

    }
}
