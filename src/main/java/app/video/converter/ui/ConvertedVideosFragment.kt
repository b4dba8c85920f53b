/*
 * Lists the recorded output paths newest first, showing each file's name with an optional
 * checkbox. Checked rows are kept by adapter position in a SparseBooleanArray, and deleteSelected
 * maps those positions back through videoList, which refreshList sets to the same list it hands
 * the adapter. After deleting it clears the selection before re-querying, so stale positions never
 * point at the shorter list.
 */
package app.video.converter.ui

import android.content.Context
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import app.video.converter.constants.CustomContentProvider
import java.io.File

/** The queue screen's page of finished videos (the recorded results), with selection for deleting. */
class ConvertedVideosFragment : Fragment() {
    /**
     * Holds the same list as the adapter's items, so selection positions index into it.
     */
    var videoList: List<String> = ArrayList()
    var adapter: ConvertedAdapter? = null
    var recyclerView: RecyclerView? = null
    var adContainer: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_converted_videos, container, false)
        adContainer = view.findViewById(R.id.ad_container)
        recyclerView = view.findViewById(R.id.converted_list_recycler_view)
        // The adapter must exist first, as refreshList hands the paths to it.
        initAdapter()
        refreshList()
        return view
    }

    fun initAdapter() {
        adapter = ConvertedAdapter(recyclerView!!.context)
        recyclerView!!.layoutManager = LinearLayoutManager(recyclerView!!.context)
        recyclerView!!.adapter = adapter
    }

    /** Reads the recorded results again, newest first. */
    fun refreshList() {
        // A fragment that is not attached keeps its current list.
        val context = context ?: return
        val paths = ArrayList<String>()
        // Column 0 is file_path; ordering by id descending puts the latest record first.
        context.contentResolver.query(CustomContentProvider.CONTENT_URI, arrayOf("file_path"), null, null, "id DESC")
            ?.use { while (it.moveToNext()) paths.add(it.getString(0)) }
        videoList = paths
        adapter?.setData(paths)
    }

    /** Deletes the checked videos, their files and their records. */
    fun deleteSelected() {
        val adapter = adapter ?: return
        // videoList does not change until refreshList, so every checked position stays valid
        // through the loop.
        for (i in videoList.indices) {
            if (!adapter.selectedItems.get(i, false)) continue
            File(videoList[i]).delete()
            // Removes every record with exactly this path, whether or not the file itself could be
            // deleted.
            requireContext().contentResolver.delete(CustomContentProvider.CONTENT_URI, "file_path = ?", arrayOf(videoList[i]))
        }
        adapter.clearSelection()
        refreshList()
    }

    class ConvertedAdapter(private val context: Context) : RecyclerView.Adapter<ConvertedAdapter.ViewHolder>() {
        private var items: List<String> = ArrayList()
        /**
         * Keys are row positions, present only while that row is checked.
         */
        val selectedItems = SparseBooleanArray()
        /**
         * Only decides whether rows show their checkbox; callers must notify the adapter after
         * changing it.
         */
        var selectionMode = false
        var selectAllChecked = false

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val check: CheckBox = view.findViewById(R.id.cb_select)
            val name: TextView = view.findViewById(R.id.tv_file_name)
        }

        fun setData(list: List<String>) {
            items = list
            notifyDataSetChanged()
        }

        fun selectAll() {
            for (i in items.indices) selectedItems.put(i, true)
            notifyDataSetChanged()
        }

        fun clearSelection() {
            selectedItems.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_converted_video, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.name.text = File(items[position]).name
            holder.check.visibility = if (selectionMode) View.VISIBLE else View.GONE
            // Without clearing the old listener first, setting isChecked on a recycled holder
            // would write this state under the position it was last bound to.
            holder.check.setOnCheckedChangeListener(null)
            holder.check.isChecked = selectedItems.get(position, false)
            // The listener keeps the position of this bind, which the next bind of the holder
            // replaces.
            holder.check.setOnCheckedChangeListener { _, checked ->
                if (checked) selectedItems.put(position, true) else selectedItems.delete(position)
            }
        }
    }
}
