package app.video.converter.ui.tools.socialmedia

import android.view.View
import app.video.converter.ui.BaseActivity

/**
 * Each branch casts activity to the screen that owns its code; this version has only the select
 * screen's (back), not the compress screen's codes 0 to 4.
 */
class SocialMediaClickListener(
    private val activity: BaseActivity<*>,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            else -> (activity as SocialMediaSelectActivity).finish()
        }
    }
}
