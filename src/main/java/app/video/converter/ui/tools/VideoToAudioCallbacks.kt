/*
 * Handles dialog results for the video-to-audio screen, with the type code fixed at construction
 * choosing how the untyped value is read. Type 0 takes the chosen output file name and starts
 * conversion in the activity's lifecycle scope. Types 1 and 2 apply a new range end or start, in
 * seconds, to the labels, the range selector and the player. Any other type shows a chosen bitrate
 * string. Each branch casts the value without checking, so a caller passing the wrong kind of
 * value for its type gets a ClassCastException.
 */
package app.video.converter.ui.tools

import androidx.lifecycle.lifecycleScope

import app.video.converter.databinding.ActivityVideoToAudioBinding
import app.video.converter.utils.data.Constants
import app.video.converter.utils.formatDuration

import kotlinx.coroutines.launch

class VideoToAudioCallbacks constructor(val activity: VideoToAudioActivity, val type: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val outputFileName = (value as Array<String>)[0]

                // With no media path the callback returns before launching anything, while a
                // missing content URI falls back to an empty string.
                val currentFilePath = activity.mediaItem?.path ?: return
                val mPath = activity.mediaItem?.contentUri?.toString() ?: ""
                activity.lifecycleScope.launch {
                    startService(activity, outputFileName, currentFilePath, mPath)
                }
            }

            1 -> {
                value as Long
                if (activity.isFinishing) return
                val mBinding = activity.binding as ActivityVideoToAudioBinding
                mBinding.tvEndTime.text = formatDuration(value * 1000, false)
                FunctionDispatcher.copyText(mBinding.tvEndTime, mBinding.trimView.tvRangeEnd)
                mBinding.trimView.rangeSelector.setSelection(mBinding.trimView.rangeSelector.minValue, value.toFloat())
                activity.mediaPlayer?.let {
                    // The player position is in milliseconds and the value in seconds: at 45000 ms
                    // with a new end of 40 s, 45 >= 40 holds, so playback pauses and rewinds to
                    // the range start.
                    if (it.currentPosition() / 1000f >= value.toFloat()) {
                        if (it.isPlaying()) {
                            it.pause(null)
                        }
                        it.seekTo(mBinding.trimView.rangeSelector.minValue.toLong() * 1000)
                        mBinding.trimView.progressSeekbar.currentValue = mBinding.trimView.rangeSelector.minValue
                        mBinding.trimView.progressSeekbar.applyValue()
                        FunctionDispatcher.copyText(mBinding.tvStartTime, mBinding.trimView.tvProgress)
                    }
                }
            }

            2 -> {
                value as Long
                if (activity.isFinishing) return
                val mBinding = activity.binding as ActivityVideoToAudioBinding
                mBinding.tvStartTime.text = formatDuration(value * 1000, false)
                FunctionDispatcher.copyText(mBinding.tvStartTime, mBinding.trimView.tvRangeStart)
                mBinding.trimView.rangeSelector.setSelection(value.toFloat(), mBinding.trimView.rangeSelector.maxValue)
                activity.mediaPlayer?.let {
                    // The playhead jumps forward only if it sits at or before the new start; a
                    // position already inside the range is kept.
                    if (it.currentPosition() / 1000f <= value.toFloat()) {
                        it.seekTo(value * 1000)
                        mBinding.trimView.progressSeekbar.currentValue = value.toFloat()
                        mBinding.trimView.progressSeekbar.applyValue()
                        FunctionDispatcher.copyText(mBinding.tvStartTime, mBinding.trimView.tvProgress)
                    }
                }
            }

            else -> {
                value as String
                if (Constants.isActivityAlive(activity)) {
                    val mBinding = activity.binding as ActivityVideoToAudioBinding
                    mBinding.ivBitrateArrow.animate().rotation(0f).setDuration(200).start()
                    mBinding.tvBitrate.text = value
                }
            }
        }
    }
}
