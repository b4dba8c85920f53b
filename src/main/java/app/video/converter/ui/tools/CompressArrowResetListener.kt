/*
 * Rotates one of three dropdown arrows on the compress screen back to 0 degrees over 200 ms when
 * its popup is dismissed.
 */
package app.video.converter.ui.tools

import android.widget.PopupWindow

class CompressArrowResetListener(
    private val activity: VideoCompressActivity,
    private val type: Int,
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // Type 0 picks the format arrow and 1 picks the encoder arrow. Any other value falls to
        // the resolution arrow.
        when (type) {
            0 -> {
                activity.binding.formatArrow.animate().rotation(0.0F).setDuration(200).start()
            }

            1 -> {
                activity.binding.encoderArrow.animate().rotation(0.0F).setDuration(200).start()
            }

            else -> {
                activity.binding.resolutionArrow.animate().rotation(0.0F).setDuration(200).start()
            }
        }
    }
}
