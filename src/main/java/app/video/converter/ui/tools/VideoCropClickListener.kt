/*
 * Handles taps on the crop screen, with the constructor's mode choosing the action: export, play
 * or pause, one of two trim dialogs, or applying the crop. Each action reads the player, the trim
 * selector or the current video from the activity. Dialog results go to a VideoCropCallback whose
 * own mode matches the dialog that was opened.
 */
package app.video.converter.ui.tools

import android.view.View
import app.video.converter.R
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.FileManager
import app.video.converter.utils.data.Constants
import app.video.converter.utils.showMessage

/**
 * One instance is made per button. Modes 0 to 3 are matched explicitly, and every other value
 * falls through to applying the crop.
 */
class VideoCropClickListener(private val activity: VideoCropActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val exo = activity.player
                if (exo != null) {
                    // Playback is paused before validation, so the video is not running behind the
                    // error message or the file list dialog.
                    exo.pause(activity.binding.ivPlayPause)
                }
                val selector = activity.binding.layoutTrim.selector
                if (Constants.isEmptyRange(selector)) {
                    activity.showMessage(R.string.title_error, activity.getString(R.string.msg_set_valid_pos), 1)
                } else if (FilePickerActivity.selectedFiles.isNotEmpty()) {
                    // The shared holder is given a new list containing only the current video,
                    // replacing whatever list it held before.
                    DataHolder.get()?.items = arrayListOf(VideoCropActivity.currentVideo())
                    val files = listOf(VideoCropActivity.currentVideo())
                    val ext = FileManager.getExtension(VideoCropActivity.currentVideo().path)
                    val callback = VideoCropCallback(activity, 0)
                    DialogManager.showFileListDialog(activity, files, ext, callback, null)
                }
            }
            1 -> {
                val exo = activity.player
                if (exo != null) {
                    if (exo.isPlaying()) {
                        exo.pause(activity.binding.ivPlayPause)
                    } else {
                        exo.play(activity.binding.ivPlayPause)
                    }
                }
            }
            2 -> {
                val selector = activity.binding.layoutTrim.selector
                val range = Pair<Long, Long>(selector.minValue.toLong(), selector.maxValue.toLong())
                // Integer division drops the remainder, so a duration of 65432 becomes 65.
                val total = VideoCropActivity.currentVideo().duration / 1000
                val callback = VideoCropCallback(activity, 1)
                // Mode 2 passes true and callback mode 1, while mode 3 below passes false and
                // callback mode 3. Both values tell the two trim dialogs apart.
                DialogManager.showTrimDialog(activity, range, total, true, callback)
            }
            3 -> {
                val selector = activity.binding.layoutTrim.selector
                val range = Pair<Long, Long>(selector.minValue.toLong(), selector.maxValue.toLong())
                val total = VideoCropActivity.currentVideo().duration / 1000
                val callback = VideoCropCallback(activity, 3)
                DialogManager.showTrimDialog(activity, range, total, false, callback)
            }
            else -> {
                activity.applyCrop()
            }
        }
    }
}
