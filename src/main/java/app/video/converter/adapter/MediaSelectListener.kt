/*
 * Handles a tap on a media row in one of two pickers: kind 0 is the search list, any other kind
 * the video grid. Both toggle the item in the shared FilePickerActivity.selectedFiles list, update
 * its isSelected flag and check icon, and report through the adapter's onSelectionChanged. Ids go
 * into Constants.clickedMediaIds on the deselect and add paths only. Once maxSelection is reached
 * without premium or an unlock flag, a single-pick picker swaps the old pick for the new one, and
 * otherwise the position goes to onLimitReached.
 */
package app.video.converter.adapter

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import app.video.converter.R
import app.video.converter.databinding.ItemProcessingBinding
import app.video.converter.model.MediaItem
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.ui.filepicker.page.VideoAdapter
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.gone
import app.video.converter.utils.visible
import app.video.converter.utils.data.Constants
import app.video.converter.utils.data.SharedPref

/**
 * position is captured when the listener is built and is the row redrawn by notifyItemChanged on a
 * swap.
 */
class MediaSelectListener(
    private val item: MediaItem,
    private val owner: Any?,
    private val other: Any?,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as SearchFilesAdapter
                val binding = other as ItemProcessingBinding
                val onMediaSelect = adapter.onSelectionChanged
                val imageView = binding.selectedIcon
                // selectedFiles belongs to FilePickerActivity, so changes made here are visible to
                // other code that reads that list.
                val selectedFiles = FilePickerActivity.selectedFiles.also {
                    Log.e("TAG", "onBindViewHolder: ${it.size}")
                }
                val currentItem = item

                // Tapping a selected item deselects it: id noted, item removed and reported, flag
                // and icon cleared; the return skips all limit logic.
                if (currentItem.isSelected) {
                    Log.e("TAG", "onBindViewHolder: 1")
                    if (!Constants.clickedMediaIds.contains(currentItem.id)) {
                        Constants.clickedMediaIds.add(currentItem.id)
                    }

                    selectedFiles.remove(currentItem)
                    onMediaSelect()
                    currentItem.isSelected = false
                    imageView.gone()
                    return
                }

                // Selection limit reached and nothing lifts it
                if (selectedFiles.size >= adapter.maxSelection &&
                    !AppDataUtils.isPremium() &&
                    !FilePickerActivity.isRewardUnlocked &&
                    !FilePickerActivity.isLimitUnlocked
                ) {
                    // With exactly one file held and a limit of one, the tap replaces the old pick
                    // instead of being refused. Example: A held, tap B: A is cleared and redrawn,
                    // the list emptied and reported, then B flagged, redrawn at position, added
                    // and reported again.
                    if (selectedFiles.size == 1 && adapter.maxSelection == 1) {
                        Log.e("TAG", "onBindViewHolder: 3")
                        val oldMediaIndex = adapter.currentList.indexOf(selectedFiles[0])
                        // The previous pick is dropped even when it is not in this list; only its
                        // row, when shown here, is redrawn.
                        if (oldMediaIndex != -1) {
                            (adapter.currentList[oldMediaIndex] as MediaItem).isSelected = false
                            adapter.notifyItemChanged(oldMediaIndex)
                        }
                        selectedFiles[0].isSelected = false
                        selectedFiles.clear()
                        onMediaSelect()

                        currentItem.isSelected = true
                        if (adapter.maxSelection != 1) {
                            imageView.visible()
                        }
                        adapter.notifyItemChanged(position)
                        selectedFiles.add(currentItem)
                        onMediaSelect()
                    } else {
                        Log.e("TAG", "onBindViewHolder: 4")
                        // For a multi-pick limit the adapter decides the response, and
                        // onSelectionChanged still runs afterwards.
                        adapter.onLimitReached(position)
                        onMediaSelect()
                    }
                } else {
                    Log.e("TAG", "onBindViewHolder: 2")
                    if (!Constants.clickedMediaIds.contains(currentItem.id)) {
                        Constants.clickedMediaIds.add(currentItem.id)
                    }

                    // The item always joins the shared list, but only a multi-pick adapter flags
                    // it and shows its icon.
                    selectedFiles.add(currentItem)
                    if (adapter.maxSelection != 1) {
                        currentItem.isSelected = true
                        imageView.visible()
                    }
                    onMediaSelect()
                }
            }

            else -> {
                // Compared with kind 0, owner and other swap roles here: owner is the view holder
                // and other the adapter.
                val viewHolder = owner as VideoAdapter.ViewHolder
                val adapter = other as VideoAdapter
                val binding = viewHolder.binding
                val onMediaSelect = adapter.onSelectionChanged
                val context = adapter.context
                val currentItem = item

                if (currentItem.isSelected) {
                    if (!Constants.clickedMediaIds.contains(currentItem.id)) {
                        Constants.clickedMediaIds.add(currentItem.id)
                    }

                    // Deselection sets the row foreground to purple, whereas selected rows get
                    // purple1.
                    FilePickerActivity.selectedFiles.remove(currentItem)
                    currentItem.isSelected = false
                    binding.selectedIcon.gone()
                    binding.root.foreground = ColorDrawable(context.getColor(R.color.purple))
                    onMediaSelect()
                    return
                }

                val selectedFiles = FilePickerActivity.selectedFiles
                // Pending items count towards the selection limit
                val totalSelected = selectedFiles.size + SharedPref.getList("pending").size
                // Example: limit 3 with two files held and one pending gives 3, so the limit
                // applies unless premium or an unlock flag is set; with nothing pending the tap
                // would just add.
                if (totalSelected >= adapter.maxSelection &&
                    !AppDataUtils.isPremium() &&
                    !FilePickerActivity.isRewardUnlocked &&
                    !FilePickerActivity.isLimitUnlocked
                ) {
                    // Only compress and convert enforce the limit
                    if ((Constants.currentProcess == PROCESS.VIDEO_COMPRESS || Constants.currentProcess == PROCESS.VIDEO_CONVERT) &&
                        !AppDataUtils.isPremium() &&
                        !FilePickerActivity.isRewardUnlocked &&
                        !FilePickerActivity.isLimitUnlocked
                    ) {
                        // Same swap as the search branch: the previous pick is dropped even when
                        // it is not in this list.
                        if (selectedFiles.size == 1 && adapter.maxSelection == 1) {
                            // Unlike kind 0, this swap reports onSelectionChanged once, only after
                            // the new item is added.
                            val oldMediaIndex = adapter.currentList.indexOf(selectedFiles[0])
                            if (oldMediaIndex != -1) {
                                (adapter.currentList[oldMediaIndex] as MediaItem).isSelected = false
                                adapter.notifyItemChanged(oldMediaIndex)
                            }
                            selectedFiles[0].isSelected = false
                            selectedFiles.clear()

                            currentItem.isSelected = true
                            if (adapter.maxSelection != 1) {
                                binding.selectedIcon.visible()
                                binding.root.foreground = ColorDrawable(context.getColor(R.color.purple1))
                            }
                            adapter.notifyItemChanged(position)
                            selectedFiles.add(currentItem)
                            onMediaSelect()
                        } else {
                            // Here onLimitReached runs with no onSelectionChanged call after it.
                            adapter.onLimitReached(position)
                        }
                    } else {
                        // For any other process the tap is handled exactly like the normal add
                        // path below.
                        if (!Constants.clickedMediaIds.contains(currentItem.id)) {
                            Constants.clickedMediaIds.add(currentItem.id)
                        }

                        selectedFiles.add(currentItem)
                        if (adapter.maxSelection != 1) {
                            currentItem.isSelected = true
                            binding.selectedIcon.visible()
                            binding.root.foreground = ColorDrawable(context.getColor(R.color.purple1))
                        }
                        onMediaSelect()
                    }
                } else {
                    if (!Constants.clickedMediaIds.contains(currentItem.id)) {
                        Constants.clickedMediaIds.add(currentItem.id)
                    }

                    // Normal add path: id noted, item added, and for multi-pick the flag, icon and
                    // purple1 foreground set before the callback.
                    selectedFiles.add(currentItem)
                    if (adapter.maxSelection != 1) {
                        currentItem.isSelected = true
                        binding.selectedIcon.visible()
                        binding.root.foreground = ColorDrawable(context.getColor(R.color.purple1))
                    }
                    onMediaSelect()
                }
            }
        }
    }
}
