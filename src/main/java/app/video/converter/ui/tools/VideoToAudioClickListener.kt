/*
 * Handles clicks on the video-to-audio screen, choosing its behaviour by the action code fixed at
 * construction, not by the clicked view. Code 0 toggles playback, 1 closes the screen, 2 opens the
 * format drop-down, 3 checks the trim range and source file before opening the mp3 save dialog,
 * and 4 and every other code open the time picker. Each branch reads the activity's player, media
 * item and binding at click time, so one listener instance stays valid as those change. Follow-up
 * choices go to a VideoToAudioActionHandler that is given its own code.
 */
package app.video.converter.ui.tools

import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import app.video.converter.R
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dropdown.DropDownMenu
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.FileManager
import app.video.converter.utils.data.Constants
import app.video.converter.utils.showFormattedToast

class VideoToAudioClickListener(
    private val activity: VideoToAudioActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val mediaPlayer = activity.mediaPlayer
                // Nothing happens while the activity has no player.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause(null)
                    } else {
                        mediaPlayer.play(null)
                    }
                }
            }

            1 -> activity.finish()

            2 -> {
                val window: PopupWindow = DropDownMenu(activity, 3, null, VideoToAudioActionHandler(activity, 3))
                window.showAsDropDown(activity.binding!!.layoutFormat)
                DialogManager.styleDropDownView(window.contentView)
                // rotation sets an absolute angle, so opening the menu again leaves the arrow at
                // 180 degrees rather than turning it further.
                activity.binding!!.ivArrow.animate().rotation(180.0f).setDuration(200L).start()
                // The dismiss listener is attached after the window is shown, so it reacts to a
                // later closing of this window.
                window.setOnDismissListener(DropDownDismissListener(activity, 1))
            }

            3 -> {
                // Playback is paused before any check, so it stops even when the save is rejected
                // below.
                activity.mediaPlayer?.pause(null)
                if (activity.mediaItem != null) {
                    val selectedFiles = FilePickerActivity.selectedFiles
                    if (selectedFiles.isNotEmpty()) {
                        // The property is read again into a local so the compiler can treat it as
                        // non-null, because a property of another object cannot be smart-cast.
                        val mediaItem = activity.mediaItem
                        if (mediaItem != null) {
                            // Checks run in order: trim range first, then whether the source path
                            // still exists, then the save dialog. The first failure shows a
                            // message and ends the click.
                            if (Constants.isRangeInvalid(activity.binding!!.layoutTrim.rangeSelector)) {
                                activity.showFormattedToast(
                                    R.string.error_interval_2,
                                    activity.getString(R.string.text_empty_file_size),
                                    1
                                )
                            } else if (!FileManager.fileExists(mediaItem.path)) {
                                Toast.makeText(activity, activity.getString(2131952211), Toast.LENGTH_SHORT).show()
                            } else if (selectedFiles.isNotEmpty()) {
                                // The single item goes into the shared holder before the dialog
                                // opens. With ?. nothing is stored when getInstance returns null.
                                DataHolder.getInstance()?.mediaItems = arrayListOf(mediaItem)
                                DialogManager.showSaveDialog(
                                    activity,
                                    listOf(mediaItem),
                                    "mp3",
                                    VideoToAudioActionHandler(activity, 0),
                                    null
                                )
                            }
                        }
                    }
                }
            }

            4 -> {
                if (activity.mediaItem != null) {
                    // The current trim bounds are passed as Long, so the picker starts from the
                    // selected range.
                    val range = Pair(
                        activity.binding!!.layoutTrim.rangeSelector.minValue.toLong(),
                        activity.binding!!.layoutTrim.rangeSelector.maxValue.toLong()
                    )
                    val mediaItem = activity.mediaItem
                    if (mediaItem != null) {
                        // Duration is divided by 1000 with integer truncation, so 95500 becomes
                        // 95.
                        DialogManager.showTimePickerDialog(
                            activity,
                            range,
                            mediaItem.duration / 1000,
                            true,
                            VideoToAudioActionHandler(activity, 2)
                        )
                    }
                }
            }

            else -> {
                if (activity.mediaItem != null) {
                    val range = Pair(
                        activity.binding!!.layoutTrim.rangeSelector.minValue.toLong(),
                        activity.binding!!.layoutTrim.rangeSelector.maxValue.toLong()
                    )
                    val mediaItem = activity.mediaItem
                    if (mediaItem != null) {
                        // This branch matches code 4 except for the false flag and handler code 1.
                        DialogManager.showTimePickerDialog(
                            activity,
                            range,
                            mediaItem.duration / 1000,
                            false,
                            VideoToAudioActionHandler(activity, 1)
                        )
                    }
                }
            }
        }
    }
}
