/*
 * Routes a single callback value to one of several screens: depending on kind it adds picked
 * files, applies a chosen compress resolution, keeps a crop or trim preview's playback inside the
 * selected range, follows playback on a scrolling timeline, or resumes an in-app update. target
 * and payload are fixed at construction and cast on every call to the types that kind expects, so
 * a mismatched pairing throws ClassCastException. The playback kinds expect value to be a position
 * in milliseconds and compare it with the range selector's bounds scaled up from seconds. They
 * then either move the trimmer marker or pause and rewind to the range start.
 */
package app.video.converter.ui.filepicker

import android.widget.CompoundButton
import app.video.converter.base.MediaPlayer
import app.video.converter.model.MediaItem
import app.video.converter.ui.tools.VideoCompressActivity
import app.video.converter.ui.tools.VideoCropActivity
import app.video.converter.ui.tools.VideoToAudioActivity
import app.video.converter.ui.tools.VideoTrimActivity
import app.video.converter.ui.tools.socialmedia.SocialMediaCompressActivity
import app.video.converter.utils.formatDuration
import app.video.converter.utils.show
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.splash.PHSplashActivity
import timber.log.Timber

// One callback shared by several screens; kind selects which one this instance serves.
class FilePickerAction(val kind: Int, val target: Any?, val payload: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 is the deferred add handed to unlockFileLimit. payload is the picked list
            // captured when the limit was hit, and value is ignored.
            0 -> (target as FilePickerActivity).addFiles(payload as List<MediaItem>)
            1 -> {
                val activity = target as VideoCompressActivity
                val button = payload as CompoundButton?
                val resolution = value as Int
                // button is asserted non-null, so kind 1 needs a CompoundButton payload. value is
                // the resolution and is shown as plain text.
                activity.selectButton(button!!)
                activity.binding.videoResolutionText.text = resolution.toString()
            }
            2 -> {
                val activity = target as VideoCropActivity
                val player = payload as MediaPlayer
                val progress = value as Long
                // Range selector values are in seconds and become milliseconds here. With min 5
                // and max 20, start is 5000 and end is 20000.
                val start = activity.binding.videoTrimViewInclude.rangeSelector.minValue.toLong() * 1000
                val end = activity.binding.videoTrimViewInclude.rangeSelector.maxValue.toLong() * 1000
                // The check is inclusive at both ends. A progress of 12000 moves the marker to
                // 12.0 seconds, while 21000, or anything below 5000, falls to the rewind branch.
                if (progress in start..end) {
                    val seek = activity.binding.videoTrimViewInclude.trimmerView
                    seek.position = progress / 1000f
                    seek.update()
                    activity.binding.videoTrimViewInclude.videoDuration.text = progress.formatDuration(
                        false
                    )
                } else {
                    // When playback is out of range it pauses and jumps back to start, the video
                    // view is shown, and the label and marker snap to the start position, so the
                    // preview does not keep playing outside the selection.
                    player.pause(activity.binding.videoView)
                    player.seekTo(start)
                    show(activity.binding.videoView)
                    activity.binding.videoTrimViewInclude.videoDuration.text =
                        start.formatDuration(
                            false
                        )
                    val seek = activity.binding.videoTrimViewInclude.trimmerView
                    seek.position = start / 1000f
                    seek.update()
                }
            }
            3 -> {
                val activity = target as VideoToAudioActivity
                val player = payload as MediaPlayer
                val progress = value as Long
                val start = activity.binding.durationViewTag.rangeSelector.minValue.toLong() * 1000
                val end = activity.binding.durationViewTag.rangeSelector.maxValue.toLong() * 1000
                if (progress in start..end) {
                    val seek = activity.binding.durationViewTag.trimmerView
                    seek.position = progress / 1000f
                    seek.update()
                    activity.binding.durationViewTag.videoDuration.text = progress.formatDuration(
                        false
                    )
                } else {
                    // This is the same rewind as the crop screen, except that pause gets null and
                    // no view is shown.
                    player.pause(null)
                    player.seekTo(start)
                    activity.binding.durationViewTag.videoDuration.text =
                        start.formatDuration(
                            false
                        )
                    val seek = activity.binding.durationViewTag.trimmerView
                    seek.position = start / 1000f
                    seek.update()
                }
            }
            4 -> {
                val activity = target as VideoTrimActivity
                val player = payload as MediaPlayer
                val progress = value as Long
                val start = activity.binding.videoTrimViewInclude.rangeSelector.minValue.toLong() * 1000
                val end = activity.binding.videoTrimViewInclude.rangeSelector.maxValue.toLong() * 1000
                if (progress in start..end) {
                    val seek = activity.binding.videoTrimViewInclude.trimmerView
                    seek.position = progress / 1000f
                    seek.update()
                    activity.binding.videoTrimViewInclude.videoDuration.text = progress.formatDuration(
                        false
                    )
                } else {
                    // This differs from kind 3 only in showing the timeline view after rewinding.
                    player.pause(null)
                    player.seekTo(start)
                    show(activity.binding.timeLine)
                    activity.binding.videoTrimViewInclude.videoDuration.text =
                        start.formatDuration(
                            false
                        )
                    val seek = activity.binding.videoTrimViewInclude.trimmerView
                    seek.position = start / 1000f
                    seek.update()
                }
            }
            5 -> {
                val activity = target as SocialMediaCompressActivity
                val player = payload as MediaPlayer
                val progress = value as Long
                // Nothing happens while isScrollViewTouched is true, so progress updates do not
                // move the timeline during a touch.
                if (!activity.isScrollViewTouched) {
                    if (activity.binding.preStatusCheck.isChecked && activity.videoDurationMs != 0L) {
                        // The scroll offset is proportional to playback: at 30000 ms of a 60000 ms
                        // video on a 1200-wide timeline, scrollX is 600. The non-zero duration
                        // check above keeps this from dividing by zero. This path reads the
                        // player's own position, not value.
                        val scrollX = (player.currentPosition() * activity.timelineWidth / activity.videoDurationMs).toInt()
                        activity.binding.timelineScroll.smoothScrollTo(scrollX, 0)
                    } else {
                        val trimLayout = activity.binding.durationViewTag
                        val rangeSelector = trimLayout.rangeSelector
                        val durationText = trimLayout.videoDuration
                        val seek = trimLayout.trimmerView
                        val start = rangeSelector.minValue.toLong() * 1000
                        val end = rangeSelector.maxValue.toLong() * 1000
                        // Otherwise the branch behaves like the trim kinds, but pauses with and
                        // then shows the preview background.
                        if (progress in start..end) {
                            seek.position = progress / 1000f
                            seek.update()
                            durationText.text = progress.formatDuration(false)
                        } else {
                            player.pause(activity.binding.previewBackground)
                            player.seekTo(start)
                            show(activity.binding.previewBackground)
                            durationText.text = start.formatDuration(false)
                            seek.position = start / 1000f
                            seek.update()
                        }
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 5 lands here, so target, payload and value must then be an
                // AppUpdateManager, a PHSplashActivity and an AppUpdateInfo.
                val updateManager = target as AppUpdateManager
                val splashActivity = payload as PHSplashActivity
                val updateInfo = value as AppUpdateInfo
                // The update flow is restarted only when updateInfo.b is 3; every other value does
                // nothing.
                if (updateInfo.b == 3) {
                    Timber.o("PremiumHelper")
                    Timber.a("UpdateManager: resuming update flow $updateInfo")
                    // defaultOptions(1) requests update type 1, which Play Core defines as
                    // IMMEDIATE.
                    updateManager.startUpdateFlow(
                        updateInfo, splashActivity, AppUpdateOptions.defaultOptions(1)
                    )
                    PremiumHelper.Companion.a().g()
                }
            }
        }
    }
}
