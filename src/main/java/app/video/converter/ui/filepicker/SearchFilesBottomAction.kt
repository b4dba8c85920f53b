/*
 * Runs when the search screen's bottom action fires. For convert and compress it only shows the
 * go-next button while any item is selected. For any other process it ends the search with a
 * result carrying navigate and the activity's updateList flag.
 */
package app.video.converter.ui.filepicker

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.core.os.bundleOf
import app.video.converter.databinding.ActivitySearchFilesBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.utils.data.Constants
import app.video.converter.utils.hide
import app.video.converter.utils.show

class SearchFilesBottomAction(private val activity: SearchFilesActivity) : () -> Unit {

    override fun invoke() {
        if (Constants.process == PROCESS.VIDEO_CONVERT || Constants.process == PROCESS.VIDEO_COMPRESS) {
            if (FilePickerActivity.selectedItems.isNotEmpty()) (activity.binding as ActivitySearchFilesBinding).btnGoNext.show()
            else (activity.binding as ActivitySearchFilesBinding).btnGoNext.hide()
        } else {
            // Navigate is always true here, so the caller only needs updateList to tell the cases
            // apart.
            val intent = Intent().putExtras(
                bundleOf(
                    "navigate" to true,
                    "update" to activity.updateList
                )
            )
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
    }
}
