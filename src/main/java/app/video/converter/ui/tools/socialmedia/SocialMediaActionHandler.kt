package app.video.converter.ui.tools.socialmedia

import androidx.lifecycle.lifecycleScope
import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.ui.tools.FunctionDispatcher
import app.video.converter.utils.data.Constants
import app.video.converter.utils.formatDuration
import app.video.converter.utils.logEvent
import app.video.converter.utils.trim.CrystalSeekbar
import app.video.converter.utils.trim.RangeSelector
import kotlinx.coroutines.launch

/**
 * Callbacks of the social media screens, selected by [kind]:
 * 0 starts processing, 1 picks a crop size, 2 and 3 move the trim start and end,
 * anything else picks a social media target on the select screen.
 */
class SocialMediaActionHandler(
    val activity: BaseActivity<*>,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Every branch returns Unit. The type of p1 depends on kind, and a mismatched argument throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val a = activity as SocialMediaCompressActivity
                val res = p1 as Array<String>
                // p1 is an Array<String>, and its first element is passed to startServiceJob. An
                // empty array throws here.
                val name = res[0]
                // The start event is chosen from the globally stored process. Processes not listed
                // start without logging.
                when (Constants.process) {
                    PROCESS.WHATSAPP_STATUS -> logEvent(a, "click_whatsapp_status_start", "msg", "Tap start button in social media enhancer tool for whatsapp status option")
                    PROCESS.FACEBOOK_STORY -> logEvent(a, "click_facebook_story_start", "msg", "Tap start button in social media enhancer tool for facebook story option")
                    PROCESS.INSTAGRAM_STORY -> logEvent(a, "click_instagram_story_start", "msg", "Tap start button in social media enhancer tool for instagram story option")
                    PROCESS.INSTAGRAM_REELS -> logEvent(a, "click_instagram_reels_start", "msg", "Tap start button in social media enhancer tool for instagram reel option")
                    PROCESS.FACEBOOK_REELS -> logEvent(a, "click_facebook_reels_start", "msg", "Tap start button in social media enhancer tool for facebook reel option")
                    PROCESS.WHATSAPP_SHARE -> logEvent(a, "click_whatsapp_share_start", "msg", "Tap start button in social media enhancer tool for whatsapp share option")
                    else -> {}
                }
                // The job runs in the activity's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                a.lifecycleScope.launch {
                    a.startServiceJob(name)
                }
                Unit
            }
            1 -> {
                val a = activity as SocialMediaCompressActivity
                val res = p1 as Int
                a.setCropForVideo(res)
                Unit
            }
            2 -> {
                val a = activity as SocialMediaCompressActivity
                val res = p1 as Long
                // Updates are skipped once the activity is finishing. This branch and the next
                // also assume binding is still set.
                if (!a.isFinishing) {
                    val b = a.binding!!
                    // p1 is in seconds. For example, 12 gives 12000 ms for the label and the seek.
                    val millis = 1000 * res
                    b.tvStartTime.text = formatDuration(millis, false)
                    FunctionDispatcher.syncText(b.tvStartTime, b.trimLayout.tvRangeStart)
                    val rangeSelector: RangeSelector = b.trimLayout.rangeSelector
                    val position = res.toFloat()
                    // Only the start moves. The end is set to the selector's maxValue.
                    rangeSelector.setSelectedRange(position, b.trimLayout.rangeSelector.maxValue)
                    val mediaPlayer = a.mediaPlayer
                    // Keep playback inside the new range
                    if (mediaPlayer != null && mediaPlayer.currentPosition() / 1000f <= position) {
                        mediaPlayer.seekTo(millis)
                        val seekbar: CrystalSeekbar = b.trimLayout.seekbar
                        // The seekbar thumb is kept in seconds, matching the range selector.
                        seekbar.minStartValue = position
                        seekbar.apply()
                        // Playback now sits at the range start, so the current-time label copies
                        // the start label.
                        FunctionDispatcher.syncText(b.tvStartTime, b.trimLayout.tvCurrentTime)
                    }
                }
                Unit
            }
            3 -> {
                val a = activity as SocialMediaCompressActivity
                val res = p1 as Long
                if (!a.isFinishing) {
                    val b = a.binding!!
                    val secondMillis = 1000L
                    // p1 is in seconds. For example, 90 becomes 90000 ms.
                    b.tvEndTime.text = formatDuration(res * secondMillis, false)
                    FunctionDispatcher.syncText(b.tvEndTime, b.trimLayout.tvRangeEnd)
                    val rangeSelector: RangeSelector = b.trimLayout.rangeSelector
                    val minValue = b.trimLayout.rangeSelector.minValue
                    val position = res.toFloat()
                    // The start stays at the selector's current minValue. Only the end moves.
                    rangeSelector.setSelectedRange(minValue, position)
                    val mediaPlayer = a.mediaPlayer
                    // Playback passed the new end: rewind to the range start
                    if (mediaPlayer != null && mediaPlayer.currentPosition() / 1000f >= position) {
                        val start = b.trimLayout.rangeSelector.minValue
                        // Playback is paused as well as rewound, so it does not run on from the
                        // start.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause(b.ivPlayPause)
                        }
                        // The Float start is truncated to whole seconds. For example, 12.7 becomes
                        // 12000 ms.
                        mediaPlayer.seekTo(start.toLong() * secondMillis)
                        val seekbar: CrystalSeekbar = b.trimLayout.seekbar
                        seekbar.minStartValue = start
                        seekbar.apply()
                        // The current-time label takes the start label's text, because playback
                        // was moved to the start.
                        FunctionDispatcher.syncText(b.tvStartTime, b.trimLayout.tvCurrentTime)
                    }
                }
                Unit
            }
            else -> {
                val a = activity as SocialMediaSelectActivity
                val res = p1 as Int
                // Any earlier selection is cleared, so the picker starts empty for the new target.
                FilePickerActivity.selectedFiles.clear()

                // A string id not matched below leaves the generic SOCIAL_MEDIA process.
                var p = PROCESS.SOCIAL_MEDIA
                when (res) {
                    R.string.instagram_reel -> {
                        logEvent(a, "click_instagram_reels", "msg", "Tap instagram reels button in social media enhancer tool")
                        p = PROCESS.INSTAGRAM_REELS
                    }
                    R.string.instagram_story -> {
                        logEvent(a, "click_instagram_story", "msg", "Tap instagram story button in social media enhancer tool")
                        p = PROCESS.INSTAGRAM_STORY
                    }
                    R.string.facebook_story -> {
                        logEvent(a, "click_facebook_story", "msg", "Tap facebook story button in social media enhancer tool")
                        p = PROCESS.FACEBOOK_STORY
                    }
                    R.string.whats_status -> {
                        logEvent(a, "click_whatsapp_status", "msg", "Tap whatsapp status button in social media enhancer tool")
                        p = PROCESS.WHATSAPP_STATUS
                    }
                    R.string.whats_share -> {
                        logEvent(a, "click_whatsapp_share", "msg", "Tap whatsapp share button in social media enhancer tool")
                        p = PROCESS.WHATSAPP_SHARE
                    }
                    R.string.facebook_reel -> {
                        logEvent(a, "click_facebook_reels", "msg", "Tap facebook reels button in social media enhancer tool")
                        p = PROCESS.FACEBOOK_REELS
                    }
                }
                // This is stored globally before the picker opens. The start branch above reads it
                // to pick its event.
                Constants.process = p
                a.openActivity(FilePickerActivity::class.java, false)
                Unit
            }
        }
}
