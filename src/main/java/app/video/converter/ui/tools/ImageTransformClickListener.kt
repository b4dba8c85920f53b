/*
 * Applies one of four transforms to the video frame when a tool icon is clicked: rotate right,
 * rotate left, flip vertically or flip horizontally. Every branch first calls selectTool,
 * resetToolIcons and setToolIcon in that order with the index and anchorId, and then starts a 300
 * ms animation.
 */
package app.video.converter.ui.tools

import android.view.View

class ImageTransformClickListener(
    private val activity: VideoBaseToolsActivity,
    private val index: Int,
    private val anchorId: Int,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                VideoBaseToolsActivity.selectTool(activity, index)
                VideoBaseToolsActivity.resetToolIcons(activity)
                VideoBaseToolsActivity.setToolIcon(activity, anchorId, activity.binding.rotateRightIcon)
                // Keeps the angle in 0 to 360 degrees. A frame at 360 is reset to 0, so the
                // sequence runs 0, 90, 180, 270, 360, 0 and 90 instead of growing without bound.
                if (activity.binding.videoFrame.rotation == 360.0F)
                    activity.binding.videoFrame.rotation = 0.0F
                activity.binding.videoFrame.animate().rotation(activity.binding.videoFrame.rotation + 90).setDuration(300L).start()
            }

            1 -> {
                VideoBaseToolsActivity.selectTool(activity, index)
                VideoBaseToolsActivity.resetToolIcons(activity)
                VideoBaseToolsActivity.setToolIcon(activity, anchorId, activity.binding.rotateLeftIcon)
                // Mirrors the right-rotation reset. A frame at 0 jumps to 360 first, so one left
                // turn animates from 360 to 270 and never goes negative.
                if (activity.binding.videoFrame.rotation == 0.0F)
                    activity.binding.videoFrame.rotation = 360.0F
                activity.binding.videoFrame.animate().rotation(activity.binding.videoFrame.rotation - 90).setDuration(300L).start()
            }

            2 -> {
                VideoBaseToolsActivity.selectTool(activity, index)
                VideoBaseToolsActivity.resetToolIcons(activity)
                VideoBaseToolsActivity.setToolIcon(activity, anchorId, activity.binding.flipVerticalIcon)
                // Toggles scaleY between 1 and -1. Any other value, such as one read
                // mid-animation, goes to 1.
                activity.binding.videoFrame.animate().scaleY(if (activity.binding.videoFrame.scaleY == 1.0f) -1.0f else 1.0f).setDuration(300L).start()
            }

            else -> {
                VideoBaseToolsActivity.selectTool(activity, index)
                VideoBaseToolsActivity.resetToolIcons(activity)
                VideoBaseToolsActivity.setToolIcon(activity, anchorId, activity.binding.flipHorizontalIcon)
                // Toggles scaleX the same way: exactly 1 becomes -1, and anything else becomes 1.
                activity.binding.videoFrame.animate().scaleX(if (activity.binding.videoFrame.scaleX == 1.0f) -1.0f else 1.0f).setDuration(300L).start()
            }
        }
    }
}
