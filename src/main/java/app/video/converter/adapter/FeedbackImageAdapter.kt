/*
 * Shows a list of image URIs loaded with Glide and reports taps on an image or on its remove
 * control to a FeedbackImageListener. The adapter never changes imageUris itself, so whoever
 * handles onImageRemoved must edit the list and notify the adapter.
 */
package app.video.converter.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import com.bumptech.glide.Glide

/** The images attached to a feedback: a tap opens one, its remove label drops it. */
class FeedbackImageAdapter : RecyclerView.Adapter<FeedbackImageAdapter.ViewHolder>() {
    var imageListener: FeedbackImageListener? = null
    val imageUris: MutableList<Uri> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivImage)
        val remove: View = view.findViewById(R.id.ivRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.image).load(imageUris[position]).into(holder.image)
        holder.image.setOnClickListener {
            // The position is read at click time rather than bind time, so a click after earlier
            // items were removed still reports the right URI; NO_POSITION means the item is
            // already gone.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) imageListener?.onImageClicked(imageUris[pos], pos)
        }
        holder.remove.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) imageListener?.onImageRemoved(imageUris[pos], pos)
        }
    }

    override fun getItemCount() = imageUris.size
}
