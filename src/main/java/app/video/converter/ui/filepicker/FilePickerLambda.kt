/*
 * Acts as one callback whose mode decides both its action and what target must be. Mode 0 handles
 * a tap in the preview list, 1 passes a boolean to a stored function, 2 applies a new sort, and 3
 * compares two media items by path. Any other value shows a rewarded ad before a search result is
 * selected. Each branch casts target and p1 to the types it expects, so a mismatched pair throws a
 * ClassCastException.
 */
package app.video.converter.ui.filepicker

import androidx.core.os.bundleOf
import app.video.converter.R
import app.video.converter.model.MediaItem
import app.video.converter.ui.filepicker.page.VideoPage
import app.video.converter.ui.play.PlayerActivity
import app.video.converter.utils.PhUtils
import java.util.stream.Collectors

/**
 * Shared callback for the file picker screens; [mode] selects the behaviour and the type of [target].
 */
class FilePickerLambda(private val target: Any, private val mode: Int) : (Any?) -> Any? {

    /**
     * Only mode 3 returns a Boolean; every other mode falls through to Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val activity = target as PreviewFilesActivity
                val position = p1 as Int
                val selectedIds = activity.selectedIds
                activity.adapter?.apply {
                    // In selection mode a tap toggles that item's id; outside it, the tap opens
                    // the player on every preview path, starting at that position.
                    if (isSelectionMode) {
                        val id = PreviewFilesActivity.previewItems()[position].id
                        if (selectedIds.contains(id)) selectedIds.remove(id) else selectedIds.add(id)
                        notifyItemChanged(position)
                        // Select-all is marked only when every preview item is selected, for
                        // example 3 of 3 but not 2 of 3.
                        activity.updateSelectAll(selectedIds.size == PreviewFilesActivity.previewItems().size)
                    } else {
                        activity.openActivity(
                            PlayerActivity::class.java,
                            false,
                            bundleOf(
                                "videos" to PreviewFilesActivity.previewItems().stream()
                                    .map(FunctionAdapter({ item: Any? -> (item as MediaItem).path }, 0))
                                    .collect(Collectors.toList()),
                                "position" to position
                            )
                        )

                    }
                }
            }

            1 -> {
                val function = target as (Boolean) -> Unit
                val boolean = p1 as Boolean
                function(boolean)
                FilePickerActivity.selectionChanged = true
            }

            2 -> {

                val activity = target as FilePickerActivity

                // The new sort type, with the stored sortOrder, is applied only to the first page
                // and only when pages is not null.
                activity.sortType = p1 as Int
                activity.pages?.let { adapters ->
                    (adapters[0].second as VideoPage).applySort(activity.sortType, activity.sortOrder)
                }
            }

            3 -> {
                val item = target as MediaItem
                // Items match by path alone, so two items with different ids but the same path
                // compare equal.
                return (p1 as MediaItem).path == item.path
            }

            else -> {
                val activity = target as SearchFilesActivity
                // The stored position is handed to SearchSelectionCallback in mode 0, which
                // selects that item when it is called.
                activity.selectedPosition = p1 as Int
                PhUtils.showRewardedAd(
                    activity,
                    activity.getString(R.string.app_name),
                    SearchSelectionCallback(
                        position = activity.selectedPosition,
                        mode = 0,
                        target = activity
                    )
                )
            }
        }
        return Unit
    }
}
