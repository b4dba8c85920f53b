/*
 * Keeps playback and the current-time label in step with horizontal scrolling of the timeline. The
 * scroll offset maps to a position in proportion to the timeline width.
 */
package app.video.converter.ui.tools.socialmedia

import android.view.View
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.formatDuration

class SocialMediaScrollListener(private val activity: SocialMediaCompressActivity) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val timeLinePx = activity.lazyFirst
        val isFileSelected = FilePickerActivity.selectedFiles.isNotEmpty()

        // A zero width is skipped, which also avoids a division by zero.
        if (isFileSelected && activity.mediaPlayer != null && timeLinePx.value != 0) {
            // For example, scrollX 300 on a 1200 px timeline with a duration of 60000 gives 15000.
            val selectedPosition = (scrollX * activity.videoDurationMs) / (timeLinePx.value)
            // Seeks happen only on scroll changes made while the view is touched, but the label
            // updates on every call.
            if (scrollX != oldScrollX && activity.isScrollViewTouched) {
                activity.mediaPlayer!!.seekTo(selectedPosition)
            }
            activity.binding!!.tvCurrentTime.text = selectedPosition.formatDuration(false)
        }
    }
}
