/*
 * Lists six social-media share targets, each an icon with title and description strings, in a
 * RecyclerView. The binding is built by hand in inflateBinding. setupViews then fills the toolbar
 * and the list, and onResume hides the banner and the toolbar action icon for premium users. Taps
 * on the list go to a SocialMediaActionHandler, and the back icon closes the screen.
 */
package app.video.converter.ui.tools.socialmedia

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.video.converter.R
import app.video.converter.adapter.SocialMediaSelectAdapter
import app.video.converter.ui.BaseActivity
import app.video.converter.databinding.ActivitySocialMediaSelectBinding
import app.video.converter.databinding.ToolbarBinding
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.PhUtils
import app.video.converter.utils.hide
import com.google.android.material.appbar.MaterialToolbar
import com.telriro.ads.banner.PhShimmerBannerAdView

class SocialMediaSelectActivity : BaseActivity<ActivitySocialMediaSelectBinding>() {
    private lateinit var adapter: SocialMediaSelectAdapter

    override fun logEnhanceEvent() {
        PhUtils.logEvent("ai_quality_enhance")
    }
    override fun onPlayingChanged(isPlaying: Boolean) {
        // Not required
    }
    /**
     * Views are bound by hand, and the required children are checked in order: banner, app
     * toolbar, list, toolbar include. id is advanced before each lookup, so the exception names
     * the first one missing. The app toolbar is checked but not kept in the binding.
     */
    override fun inflateBinding(): ActivitySocialMediaSelectBinding {
        val view = layoutInflater.inflate(R.layout.activity_social_media_select, null, false)
        var id = R.id.bannerView
        val bannerView = ViewBindings.findChildViewById<PhShimmerBannerAdView>(view, R.id.bannerView)
        if (bannerView != null) {
            id = R.id.appToolbar
            if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.appToolbar) != null) {
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    id = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                    if (toolbarView != null) {
                        val toolbarBinding = ToolbarBinding.bind(toolbarView)
                        return ActivitySocialMediaSelectBinding(view as RelativeLayout, bannerView, recyclerView, toolbarBinding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * This runs on every resume, so the banner and action icon are hidden once premium applies,
     * even if this screen was already open.
     */
    override fun onResume() {
        super.onResume()
        if (AppDataUtils.isPremium()) {
            binding!!.bannerView.hide()
            binding!!.toolbar.actionIcon.hide()
        }
    }

    override fun setupViews() {

        binding!!.toolbar.titleLabel.text = getString(R.string.select_format)
        // Code 5 falls to the listener's else branch, which finishes this activity.
        binding!!.toolbar.backIcon.setOnClickListener(SocialMediaClickListener(this, 5))

        // Each entry pairs an icon with a (title, description) pair of string ids. Each icon is
        // used by two consecutive entries, and the order here sets the list order.
        val itemList = listOf(
            R.drawable.ic_reel to (R.string.whats_status to R.string.whats_status_desc),
            R.drawable.ic_reel to (R.string.whats_share to R.string.whats_share_desc),

            R.drawable.ic_blink to (R.string.instagram_story to R.string.instagram_story_desc),
            R.drawable.ic_blink to (R.string.instagram_reel to R.string.instagram_reel_desc),

            R.drawable.ic_bars to (R.string.facebook_story to R.string.facebook_story_desc),
            R.drawable.ic_bars to (R.string.facebook_reel to R.string.facebook_reel_desc)
        )

        // Item taps go to the action handler with code 4.
        adapter = SocialMediaSelectAdapter(itemList, SocialMediaActionHandler(this, 4))
        binding!!.recyclerView.adapter = adapter

    }

    override fun closeScreen() {
        finish()
    }
}
