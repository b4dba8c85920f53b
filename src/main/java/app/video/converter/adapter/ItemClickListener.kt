/*
 * Serves three click targets with one listener, chosen by kind: 0 selects a crop size row, 1 flips
 * a details row between landscape and portrait, and any other value reports a processing task's
 * output file. primary and payload hold a different pair of objects for each kind and are cast
 * back at click time, so every constructor call must pair them to match its kind.
 */
package app.video.converter.adapter

import android.view.View
import androidx.core.content.ContextCompat
import app.video.converter.R
import app.video.converter.databinding.ItemGetDetailsBinding
import app.video.converter.model.TaskInfo
import app.video.converter.ui.queue.ProcessingAdapter
import app.video.converter.utils.CommonUtils
import app.video.converter.utils.FileManager
import app.video.converter.utils.hideKeyboard

class ItemClickListener : View.OnClickListener {

    private val primary: Any
    private val payload: Any
    private val position: Int
    private val kind: Int

    constructor(
        primary: Any,
        position: Int,
        kind: Int,
        payload: Any,
    ) {
        this.primary = primary
        this.position = position
        this.kind = kind
        this.payload = payload
    }

    /**
     * Fixes kind at 2, which reaches the else branch with the adapter as primary and the task as
     * payload.
     */
    constructor(adapter: ProcessingAdapter, position: Int, task: TaskInfo) : this(adapter, position, 2, task)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = primary as CropSizeAdapter
                val holder = payload as CropSizeAdapter.ViewHolder
                val binding = holder.binding
                // Selection uses the holder's live position, while the listener receives the
                // captured one. The old selectedView loses its border before this row's sizeView
                // takes its place.
                adapter.selectedPosition = holder.absoluteAdapterPosition
                adapter.listener.invoke(position)
                adapter.selectedView?.background = null
                adapter.selectedView = binding.sizeView
                adapter.selectedView?.background = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.white_selection_border
                )
            }
            1 -> {
                val binding = primary as ItemGetDetailsBinding
                val adapter = payload as GetDetailsAdapter
                val heightInput = binding.heightInput
                val detailsList = adapter.details
                val widthInput = binding.widthInput
                if (widthInput.isFocused) {
                    widthInput.hideKeyboard()
                } else if (heightInput.isFocused) {
                    heightInput.hideKeyboard()
                }
                // The new orientation is the opposite of this row's. With apply-to-all on row 0,
                // every item gets row 0's dimensions swapped, e.g. 1920 by 1080 becomes 1080 by
                // 1920 for all items.
                val landscape = !detailsList[position].isLandscape
                if (position == 0 && adapter.shouldApplyToAll()) {
                    val height = detailsList[position].height
                    val width = detailsList[position].width
                    for (details in detailsList) {
                        details.width = height
                        details.height = width
                        details.isLandscape = landscape
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    // Swaps width and height without a temporary variable
                    val details = detailsList[position]
                    details.isLandscape = landscape
                    val width = details.width
                    // Example: width 1920 and height 1080 give width 3000, then height 3000 - 1080
                    // = 1920, then width 3000 - 1920 = 1080.
                    details.width = detailsList[position].height + width
                    details.height = details.width - detailsList[position].height
                    details.width = details.width - detailsList[position].height
                    CommonUtils.updateDimensionText(widthInput, heightInput, detailsList[position].width)
                    CommonUtils.updateDimensionText(heightInput, widthInput, detailsList[position].height)
                    adapter.updateFieldsStates(binding.aspectCheckBox, binding.ratioLabel, position)
                    adapter.refreshRatio()
                }
            }
            else -> {
                val adapter = primary as ProcessingAdapter
                val task = payload as TaskInfo
                // Only the first entry of task.destination is turned into the file name passed on.
                val fileName = FileManager.getFullFileName(task.destination[0])
                (adapter.listener)(position, fileName)
            }
        }
    }
}
