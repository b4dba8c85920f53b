/*
 * Handles the trim screen's clicks, with the type code set at construction choosing the action:
 * back, play/pause, save, or a time picker for the range start or end. Save checks the GIF length
 * limit and whether the range changed, then asks for an output name, whose answer goes to
 * VideoTrimSeekCallbacks type 0. The start and end pickers answer through types 1 and 2 of the
 * same class.
 */
package app.video.converter.ui.tools

import android.view.View

import app.video.converter.R
import app.video.converter.databinding.ActivityVideoTrimBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.data.Constants
import app.video.converter.utils.showMessage

class VideoTrimClickListener constructor(val activity: VideoTrimActivity, val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> activity.onBackClick()

            // Toggles playback; when there is no player the click does nothing.
            1 -> activity.mediaPlayer?.let {
                if (it.isPlaying()) {
                    it.pause(null)
                } else {
                    it.play(null)
                }
            }

            2 -> {
                activity.mediaPlayer?.pause(null)
                if (activity.process == PROCESS.VIDEO_TO_GIF) {
                    val mBinding = activity.binding as ActivityVideoTrimBinding
                    // Range values are in seconds, so a GIF selection from 10 to 75 spans 65 and
                    // is refused for going over 60.
                    val duration: Float = mBinding.trimView.rangeSelector.maxValue - mBinding.trimView.rangeSelector.minValue
                    if (duration > 60) {
                        activity.showMessage(
                            R.string.oops,
                            activity.getString(R.string.gif_limit_message),
                            60
                        )
                        return
                    }
                }

                val mBinding = activity.binding as ActivityVideoTrimBinding
                // An untouched range is refused with a message instead of being saved.
                if (Constants.isRangeUnchanged(mBinding.trimView.rangeSelector)) {
                    activity.showMessage(
                        R.string.oops,
                        activity.getString(R.string.no_change_applied),
                        1
                    )
                    return

                }

                // The name dialog opens only when picked files exist and a current item is found;
                // otherwise the click ends silently. Before it opens, the shared media list is
                // replaced with that single item, and the extension follows the process: gif for
                // GIF output, mp4 otherwise.
                if (FilePickerActivity.selectedFiles.isNotEmpty()) {
                    VideoTrimActivity.currentMediaItem()?.let { mediaItem ->
                        DataHolder.getInstance()?.mediaList = arrayListOf(mediaItem)
                        DialogManager.showFileNameDialog(
                            activity,
                            listOf(mediaItem),
                            if (activity.process == PROCESS.VIDEO_TO_GIF) "gif" else "mp4",
                            VideoTrimSeekCallbacks(activity, 0),
                            null
                        )
                    }
                }
            }

            3 -> if (VideoTrimActivity.currentMediaItem() != null) {
                // The picker gets the current range truncated to whole seconds and the item's
                // duration divided by 1000 as its maximum. The true flag goes together with a
                // reply to type 1, which sets the start.
                val options = Pair(
                    (activity.binding as ActivityVideoTrimBinding).trimView.rangeSelector.minValue.toLong(),
                    (activity.binding as ActivityVideoTrimBinding).trimView.rangeSelector.maxValue.toLong()
                )
                DialogManager.showTimePickerDialog(
                    activity,
                    options,
                    VideoTrimActivity.currentMediaItem()!!.duration / 1000,
                    true,
                    VideoTrimSeekCallbacks(activity, 1)
                )
            }

            else -> if (VideoTrimActivity.currentMediaItem() != null) {
                // Same as the start picker, but the false flag is paired with type 2, so the
                // answer sets the range end.
                val options = Pair(
                    (activity.binding as ActivityVideoTrimBinding).trimView.rangeSelector.minValue.toLong(),
                    (activity.binding as ActivityVideoTrimBinding).trimView.rangeSelector.maxValue.toLong()
                )
                DialogManager.showTimePickerDialog(
                    activity,
                    options,
                    VideoTrimActivity.currentMediaItem()!!.duration / 1000,
                    false,
                    VideoTrimSeekCallbacks(activity, 2)
                )
            }
        }
    }
}
