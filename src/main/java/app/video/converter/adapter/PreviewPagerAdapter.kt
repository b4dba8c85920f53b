package app.video.converter.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.video.converter.R
import com.devbrackets.android.exomedia.ui.widget.VideoView
import java.io.File

/**
 * One page per video file: the play button loads the file into the page's player and starts it,
 * then tells [clickListener].
 */
open class PreviewPagerAdapter(
    private val activity: Activity,
    private val clickListener: View.OnClickListener?,
    private val paths: ArrayList<String>
) : PagerAdapter() {

    override fun getCount(): Int = paths.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(activity).inflate(R.layout.item_video_page, container, false)
        val player = page.findViewById<VideoView>(R.id.video_view)
        page.findViewById<View>(R.id.iv_play).setOnClickListener { play ->
            player.setVideoURI(Uri.fromFile(File(paths[position])))
            player.start()
            play.visibility = View.INVISIBLE
            clickListener?.onClick(play)
        }
        // The pager keeps only nearby pages as children, in no fixed order: screens find a page by this tag.
        page.tag = position
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as View).findViewById<VideoView>(R.id.video_view).release()
        container.removeView(item)
    }
}
