/*
 * Click handler for the fit-to-mail-size dialog that rewrites hintText on each click by kind:
 * kinds 0, 1 and 2 each show their own hint string, and every other value shows gmail_hint.
 */
package app.video.converter.ui.dialog

import android.app.Activity
import android.view.View
import app.video.converter.R
import app.video.converter.databinding.DialogFitToMailSizeBinding

class MailSizeHintListener(val binding: DialogFitToMailSizeBinding, val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> binding.hintText.text = activity.getString(R.string.outlook_hint)
            1 -> binding.hintText.text = activity.getString(R.string.whatsapp_hint)
            2 -> binding.hintText.text = activity.getString(R.string.signal_hint)
            else -> binding.hintText.text = activity.getString(R.string.gmail_hint)
        }
    }
}
