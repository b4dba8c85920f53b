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

/**
 * This screen lists the format presets, and the adapter passes each selection to
 * SocialMediaActionHandler with code 4.
 */
class SocialMediaSelectActivity : BaseActivity<ActivitySocialMediaSelectBinding>() {
    private lateinit var adapter: SocialMediaSelectAdapter

    override fun logEnhanceEvent() {
        PhUtils.logEvent("ai_quality_enhance")
    }
    override fun onPlayingChanged(isPlaying: Boolean) {
        // Not required
    }
    /**
     * id always holds the view being checked, so the exception names the first required view that
     * is missing.
     */
    override fun inflateBinding(): ActivitySocialMediaSelectBinding {
        val view = layoutInflater.inflate(2131558448, null, false)
        var id = 2131361884
        val bannerView = ViewBindings.findChildViewById<PhShimmerBannerAdView>(view, 2131361884)
        if (bannerView != null) {
            id = 2131361906
            if (ViewBindings.findChildViewById<MaterialToolbar>(view, 2131361906) != null) {
                id = 2131362795
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362795)
                if (recyclerView != null) {
                    id = 2131362951
                    val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362951)
                    if (toolbarView != null) {
                        val toolbarBinding = ToolbarBinding.bind(toolbarView)
                        // The root layout must be a RelativeLayout, or this cast throws.
                        return ActivitySocialMediaSelectBinding(view as RelativeLayout, bannerView, recyclerView, toolbarBinding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun onResume() {
        super.onResume()
        // This runs in onResume, so a purchase made on another screen hides the banner and the
        // premium icon on return.
        if (AppDataUtils.isPremium()) {
            binding!!.bannerView.hide()
            binding!!.toolbar.actionIcon.hide()
        }
    }

    override fun setupViews() {

        binding!!.toolbar.titleLabel.text = getString(R.string.select_format)
        // Code 5 reaches the else branch, which casts to SocialMediaSelectActivity and finishes.
        binding!!.toolbar.backIcon.setOnClickListener(SocialMediaClickListener(this, 5))

        // Each entry pairs an icon with two string resources, and list order sets the adapter
        // positions.
        val itemList = listOf(
            R.drawable.ic_reel to (2131952625 to 2131952626),
            R.drawable.ic_reel to (2131952623 to 2131952624),

            R.drawable.ic_blink to (2131952064 to 2131952065),
            R.drawable.ic_blink to (2131952062 to 2131952063),

            R.drawable.ic_bars to (2131952004 to 2131952005),
            R.drawable.ic_bars to (2131952002 to 2131952003)
        )

        adapter = SocialMediaSelectAdapter(itemList, SocialMediaActionHandler(this, 4))
        binding!!.recyclerView.adapter = adapter

    }

    override fun closeScreen() {
        finish()
    }
}
