/*
 * Binds a list of MediaFile items to rows that show each file's name and its size formatted by
 * ProgressCalculator. Assigning a new list to items does not notify the adapter, so the caller
 * must call a notify method afterwards.
 */
package app.video.converter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import app.video.converter.model.MediaFile
import app.video.converter.utils.ProgressCalculator

/** The files picked for a several-files run: name and size of each. */
class FilelistAdapter(private val activity: Activity) : RecyclerView.Adapter<FilelistAdapter.ViewHolder>() {

    var items: List<MediaFile> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_file_name)
        val size: TextView = view.findViewById(R.id.tv_file_size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_selected_file, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = items[position].name
        // The size is held as text; a null or non-numeric value is formatted as 0.
        holder.size.text = ProgressCalculator.formatSize(items[position].size?.toLongOrNull() ?: 0L)
    }
}
