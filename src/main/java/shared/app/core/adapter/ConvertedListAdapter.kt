/*
 * Shows each MediaFileInfo with its output file's name and, when an input size is recorded, a
 * details line of input and output resolution and size. Checks are kept by position in
 * selectedItems, not by item. removeItem deletes the file on disk, then the history row, then the
 * list entry.
 */
package shared.app.core.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import app.video.converter.activity.CompressedVideoListActvity
import app.video.converter.constants.CustomContentProvider
import shared.app.core.model.MediaFileInfo
import java.io.File

/**
 * The results list of one tab. It shows the list it is given (the screen's own list, so a removal
 * is seen by both); in selection mode a tap toggles an item's check, otherwise it goes to the
 * listener.
 */
class ConvertedListAdapter(
    private val activity: CompressedVideoListActvity,
    private val listener: ItemSelectionListener,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<ConvertedListAdapter.ViewHolder>() {

    interface ItemSelectionListener {
        fun onItemClick(view: View?, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.cb_select)
        val name: TextView = view.findViewById(R.id.tv_file_name)
        val details: TextView = view.findViewById(R.id.tv_file_details)
    }

    private var items: ArrayList<MediaFileInfo> = ArrayList()
    /**
     * Keys are adapter positions mapped to true; an unchecked position is deleted rather than set
     * to false.
     */
    val selectedItems = SparseBooleanArray()
    /**
     * Only shows or hides the checkboxes; whether a tap toggles a check depends on
     * isSelectionEnabled.
     */
    var isCheckBoxVisible = false
    var isSelectionEnabled = false

    fun setItems(list: ArrayList<MediaFileInfo>) {
        items = list
        notifyDataSetChanged()
    }

    /** Leaving selection mode drops the checks. */
    fun refresh() {
        if (!isSelectionEnabled) {
            selectedItems.clear()
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        for (i in items.indices) {
            selectedItems.put(i, true)
        }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Deletes the file and its history row, then drops the item from the list. A file that is
     * still there after the delete is left for the user to remove by hand.
     */
    fun removeItem(activity: CompressedVideoListActvity, item: MediaFileInfo) {
        val file = File(item.filePath!!)
        // A file that is already gone counts as deleted, so its history row and list entry are
        // still removed.
        if (file.exists() && !file.delete()) {
            CompressedVideoListActvity.showManualDeleteDialog(activity)
            return
        }
        // Deletes the provider row whose id column matches the item's id.
        activity.contentResolver.delete(
            CustomContentProvider.CONTENT_URI, "id=?", arrayOf(item.id.toString())
        )
        // MediaFileInfo does not override equals, so this finds the same instance; an item not in
        // the list leaves the list unchanged.
        val position = items.indexOf(item)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_converted_file, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = File(item.filePath!!).name
        // Without a recorded input size the details line is hidden, whatever the other fields
        // hold.
        if (item.inputFileSize.isNullOrEmpty()) {
            holder.details.visibility = View.GONE
        } else {
            holder.details.visibility = View.VISIBLE
            holder.details.text = activity.getString(
                R.string.converted_file_details, item.inputResolution, item.inputFileSize,
                item.outputResolution, item.outputFileSize
            )
        }
        holder.checkBox.visibility = if (isCheckBoxVisible) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = selectedItems.get(position, false)
        // The checkbox only mirrors the state; taps are handled by the row.
        holder.checkBox.isClickable = false
        // Set again on each bind, the click reads the holder's position at tap time, not the bound
        // one, so a row moved since binding acts on where it is now.
        holder.itemView.setOnClickListener { view ->
            val pos = holder.bindingAdapterPosition
            // NO_POSITION comes while the row is being removed or the data reset; such taps are
            // ignored.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (isSelectionEnabled) {
                if (selectedItems.get(pos, false)) {
                    selectedItems.delete(pos)
                } else {
                    selectedItems.put(pos, true)
                }
                notifyItemChanged(pos)
            } else {
                listener.onItemClick(view, pos)
            }
        }
    }
}
