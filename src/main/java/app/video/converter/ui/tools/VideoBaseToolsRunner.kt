/*
 * Runs one of two deferred UI actions on the tools screen, chosen by type.
 */
package app.video.converter.ui.tools

import com.bumptech.glide.Glide

class VideoBaseToolsRunner(
    private val activity: VideoBaseToolsActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Attaches the player view only when a media player exists and is prepared.
                // Otherwise the run does nothing.
                if (activity.mediaPlayer?.isPrepared() == true) {
                    activity.mediaPlayer?.setPlayerView(activity.binding.player)
                }
            }

            else -> {
                // Loads the generated GIF preview into the image view
                Glide.with(activity).asGif()
                    .load(VideoBaseToolsActivity.gifOutputFile().path)
                    .into(activity.binding.gifView)
            }
        }
    }
}
