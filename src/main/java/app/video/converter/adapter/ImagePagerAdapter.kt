/*
 * Feeds a pager with one page per URI in the given list, loading each image into the page's
 * binding with Glide.
 */
package app.video.converter.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.databinding.ItemPreviewImageBinding
import com.bumptech.glide.Glide

/** Pages of the image preview, one image each. */
class ImagePagerAdapter(private val uris: ArrayList<Uri>) : RecyclerView.Adapter<ImagePagerAdapter.ViewHolder>() {
    class ViewHolder(val binding: ItemPreviewImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemPreviewImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Glide bound to the image view cancels any earlier load on it when the holder is reused
         * for another page.
         */
        Glide.with(holder.binding.image).load(uris[position]).into(holder.binding.image)
    }

    override fun getItemCount() = uris.size
}
