/*
 * Handles results posted back to the tools screen, with the mode choosing how the untyped param is
 * cast and used. Save results start the export service with the output path. Playback ticks update
 * the current-time label and seekbar. Trim dialog results move one end of the range selector and
 * pull the player back inside it, and a dropdown pick sets the format label. A param of the wrong
 * type for the mode throws ClassCastException.
 */
package app.video.converter.ui.tools

import app.video.converter.utils.data.Constants
import app.video.converter.utils.toFormattedTime

class VideoBaseToolsCallback(private val activity: VideoBaseToolsActivity, private val mode:Int) : (Any) -> Unit {
    override fun invoke(param: Any) {
        when (mode) {
            0 -> {
                // Modes 0 and 1 only use the first path in the array.
                val outputPath = param as Array<String>
                activity.startService(outputPath[0])
            }

            1 -> {
                val outputPath = param as Array<String>
                activity.startService(outputPath[0])
            }

            2 -> {
                val durationUs = param as Long
                val binding = activity.binding!!

                binding.trimLayout.crystalSeekbar.apply {
                    // The seekbar value is the param divided by 1000, while the position label
                    // shows the param plus 100.
                    currentValue = (durationUs / 1000f)
                    refresh()
                }

                binding.trimLayout.tvPosition.text = (durationUs + 100).toFormattedTime(false)
            }

            3 -> {
                var timeMs = param as Long
                if (timeMs == 0L) return
                // A loopCount of -1 means no loop offset is added. Otherwise, for example, a 10000
                // ms duration, currentLoop 3 and timeMs 2500 give 22500.
                if (activity.loopCount != -1) {
                    // Add the length of the loops already played
                    timeMs += activity.mediaPlayer!!.getDuration() * (activity.currentLoop - 1)
                }
                val binding = activity.binding!!

                binding.tvCurrentTime.text = timeMs.toFormattedTime(false)
                // The seekbar is set one past the elapsed time here, unlike in mode 4.
                binding.seekBar.progress = timeMs.toInt() + 1
            }

            4 -> {
                val timeMs = param as Long
                val binding = activity.binding!!

                binding.tvCurrentTime.text = timeMs.toFormattedTime(false)
                binding.seekBar.progress = timeMs.toInt()
            }

            5 -> {
                val seconds = param as Long
                val mainDuration = seconds * 1000
                if (activity.isFinishing) return

                val binding = activity.binding!!

                binding.tvEndTime.text = mainDuration.toFormattedTime(false)
                TrimLabelUtils.syncLabel(binding.tvEndTime, binding.trimLayout.tvEndLabel)

                val rs = binding.trimLayout.rangeSelector
                val startSec = binding.trimLayout.rangeSelector.minValue
                val endSec = seconds.toFloat()
                rs.setSelectedRange(startSec, endSec)

                val player = activity.mediaPlayer
                if (player != null) {
                    val positionSec = player.getCurrentPosition() / 1000f
                    // If playback is at or past the new end, it pauses and rewinds to the
                    // selector's minValue. The seek truncates to whole seconds, so 2.7 s becomes
                    // 2000 ms.
                    if (positionSec >= endSec) {
                        val resumeSec = binding.trimLayout.rangeSelector.minValue
                        if (player.isPlaying()) {
                            player.pause(null)
                        }
                        player.seekTo(resumeSec.toLong() * 1000)
                        binding.trimLayout.crystalSeekbar.let {
                            it.currentValue = resumeSec
                            it.refresh()
                        }
                    }
                }
            }

            6 -> {
                // The dialog's Boolean is only cast, not checked. The crop screen opens as long as
                // the activity is still valid.
                param as Boolean
                if (Constants.isActivityValid(activity)) {
                    activity.prepareForCrop()
                    VideoCropActivity.isFromBaseTools = true
                    activity.openActivity(VideoCropActivity::class.java)
                }
            }

            7 -> {
                val seconds = param as Long
                val finalDuration = seconds * 1000
                if (activity.isFinishing) return

                val binding = activity.binding!!

                binding.tvStartTime.text = finalDuration.toFormattedTime(false)
                TrimLabelUtils.syncLabel(binding.tvStartTime, binding.trimLayout.tvStartLabel)

                val rs = binding.trimLayout.rangeSelector
                val startSec = seconds.toFloat()
                val endSec = binding.trimLayout.rangeSelector.maxValue
                rs.setSelectedRange(startSec, endSec)

                val player = activity.mediaPlayer
                if (player != null) {
                    val currentTime = player.getCurrentPosition() / 1000f
                    // Only a position at or before the new start is moved to it; later positions
                    // keep playing.
                    if (currentTime <= startSec) {
                        player.seekTo(finalDuration)

                        binding.trimLayout.crystalSeekbar.let {
                            it.currentValue = startSec
                            it.refresh()
                        }
                    }
                }
            }

            else -> {
                val format = param as String
                val binding = activity.binding!!
                // Rotates the format arrow back from the 180 degrees set when the dropdown opened.
                binding.ivFormatArrow.animate().rotation(0f).setDuration(200).start()
                binding.tvFormat.text = format
            }
        }
    }
}
