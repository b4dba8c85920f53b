/*
 * Handles the results of pickers and actions on the compress screen: opening the player, starting
 * the service, and applying a chosen format, encoder or resolution. The type picks the branch and
 * how the untyped value is cast. Every branch returns Unit.
 */
package app.video.converter.ui.tools

import androidx.core.os.bundleOf

import app.video.converter.R
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.play.PlayerActivity
import app.video.converter.utils.gone
import app.video.converter.utils.visible
import app.video.converter.utils.visibleIf

import java.util.stream.Collectors

class VideoCompressCallback(
    private val activity: VideoCompressActivity,
    private val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                // The value must be an Int. It is the start position handed to PlayerActivity
                // together with the paths of all selected videos, in selection order.
                val index = value as Int
                activity.launchActivity(
                    PlayerActivity::class.java,
                    false,
                    bundleOf(
                        "videos" to VideoCompressActivity.selectedVideos()
                            .stream()
                            .map { it.path }
                            .collect(Collectors.toList()),
                        "position" to index,
                    )
                )
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val name = value as Array<String>
                // The value must be an Array of String, and it is passed to startService
                // unchanged.
                activity.startService(name)
            }

            2 -> {
                val format = value as String
                activity.binding.formatArrow.animate().rotation(0.0F).setDuration(200).start()
                activity.binding.formatText.text = format
            }

            3 -> {
                val encoder = value as String
                // The check is a case-sensitive substring test against the icon_wmv string. On a
                // match the action dialog is shown, and the quality controls are not re-enabled
                // here.
                if (encoder.contains(activity.getString(R.string.icon_wmv), false)) {
                    DialogManager.showActionDialog(activity, VideoCompressDialogAction(activity, 2))
                } else {
                    // Undoes any earlier disabled state by hiding the warning, showing the level
                    // layout and restoring full alpha and enabled state on all four quality
                    // buttons.
                    activity.binding.encoderWarning.gone()
                    activity.binding.compressLevelLayout.visible()
                    activity.binding.qualityLowText.alpha = 1.0f
                    activity.binding.qualityMediumText.alpha = 1.0f
                    activity.binding.qualityHighText.alpha = 1.0f
                    activity.binding.qualityCustomButton.alpha = 1.0f
                    activity.binding.qualityLowButton.isEnabled = true
                    activity.binding.qualityMediumButton.isEnabled = true
                    activity.binding.qualityHighButton.isEnabled = true
                    activity.binding.qualityCustomButton.isEnabled = true
                }
                // Both encoder cases update the label and reset the arrow.
                activity.binding.encoderText.text = encoder
                activity.binding.encoderArrow.animate().rotation(0.0F).setDuration(200).start()
            }

            else -> {
                val resolution = value as String
                activity.binding.resolutionArrow.animate().rotation(0.0F).setDuration(200).start()
                // Reads only the first selected video, so an empty selection throws
                // IndexOutOfBoundsException.
                val width = VideoCompressActivity.selectedVideos()[0].width
                val height = VideoCompressActivity.selectedVideos()[0].height
                val max = width.coerceAtLeast(height)
                // Shows the original-resolution label when the chosen text contains the video's
                // longer side. For a 1920x1080 video, max is 1920, so "1920x1080" shows the label
                // and "1280x720" hides it.
                activity.binding.originalResolutionLabel.visibleIf(resolution.contains(max.toString(), false))
                activity.binding.resolutionText.text = resolution
                // Resets quality to the default button after each resolution change.
                activity.selectQuality(activity.binding.defaultQualityButton)
            }
        }
        return Unit
    }
}
