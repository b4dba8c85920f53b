/*
 * Turns a tap on the social media select list into a chosen PROCESS value. The tapped item's
 * string resource id picks both the value and an analytics event. The value is saved in
 * Constants.process, handed back as the "process" extra of an OK result, and then the screen is
 * closed.
 */
package app.video.converter.ui.tools.socialmedia

import android.app.Activity
import android.content.Intent
import app.video.converter.R
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.BaseActivity
import app.video.converter.utils.data.Constants
import app.video.converter.utils.logEvent

/**
 * Callbacks of the social media screens, selected by [kind]; this version has only the select
 * screen's: a social media target is picked (the compress screen's kinds 0 to 3 are not in it).
 */
class SocialMediaActionHandler(
    val activity: BaseActivity<*>,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Every kind reaches the else branch, so kind has no effect here. p1 must be a non-null Int
     * and activity must be a SocialMediaSelectActivity; otherwise the casts throw before anything
     * is logged, stored or returned.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            else -> {
                val screen = activity as SocialMediaSelectActivity
                val res = p1 as Int
                var process = PROCESS.SOCIAL_MEDIA
                // An id that matches none of the six branches logs nothing and leaves process at
                // SOCIAL_MEDIA, and that value is still stored and returned.
                when (res) {
                    R.string.instagram_reel -> {
                        logEvent(screen, "click_instagram_reels", "msg", "Tap instagram reels button in social media enhancer tool")
                        process = PROCESS.INSTAGRAM_REELS
                    }
                    R.string.instagram_story -> {
                        logEvent(screen, "click_instagram_story", "msg", "Tap instagram story button in social media enhancer tool")
                        process = PROCESS.INSTAGRAM_STORY
                    }
                    R.string.facebook_story -> {
                        logEvent(screen, "click_facebook_story", "msg", "Tap facebook story button in social media enhancer tool")
                        process = PROCESS.FACEBOOK_STORY
                    }
                    R.string.whats_status -> {
                        logEvent(screen, "click_whatsapp_status", "msg", "Tap whatsapp status button in social media enhancer tool")
                        process = PROCESS.WHATSAPP_STATUS
                    }
                    R.string.whats_share -> {
                        logEvent(screen, "click_whatsapp_share", "msg", "Tap whatsapp share button in social media enhancer tool")
                        process = PROCESS.WHATSAPP_SHARE
                    }
                    R.string.facebook_reel -> {
                        logEvent(screen, "click_facebook_reels", "msg", "Tap facebook reels button in social media enhancer tool")
                        process = PROCESS.FACEBOOK_REELS
                    }
                }
                // Stored globally, and returned to the screen that opened the list.
                Constants.process = process
                // setResult is called before finish() so that the caller receives RESULT_OK
                // together with the extra.
                screen.setResult(Activity.RESULT_OK, Intent().putExtra("process", process))
                screen.finish()
                Unit
            }
        }
}
