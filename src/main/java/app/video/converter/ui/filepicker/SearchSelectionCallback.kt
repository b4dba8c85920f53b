/*
 * Receives a Boolean as p1 and selects one item. It adds the item to the shared
 * FilePickerActivity.selectedItems and marks it so the adapter redraws that row. Mode 0 works on
 * SearchFilesActivity and also records the id in Constants.selectedIds. Any other mode works on a
 * VideoPage, checks the selection limit and bounds first, and never touches Constants.selectedIds.
 */
package app.video.converter.ui.filepicker

import app.video.converter.model.MediaItem
import app.video.converter.ui.filepicker.page.VideoPage
import app.video.converter.utils.data.Constants

/**
 * Marks the item at [position] as selected once the reward callback fires.
 */
class SearchSelectionCallback(private val position: Int, private val mode: Int, private val target: Any) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val activity = target as SearchFilesActivity
                // Both outcomes select the item the same way; only the true branch sets
                // selectionChanged when the adapter is null.
                if (p1 as Boolean) {
                    activity.adapter?.let { adapter ->
                        if (adapter.currentList[position] == null) return@let
                        val item = adapter.currentList[position] as MediaItem
                        // The id is added only if it is absent, so repeated selection does not
                        // record it twice in that collection.
                        if ((Constants.selectedIds).contains(item.id).not())
                            Constants.selectedIds.add(item.id)
                        FilePickerActivity.selectedItems.add(item)
                        item.isSelected = true
                        // listSize is refreshed to the current list size before the row is
                        // redrawn.
                        adapter.listSize = adapter.currentList.size
                        adapter.notifyItemChanged(position)
                    }
                    FilePickerActivity.selectionChanged = true
                } else {
                    activity.adapter?.let { adapter ->
                        FilePickerActivity.selectionChanged = true
                        if (adapter.currentList[position] == null) return@let
                        val item = adapter.currentList[position] as MediaItem
                        if ((Constants.selectedIds).contains(item.id).not())
                            Constants.selectedIds.add(item.id)
                        FilePickerActivity.selectedItems.add(item)
                        item.isSelected = true
                        adapter.listSize = adapter.currentList.size
                        adapter.notifyItemChanged(position)
                    }
                }
            }

            else -> {
                val page = target as VideoPage
                p1 as Boolean
                // When canSelectMore reports false, the callback returns before any change.
                if (Constants.canSelectMore(page).not()) return
                // Out-of-range positions and entries that are not a MediaItem return without
                // change.
                page.adapter?.also { adapter ->
                    if (position < 0 || position >= adapter.currentList.size) return
                    val item = adapter.currentList[position]
                    if (item !is MediaItem) return
                    item.isSelected = true
                    adapter.listSize = adapter.currentList.size
                    FilePickerActivity.selectedItems.add(item)
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
