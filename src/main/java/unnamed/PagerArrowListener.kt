package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.video.converter.R
import app.video.converter.activity.MutipleProcessScreenActivity

/** The arrows of the process screen's pager of picked files: 0 next, 1 previous. */
class PagerArrowListener(private val mode: Int, private val activity: MutipleProcessScreenActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val pager = activity.findViewById<ViewPager>(R.id.videoSlidder)
        pager.currentItem = pager.currentItem + if (mode == 0) 1 else -1
    }
}
