/*
 * Handles every button of the preview screen through one listener class, with mode choosing the
 * action: continue to the next tool, go back, toggle select-all, cancel selection, delete, or
 * enter selection mode. The selection branches share the activity's selectedIds set and the
 * adapter's isSelectionMode flag. Each change is followed by an adapter refresh and a select-all
 * or toolbar update, so the screen matches the set.
 */
package app.video.converter.ui.filepicker

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import app.video.converter.R
import app.video.converter.databinding.ActivityPreviewFilesBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.tools.GetDetailsFromUserActivity
import app.video.converter.ui.tools.VideoCompressActivity
import app.video.converter.ui.tools.VideoFormatChangeActivity
import app.video.converter.utils.data.Constants
import app.video.converter.utils.hide
import app.video.converter.utils.show
import app.video.converter.utils.showToast

/**
 * Click handler of [PreviewFilesActivity]; [mode] selects which button it serves.
 */
class PreviewFilesClickListener(
    private val activity: PreviewFilesActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val missingItems = activity.missingDetailItems
                if (Constants.isDetailsRequired()) {
                    // Missing items are collected only while the list is empty, so clicking again
                    // does not add the same items twice. An item counts as missing when its width
                    // or height is 0.
                    if (missingItems.isEmpty()) {
                        val selected =
                            FilePickerActivity.selectedItems.filter { it.width == 0 || it.height == 0 }
                        missingItems.addAll(selected)
                    }
                    activity.detailsLauncher.launch(Intent(activity, GetDetailsFromUserActivity::class.java))
                } else {
                    // Any other process opens nothing.
                    if (Constants.process == PROCESS.VIDEO_COMPRESS) {
                        activity.openActivity(
                            VideoCompressActivity::class.java,
                            false
                        )
                    } else if (Constants.process == PROCESS.VIDEO_CONVERT) {
                        activity.openActivity(
                            VideoFormatChangeActivity::class.java,
                            false
                        )
                    }
                }
            }

            1 -> {
                activity.onBackClicked()
            }

            2 -> {

                val selectedIds = activity.selectedIds

                // Select is true when at least one listed item is unselected. With 3 items and 2
                // selected, all 3 become selected; with all 3 selected, the set is cleared. A null
                // adapter gives false.
                val select = activity.adapter?.currentList?.any { it.id !in selectedIds } == true

                selectedIds.clear()

                if (select) {
                    activity.adapter?.apply {
                        selectedIds.addAll(
                            elements = currentList.map { it.id }
                        )
                    }
                }

                activity.adapter?.notifyDataSetChanged()
                activity.updateSelectAll(select)
            }

            3 -> {
                // Leaving selection mode drops every id and resets the toolbar, undoing what the
                // last branch of this listener set up.
                activity.adapter!!.isSelectionMode = false
                activity.updateSelectAll(false)
                activity.selectedIds.clear()
                activity.adapter!!.notifyDataSetChanged()
                activity.resetToolbar()
            }

            4 -> {
                val selectedIds = activity.selectedIds
                activity.adapter?.apply {
                    if (selectedIds.isEmpty()) activity.showToast(R.string.string_nothing_to_delete)
                    else {
                        // Prevent DoubleClick
                        (activity.binding as ActivityPreviewFilesBinding).btnDelete.isEnabled = false
                        // The button is re-enabled on the main thread 500 ms later, after the
                        // deletion below has already run.
                        Looper.getMainLooper()?.let {
                            Handler(it).postDelayed({
                                (activity.binding as ActivityPreviewFilesBinding).btnDelete.isEnabled = true
                            }, 500)
                        }
                        val ref = PreviewFilesActivity.previewItems()
                        // Ids with no matching preview item map to null and are dropped before
                        // removal.
                        val mediaItems = selectedIds.map { id ->
                            PreviewFilesActivity.previewItems().find { it.id == id }
                        }
                        ref.removeAll(mediaItems.filterNotNull())
                        // The remove extra tells the caller that the preview list shrank.
                        activity.setResult(
                            RESULT_OK, Intent().putExtras(
                                bundleOf("remove" to true)
                            )
                        )
                        // With items left, the screen returns to normal mode; once the last one is
                        // removed, the activity closes.
                        if (PreviewFilesActivity.previewItems().isNotEmpty()) {
                            this.isSelectionMode = false
                            selectedIds.clear()
                            activity.adapter?.notifyDataSetChanged()
                            activity.resetToolbar()
                        } else activity.finish()
                    }
                }
            }

            else -> {
                // takeIf makes a second tap while already selecting do nothing.
                activity.adapter?.takeIf { !it.isSelectionMode }?.apply {
                    isSelectionMode = true
                    notifyDataSetChanged()
                    (activity.binding as ActivityPreviewFilesBinding).run {
                        btnSelect.hide()
                        btnSelectAll.show()
                        btnCancel.show()
                        btnDelete.show()
                    }
                }
            }
        }
    }
}
