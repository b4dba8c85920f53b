/*
 * Lists a fixed set of share targets taken from the companion object, each row an icon and a
 * title. A tap hands the whole (title, icon) pair to the dialog listener's onSelected. Rows are
 * built by inflating the layout and checking its two children by hand, throwing if either is
 * absent. The constructor takes no list, so every instance shows the same `shareTargets` in the
 * same order.
 */
package app.video.converter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.video.converter.R
import app.video.converter.databinding.ItemSocialMediaShareBinding
import app.video.converter.ui.dialog.DialogActionLambda

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlin.Pair

/**
 * `listener` receives the tapped target pair unchanged, so the receiver can match it against
 * `shareTargets`.
 */
class SocialShareAdapter(val listener: DialogActionLambda) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_social_media_share, parent, false)
        // Required children are looked up in turn; the first missing one is reported by its resource name
        var missingId = 2131362431
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362431)
        if (iconView != null) {
            missingId = 2131363050
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363050)
            if (titleView != null) {
                // The inflated root must be a LinearLayout for this cast to succeed.
                return ViewHolder(ItemSocialMediaShareBinding(view as LinearLayout, iconView, titleView))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // The position indexes the shared companion list directly, matching getItemCount.
        val target = shareTargets[position]
        // DiskCacheStrategy.RESOURCE makes Glide keep only the decoded icon on disk, which it
        // reuses on later binds.
        Glide.with(vh.itemView).load(target.second).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(vh.binding.iconView)
        vh.binding.titleView.text = vh.itemView.context.getString(target.first)
        vh.itemView.setOnClickListener { listener.onSelected(target) }
    }

    override fun getItemCount(): Int {
        return shareTargets.size
    }

    inner class ViewHolder(val binding: ItemSocialMediaShareBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * `shareTargets` is shared by all instances and has six entries, so getItemCount always
     * returns 6.
     */
    companion object {
        // Pairs of (title string resource, icon drawable resource)
        val shareTargets: List<Pair<Int, Int>> = listOf(
            Pair(2131952008, 2131231333),
            Pair(2131952342, 2131231415),
            Pair(2131952108, 2131231361),
            Pair(2131952634, 2131231460),
            Pair(2131951992, 2131231327),
            Pair(2131952066, 2131231351)
        )
    }
}
