package listeners

import android.view.View
import androidx.core.content.ContextCompat
import app.video.converter.R
import app.video.converter.ui.feedback.FeedbackActivity

/**
 * Toggles one issue label of the feedback form (0 damaged, 1 not working, 2 missing parts,
 * 3 other): a chosen label holds a tag, which puts its text in the sent "hint".
 */
class FeedbackClickListener(private val activity: FeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val binding = activity.viewBinding
        val label = when (kind) {
            0 -> binding.tvDamaged
            1 -> binding.tvNotWorking
            2 -> binding.tvMissingParts
            else -> binding.tvOther
        }
        label.tag = if (label.tag == null) true else null
        label.setBackgroundColor(
            ContextCompat.getColor(activity, if (label.tag != null) R.color.screen_chip_on else R.color.screen_chip_off),
        )
    }
}
