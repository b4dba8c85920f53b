/*
 * Shows media files as rows with a thumbnail, name, size, duration and resolution, and reports a
 * tapped row by its adapter position. On each bind the file at the item's path is probed with
 * FFprobeKit, and its duration is shown only when the item carries no positive duration of its
 * own. Glide loads the thumbnail from the same path and falls back to a fixed drawable if that
 * fails. Once an image is ready, the thumbnail view's height is reset to match the image's aspect
 * ratio at the view's current width.
 */
package app.video.converter.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.video.converter.R
import app.video.converter.databinding.ItemThumbBinding
import app.video.converter.model.MediaItem
import app.video.converter.utils.formatDuration
import app.video.converter.utils.formatFileSize
import app.video.converter.utils.formatMillis

import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.MediaInformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * `media` is the caller's list, read by position on every bind, so changes to it appear only after
 * the matching notify call.
 */
class ThumbAdapter(val media: ArrayList<MediaItem>, var selectedPosition: Int, var durationVisible: Boolean, var spacing: Int, val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_thumb, parent, false)
        // Required children are looked up in turn; the first missing one is reported by its resource name
        var missingId = 2131362434
        val thumbView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362434)
        if (thumbView != null) {
            missingId = 2131362469
            val topLineView = ViewBindings.findChildViewById<View>(view, 2131362469)
            if (topLineView != null) {
                missingId = 2131362470
                val bottomLineView = ViewBindings.findChildViewById<View>(view, 2131362470)
                if (bottomLineView != null) {
                    missingId = 2131363011
                    val durationView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363011)
                    if (durationView != null) {
                        missingId = 2131363013
                        val nameView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363013)
                        if (nameView != null) {
                            missingId = 2131363014
                            val sizeView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363014)
                            if (sizeView != null) {
                                missingId = 2131363130
                                val resolutionView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363130)
                                if (resolutionView != null) {
                                    // The root must be a RelativeLayout. The two line views are
                                    // bound as plain Views.
                                    return ViewHolder(
                                        ItemThumbBinding(
                                            view as RelativeLayout, thumbView, topLineView, bottomLineView,
                                            durationView, nameView, sizeView, resolutionView
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val item = media[position]
        run {
            vh.binding.nameView.text = item.name
            vh.binding.sizeView.text = formatFileSize(item.size)
            // getMediaInformation probes the file synchronously and returns a session, whose
            // mediaInformation is null when probing fails.
            val mediaInformation: MediaInformation? = FFprobeKit.getMediaInformation(item.path).mediaInformation
            // The probed duration is a string in seconds, and a missing or unparsable value
            // becomes 0.0. For example, "12.5" turns into 12500.0 milliseconds, and toLong later
            // truncates it to 12500.
            val duration = (mediaInformation?.duration?.toDoubleOrNull() ?: 0.0) * 1000
            // A positive item duration is used as is. Zero or a negative value falls back to the
            // probed milliseconds, which can themselves be 0.
            if (item.duration <= 0) {
                vh.binding.durationView.text = formatMillis(duration.toLong(), false)
            } else {
                vh.binding.durationView.text = formatDuration(item.duration)
            }
        }
        // error() chains a second request for a fixed drawable, used only when loading the path
        // fails. DiskCacheStrategy.ALL caches both the source data and the decoded result.
        Glide.with(vh.itemView).load(item.path).error(Glide.with(vh.itemView).load(2131231067).diskCacheStrategy(DiskCacheStrategy.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // Returning false lets Glide go on to the chained error request.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // post defers the resize until after Glide has set the drawable and the view has a
                // measured width.
                vh.binding.thumbView.post {
                    val drawable = vh.binding.thumbView.drawable
                    // Drawables without a positive intrinsic size are skipped, which avoids
                    // dividing by zero and setting a nonsense height.
                    if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                        // height = width / (intrinsicWidth / intrinsicHeight). For example, a view
                        // 300 px wide showing a 1920x1080 image gives 300 / 1.777… = 168.75, which
                        // truncates to 168.
                        vh.binding.thumbView.layoutParams.height = (vh.binding.thumbView.width.toFloat() / (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)).toInt()
                        vh.binding.thumbView.requestLayout()
                    }
                }
                // Returning false lets Glide put the resource into the target itself.
                return false
            }
        }).into(vh.binding.thumbView)
        // The width and height are passed as format arguments to the resolution string.
        vh.binding.resolutionView.text = vh.itemView.context.getString(2131952638, item.width, item.height)
        // The position captured at bind time is what reaches onItemClick.
        vh.itemView.setOnClickListener { onItemClick(position) }
    }

    override fun getItemCount(): Int {
        return media.size
    }

    inner class ViewHolder(val binding: ItemThumbBinding) : RecyclerView.ViewHolder(binding.rootView)
}
