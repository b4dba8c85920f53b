/*
 * Receives results from dialogs and permission requests on the format screen and writes them back
 * into the activity, with the mode choosing which setting changes. Most modes store the chosen
 * value or index in an activity field and refresh the matching label. Some of them also call
 * updateResolution or updateBitrate. Modes 7 and 8 set the waiting flags that
 * VideoFormatActionCallback reads, then resume picking or saving. The argument's type depends on
 * the mode, so a mismatched argument fails its cast with ClassCastException.
 */
package app.video.converter.ui.tools

import app.video.converter.model.FrameRate
import app.video.converter.model.Resolution
import app.video.converter.ui.play.PlayerActivity
import app.video.converter.utils.data.Constants
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.stream.Collectors

class VideoFormatCallback(private val activity: VideoFormatChangeActivity, private val mode: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (mode) {
            2 -> {
                // The smart cast lets arg be used as a Resolution for the rest of this branch.
                arg as Resolution
                activity.selectedResolution = arg
                activity.binding.tvResolution.text = arg.displayName
                activity.updateResolution(arg)
                return Unit
            }
            3 -> {
                val index = arg as Int
                activity.videoBitrateIndex = index
                activity.binding.tvVideoBitrate.text = activity.videoBitrateLabel(activity.videoBitrateIndex)
                return Unit
            }
            4 -> {
                val index = arg as Int
                activity.audioBitrateIndex = index
                activity.binding.tvAudioBitrate.text = activity.audioBitrateLabel(activity.audioBitrateIndex)
                // Audio bitrate passes true to updateBitrate, while the sample rate in mode 6
                // passes false.
                activity.updateBitrate(true)
                return Unit
            }
            5 -> {
                val rate = arg as FrameRate
                activity.selectedFrameRate = rate
                activity.binding.tvFrameRate.text = rate.displayName
                return Unit
            }
            7 -> {
                val granted = arg as Boolean
                // Setting the flag makes the next pick action skip the permission request.
                activity.waitingForPermission = true
                if (granted) {
                    if (Constants.isReady(activity)) {
                        activity.pickFile()
                    }
                } else {
                    if (Constants.isReady(activity)) {
                        activity.pickFile()
                    }
                }
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val names = arg as Array<String>
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed.
                activity.lifecycleScope.launch { startServiceAction(activity, names) }
                return Unit
            }
            0 -> {
                val index = arg as Int
                // Only the file paths are passed on, in list order, and the tapped index is sent
                // as the starting position.
                val videos = VideoFormatChangeActivity.videoList().stream().map { it.path }.collect(Collectors.toList())
                activity.launch(PlayerActivity::class.java, false, bundleOf("videos" to videos, "position" to index))
                return Unit
            }
            8 -> {
                arg as Boolean
                activity.waitingForWrite = true
                if (Constants.isReady(activity)) {
                    activity.saveFile()
                }
                return Unit
            }
            9 -> {
                val customValue = arg as String
                val list = activity.resolutions
                // Input such as "1280x720" gives a width of 1280 and a height of 720. Input that
                // does not split into exactly two integer parts, like "1280x" or "1280x720x1",
                // changes nothing.
                val parts = customValue.split("x")
                if (parts.size == 2) {
                    val width = parts[0].toIntOrNull()
                    val height = parts[1].toIntOrNull()
                    if (width != null && height != null) {
                        val custom = Resolution.fromDimensions(width, height, false)
                        // A custom size is only added when no resolution with the same dimensions exists
                        val existing = list.indexOfFirst { candidate ->
                            candidate.width == width && candidate.height == height
                        }
                        if (existing == -1) {
                            list.add(custom)
                        }
                        // The new custom object is selected even when a matching entry already
                        // exists in the list.
                        activity.selectedResolution = custom
                        activity.binding.tvResolution.text = custom.displayName
                        activity.updateResolution(custom)
                    }
                }
                return Unit
            }
            6 -> {
                val index = arg as Int
                activity.sampleRateIndex = index
                activity.binding.tvSampleRate.text = activity.sampleRateLabel(activity.sampleRateIndex)
                activity.updateBitrate(false)
                return Unit
            }
            else -> {
                // Any mode not listed above expects a Double frame rate.
                val value = arg as Double
                val fps = FrameRate(value, false)
                val candidates = activity.frameRates
                // Frame rates are compared by their value rounded to two decimals
                val selected = candidates.indexOfFirst { candidate ->
                    String.format(Locale.US, "%.2f", candidate.value) == String.format(Locale.US, "%.2f", value)
                }
                // For example, 29.97 and 29.970001 both format to "29.97", so the second value is
                // not added again.
                if (selected == -1) {
                    candidates.add(fps)
                }
                activity.selectedFrameRate = fps
                activity.binding.tvFrameRate.text = fps.displayName
                return Unit
            }
        }
    }
}
