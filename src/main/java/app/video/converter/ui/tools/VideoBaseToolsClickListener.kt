/*
 * Routes taps on the tools screen by an action code fixed at construction. Several actions open a
 * dialog or menu and pass a VideoBaseToolsCallback whose mode receives the result, so those codes
 * pair with branches in that callback: 6 for the crop confirmation, 8 for the format menu, 7 and 5
 * for the trim start and end, and 0 for saving.
 */
package app.video.converter.ui.tools

import android.view.Gravity
import android.view.View
import app.video.converter.R
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dropdown.DropDownMenu
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.PhUtils
import kotlin.Pair

class VideoBaseToolsClickListener(private val activity: VideoBaseToolsActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val binding = activity.binding!!
                // While the no-sound icon is showing, cropping needs confirmation first; otherwise
                // the crop screen opens directly.
                if (binding.soundLayout.ivNoSound.visibility == View.VISIBLE) {
                    PhUtils.showConfirmDialog(activity, activity.getString(R.string.msg_nosound_crop), VideoBaseToolsCallback(activity, 6))
                } else {
                    VideoCropActivity.isFromBaseTools = true
                    activity.openActivity(VideoCropActivity::class.java)
                }
            }
            1 -> {
                val dropDownMenu = DropDownMenu(activity, 1, null, VideoBaseToolsCallback(activity, 8))
                val binding = activity.binding!!
                val loc = IntArray(2)
                binding.llFormat.getLocationInWindow(loc)
                val topBarHeight = binding.root.height
                // Shown at the anchor's x, shifted up by the root layout's height
                dropDownMenu.showAtLocation(binding.llFormat, Gravity.NO_GRAVITY, loc[0], loc[1] - topBarHeight)
                DialogManager.setupPopupContent(dropDownMenu.contentView)
                // The arrow is turned to 180 degrees here and turned back when the menu is
                // dismissed or a format is picked.
                binding.ivFormatArrow.animate().rotation(180f).setDuration(200).start()
                dropDownMenu.setOnDismissListener(ArrowResetDismissListener(activity, 0))
            }
            2 -> {
                activity.handleBack()
            }
            3 -> {
                val binding = activity.binding!!
                // The duration is divided by 1000. The true flag marks this dialog as editing the
                // start, whose result callback 7 applies.
                val currentDuration = VideoBaseToolsActivity.getMediaItem().duration / 1000
                DialogManager.showTrimTimeDialog(
                    activity,
                    Pair(binding.trimLayout.rangeSelector.minValue.toLong(), binding.trimLayout.rangeSelector.maxValue.toLong()),
                    currentDuration, true, VideoBaseToolsCallback(activity, 7)
                )
            }
            4 -> {
                val binding = activity.binding!!
                val currentDuration = VideoBaseToolsActivity.getMediaItem().duration / 1000
                // This is the same dialog with the false flag, editing the end through callback 5.
                DialogManager.showTrimTimeDialog(
                    activity,
                    Pair(binding.trimLayout.rangeSelector.minValue.toLong(), binding.trimLayout.rangeSelector.maxValue.toLong()),
                    currentDuration, false, VideoBaseToolsCallback(activity, 5)
                )
            }
            5 -> {
                activity.togglePlayback()
            }
            6 -> {
                activity.togglePlayback()
            }
            else -> {
                // Playback is paused before saving, and the save dialog opens only when the file
                // picker still holds selected files.
                activity.mediaPlayer?.let {
                    it.pause(activity.binding!!.ivPlayPause)
                }
                if (FilePickerActivity.selectedFiles.isNotEmpty()) {
                    val dataHolder = DataHolder.getInstance()
                    // The shared DataHolder list is replaced by the single current item; nothing
                    // is set when getInstance returns null.
                    dataHolder?.mediaList = arrayListOf(VideoBaseToolsActivity.getMediaItem())
                    DialogManager.showSaveDialog(
                        activity,
                        listOf(VideoBaseToolsActivity.getMediaItem()),
                        activity.getOutputName(),
                        VideoBaseToolsCallback(activity, 0),
                        null
                    )
                }
            }
        }
    }
}
