/*
 * Applies dialog results on the trim screen, with the type code fixed at construction deciding how
 * the untyped value is cast. Type 0 reads the first array entry as the output file name and starts
 * the trim in the activity's lifecycle scope. Type 1 sets a new range start and any other type
 * sets a new end, both in seconds, updating the labels, the range selector and the player.
 */
package app.video.converter.ui.tools

import androidx.lifecycle.lifecycleScope

import app.video.converter.databinding.ActivityVideoTrimBinding
import app.video.converter.utils.formatDuration

import kotlinx.coroutines.launch

class VideoTrimSeekCallbacks(val activity: VideoTrimActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val outputFileName = (value as Array<String>)[0]
                activity.lifecycleScope.launch {
                    startService(activity, outputFileName)
                }
            }

            1 -> {
                value as Long
                // Once the activity is finishing, the new time is dropped without touching any
                // view.
                if (activity.isFinishing) return
                val mBinding = activity.binding as ActivityVideoTrimBinding
                mBinding.tvStartTime.text = formatDuration(value * 1000, false)
                FunctionDispatcher.copyText(mBinding.tvStartTime, mBinding.trimView.tvRangeStart)
                // Only the start moves; the selector's current end is kept as it is.
                mBinding.trimView.rangeSelector.setSelection(value.toFloat(), mBinding.trimView.rangeSelector.maxValue)
                activity.mediaPlayer?.let {
                    if (it.currentPosition() / 1000f <= value.toFloat()) {
                        it.seekTo(value * 1000)
                        mBinding.trimView.progressSeekbar.currentValue = value.toFloat()
                        mBinding.trimView.progressSeekbar.applyValue()
                        FunctionDispatcher.copyText(mBinding.tvStartTime, mBinding.trimView.tvProgress)
                    }
                }
            }
            else -> {
                value as Long
                if (activity.isFinishing) return
                val mBinding = activity.binding as ActivityVideoTrimBinding
                mBinding.tvEndTime.text = formatDuration(value * 1000, false)
                FunctionDispatcher.copyText(mBinding.tvEndTime, mBinding.trimView.tvRangeEnd)
                mBinding.trimView.rangeSelector.setSelection(mBinding.trimView.rangeSelector.minValue, value.toFloat())
                activity.mediaPlayer?.let {
                    // The position is in milliseconds: at 30500 ms with a new end of 30 s, 30.5 >=
                    // 30 holds, so playback pauses and the playhead returns to the range start,
                    // with the progress bar and its label following.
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
        }
    }
}
