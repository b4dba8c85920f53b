/*
 * Updates the preview pager's arrows as pages change. It also offers a static helper that fills
 * one output's result labels; ProcessPageListener calls super.onPageSelected and then this helper.
 */
package app.video.converter.base

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.video.converter.R

/** Shows the pager arrows that lead somewhere from the selected page of picked files. */
open class PreviewPageListener(private val activity: Activity, private val items: List<*>) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // The previous arrow shows on every page but the first: with 3 items, page 0 hides it and
        // pages 1 and 2 show it.
        activity.findViewById<View>(R.id.iv_previous).visibility = if (position > 0) View.VISIBLE else View.GONE
        // The next arrow shows until the last page: with 3 items, pages 0 and 1 show it and page 2
        // hides it. With no items, size - 1 is -1, so it stays hidden.
        activity.findViewById<View>(R.id.iv_next).visibility =
            if (position < items.size - 1) View.VISIBLE else View.GONE
    }

    companion object {
        /** The result labels of one output. */
        @JvmStatic
        fun showDetails(activity: Activity, inRes: String?, outRes: String?, inSize: String?, outSize: String?, path: String?) {
            activity.findViewById<android.widget.TextView>(R.id.tv_original_resolution).text = inRes
            activity.findViewById<android.widget.TextView>(R.id.tv_compressed_resolution).text = outRes
            activity.findViewById<android.widget.TextView>(R.id.tv_size_original).text = inSize
            activity.findViewById<android.widget.TextView>(R.id.tv_size_compressed).text = outSize
            // The internal storage root is shown as PhoneStorage; a null path leaves the label
            // empty.
            activity.findViewById<android.widget.TextView>(R.id.tv_custompath).text =
                path?.replace("/storage/emulated/0", "PhoneStorage")
        }
    }
}
