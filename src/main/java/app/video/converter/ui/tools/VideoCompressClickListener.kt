/*
 * Handles taps on the compress screen, with the constructor id picking the action. Ids 0 to 2 open
 * a DropDownMenu under one of three anchors and style its content through DialogManager. Each then
 * turns that anchor's arrow to 180 degrees over 200 ms and attaches a CompressArrowResetListener
 * for dismissal. Each menu reports back through a VideoCompressCallback with its own id. Id 3
 * closes the screen, id 4 opens the file dialog, and id 5 or any other id steps the preview pager
 * back or forward. The reset ids do not follow the menu ids: menu 0 uses 1 and menu 1 uses 0.
 */
package app.video.converter.ui.tools

import android.view.View
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dropdown.DropDownMenu
import app.video.converter.utils.DataHolder
import app.video.converter.utils.FileManager

class VideoCompressClickListener(
    private val activity: VideoCompressActivity,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // Menu type 0 gets no extra text, and its picks go to callback id 3.
                DropDownMenu(
                    activity,
                    0,
                    null,
                    VideoCompressCallback(
                        activity,
                        3
                    )
                ).apply {
                    showAsDropDown(activity.binding.firstDropDown)
                    DialogManager.applyViewStyle(contentView)

                    activity.binding.firstDropDownArrow.apply {
                        // rotation sets an absolute angle, so opening the menu again keeps the
                        // arrow at 180 rather than turning it further.
                        animate().rotation(180f).setDuration(200).start()
                    }
                    setOnDismissListener(
                        CompressArrowResetListener(
                            activity,
                            1
                        )
                    )
                }
            }
            1 -> {
                // The extra text is a string resource only when more than one video is selected: 2
                // selected gives the text and 1 gives null.
                DropDownMenu(
                    activity,
                    1,
                    if (VideoCompressActivity.selectedItems.size > 1) activity.getString(2131952340) else null,
                    VideoCompressCallback(
                        activity,
                        2
                    )
                ).apply {
                    showAsDropDown(activity.binding.secondDropDown)
                    DialogManager.applyViewStyle(contentView)

                    activity.binding.secondDropDownArrow.apply {
                        animate().rotation(180f).setDuration(200).start()
                    }
                    setOnDismissListener(
                        CompressArrowResetListener(
                            activity,
                            0
                        )
                    )
                }
            }
            2 -> {
                // Passes the longer side of the first selected video as text, so 1280 x 720 gives
                // "1280". This reads selectedItems[0], so at least one item must be selected.
                DropDownMenu(
                    activity,
                    2,
                    maxOf(
                        VideoCompressActivity.selectedItems[0].width,
                        VideoCompressActivity.selectedItems[0].height
                    ).toString(),
                    VideoCompressCallback(
                        activity,
                        4
                    )
                ).apply {
                    showAsDropDown(activity.binding.thirdDropDown)
                    DialogManager.applyViewStyle(contentView)

                    activity.binding.thirdDropDownArrow.apply {
                        animate().rotation(180f).setDuration(200).start()
                    }
                    setOnDismissListener(
                        CompressArrowResetListener(
                            activity,
                            2
                        )
                    )
                }
            }
            3 -> {
                activity.finish()
            }

            4 -> {
                // Does nothing with no selection. Otherwise the list is stored on
                // DataHolder.holder when one exists, and the dialog gets the first file's
                // extension and callback id 1.
                if (VideoCompressActivity.selectedItems.isNotEmpty()) {
                    DataHolder.holder?.items = VideoCompressActivity.selectedItems
                    DialogManager.showFileDialog(
                        activity,
                        VideoCompressActivity.selectedItems,
                        FileManager.getExtension(VideoCompressActivity.selectedItems[0].path),
                        VideoCompressCallback(
                            activity,
                            1
                        ),
                        null,
                    )
                }
            }

            5 -> {
                activity.binding.previewLayout.viewPager.run {
                    // The decremented index is handed to the pager as it is, with no bound checked
                    // here.
                    currentItem -= 1
                }
            }
            else -> {
                activity.binding.previewLayout.viewPager.run {
                    currentItem += 1
                }
            }
        }
    }
}
