package app.video.converter.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import app.video.converter.R
import app.video.converter.databinding.DialogTimerBinding

/**
 * Handles user input for time selection in the timer dialog.
 *
 * @param range Pair of lower and upper bounds in seconds.
 * @param binding Dialog layout binding for time pickers.
 * @param isAbsolute Selects which bounds the selected time is checked against.
 * @param activity Host activity for toast feedback.
 * @param callback Function to call with selected time in seconds.
 * @param maxDuration Max allowed duration in seconds.
 */
class TimerConfirmListener(
    private val range: Pair<Long, Long>,
    private val binding: DialogTimerBinding,
    private val isAbsolute: Boolean,
    private val activity: Activity,
    private val callback: (Long) -> Unit,
    private val maxDuration: Long
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context: Context = activity
        val upperBound = range.second

        // Calculate selected time from picker values
        var selectedSeconds = 0
        // Hours count only when the upper bound reaches an hour, and minutes only when it reaches
        // a minute. For example, a bound of 90 gives 1 min 20 s = 80.
        if (upperBound >= 3600L) {
            selectedSeconds = binding.hourPicker.value * 3600
        }
        if (upperBound >= 60L) {
            selectedSeconds += binding.minutePicker.value * 60
        }
        selectedSeconds += binding.secondPicker.value

        // In absolute mode the combined checks require a value strictly below range.second. With a
        // bound of 120, 121 gets the upper-limit message, 120 gets out-of-range, and 119 passes.
        if (isAbsolute) {
            // Selected time must stay below the upper bound
            if (selectedSeconds.toLong() > upperBound) {
                val toastText = context.getString(R.string.timer_upper_limit)
                Toast.makeText(context, toastText, Toast.LENGTH_LONG).show()
                return
            }
            if (upperBound < (selectedSeconds + 1).toLong()) {
                val message = context.getString(R.string.time_out_of_range)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                return
            }
            callback(selectedSeconds.toLong())
        } else {
            // Selected time must not exceed the max duration and must stay above the lower bound
            if (selectedSeconds.toLong() > maxDuration) {
                val message = context.getString(R.string.end_timer_exceeds)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                return
            }
            // Equivalent to selectedSeconds <= range.first, so the value must be strictly greater.
            // With first = 30, 30 is rejected and 31 passes.
            if (range.first > (selectedSeconds - 1).toLong()) {
                val message = context.getString(R.string.start_timer_less)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                return
            }
            callback(selectedSeconds.toLong())
        }

        // Reached only after a callback; every rejected value returns early and leaves the dialog
        // open.
        DialogManager.release(DialogManager)
    }
}
