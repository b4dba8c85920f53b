/*
 * Shows a swipeable pager of images whose Uris come from the launching intent, opening at the
 * requested position and keeping a text label set to the path of the page in view. initView reads
 * the intent extras, builds the adapter, jumps to the start page, then registers a page callback
 * that refreshes the label on every page change.
 */
package app.video.converter.ui.feedback

import android.net.Uri

import androidx.viewpager2.widget.ViewPager2

import app.video.converter.adapter.ImagePagerAdapter
import app.video.converter.ui.BaseActivity
import app.video.converter.databinding.ActivityImagePreviewBinding

class ImageViewActivity : BaseActivity<ActivityImagePreviewBinding>() {

    /**
     * Filled only in initView, with an empty list when the extra is absent, so reading it earlier
     * throws.
     */
    lateinit var uriList: ArrayList<Uri>

    override fun inflateBinding() = ActivityImagePreviewBinding.inflate(layoutInflater)

    override fun closeActivity() {
        finish()
    }

    override fun setupListeners() {
        binding!!.apply {
            ivBack.setOnClickListener { closeActivity() }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun initView() {
        uriList =
            intent.getParcelableArrayListExtra("uri_list") ?: ArrayList()
        val pos = intent.getIntExtra("position", 0)
        val adapter = ImagePagerAdapter(uriList)

        if (uriList.isNotEmpty()) binding!!.tvPath.text = uriList[pos].path

        binding!!.viewPager.adapter = adapter
        // Passing false skips the scroll animation, so the pager opens directly on the chosen
        // image.
        binding!!.viewPager.setCurrentItem(pos, false)

        // Keep the shown path in sync with the visible page
        binding!!.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (uriList.isNotEmpty())
                    binding!!.tvPath.text = uriList[position].path
            }
        })
    }
}
