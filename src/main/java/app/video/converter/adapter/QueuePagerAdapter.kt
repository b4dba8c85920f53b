/*
 * Backs the queue screen's two-tab pager with fragments the host assigns before paging starts. The
 * tab count and the tab titles both come from the titles array.
 */
package app.video.converter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.video.converter.ui.ConvertedVideosFragment
import app.video.converter.ui.ConvertingVideosFragment

/** The two pages of the queue screen: the jobs still to run, and the finished videos. */
class QueuePagerAdapter(fm: FragmentManager, private val titles: Array<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var convertingFragment: ConvertingVideosFragment? = null
    var convertedFragment: ConvertedVideosFragment? = null

    override fun getCount(): Int = titles.size

    /**
     * Position 0 gives the queue fragment and any other position the finished one. Both fields
     * must be set before the pager asks, or the !! throws.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) convertingFragment!! else convertedFragment!!

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
