/*
 * Shows a list of social-media choices, each row holding an icon, a title and a subtitle, and
 * reports a tapped row to a handler. onCreateViewHolder inflates the row layout and checks its
 * children by hand, throwing on the first one it cannot find. onBindViewHolder then fills a row
 * from the matching `selection` entry: Glide loads the icon, and the nested pair gives the title
 * and subtitle string resources. The title resource also serves as the value passed to `listener`,
 * so a row is identified by its title.
 */
package app.video.converter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.video.converter.R
import app.video.converter.databinding.ItemSocialMediaSelectBinding
import app.video.converter.ui.tools.socialmedia.SocialMediaActionHandler

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlin.Pair

/**
 * Each `selection` entry is (icon resource, (title string resource, subtitle string resource)),
 * read by position on every bind.
 */
class SocialMediaSelectAdapter(val selection: List<Pair<Int, Pair<Int, Int>>>, val listener: SocialMediaActionHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_social_media_select, parent, false)
        // Required children are looked up in turn; the first missing one is reported by its resource name
        var missingId = R.id.iconView
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iconView)
        if (iconView != null) {
            missingId = R.id.ivArrow
            // `ivArrow` is only checked for presence and is not kept in the binding built below.
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivArrow) != null) {
                missingId = R.id.layText
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layText) != null) {
                    missingId = R.id.tvMessage
                    val subtitleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvMessage)
                    if (subtitleView != null) {
                        missingId = R.id.tvTitle
                        val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                        if (titleView != null) {
                            // The inflated root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return ViewHolder(ItemSocialMediaSelectBinding(view as ConstraintLayout, iconView, subtitleView, titleView))
                        }
                    }
                }
            }
        }
        // This runs only when a lookup returned null, and `missingId` still holds the id of that
        // lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val item = selection[position]
        val target = item.second
        // With DiskCacheStrategy.NONE, nothing from this icon load is written to Glide's disk
        // cache.
        Glide.with(vh.itemView).load(item.first).diskCacheStrategy(DiskCacheStrategy.NONE).into(vh.binding.iconView)
        vh.binding.titleView.text = vh.itemView.context.getString(target.first)
        vh.binding.subtitleView.text = vh.itemView.context.getString(target.second)
        // The listener is replaced on each bind, so a recycled row reports its current item. For
        // example, entry (a, (b, c)) calls listener(b) when tapped.
        vh.binding.rootView.setOnClickListener { listener(target.first) }
    }

    override fun getItemCount(): Int {
        return selection.size
    }

    inner class ViewHolder(val binding: ItemSocialMediaSelectBinding) : RecyclerView.ViewHolder(binding.rootView)
}
