/*
 * Copies the prepared MediaPlayer's video width and height onto the trim activity and logs them
 * with the duration, which is read but not stored.
 */
package app.video.converter.ui.tools

import android.media.MediaPlayer
import android.util.Log

class VideoTrimPreparedListener(private val activity: VideoTrimActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val videoWidth = mp.videoWidth
        val videoHeight = mp.videoHeight
        val duration = mp.duration

        activity.videoWidth = videoWidth
        activity.videoHeight = videoHeight

        Log.d("VideoDetails", "Width: $videoWidth, Height: $videoHeight, Duration: $duration")
    }
}
