/*
 * Runs one of two tasks for the format screen. Mode 0 scrolls the page past the advanced section.
 * Any other mode builds and shows the watermark position dialog. The dialog is stored in the
 * shared DialogManager.dialog slot and is only built while that slot is empty. The dismiss
 * listener is attached with mode 4. A single BooleanRef is passed to both the toggle's
 * ChipCheckListener and the select button's SwitchClickListener, so the two listeners work on the
 * same value.
 */
package app.video.converter.ui.tools

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.video.converter.R
import app.video.converter.adapter.SwitchClickListener
import app.video.converter.ui.dialog.ChipCheckListener
import app.video.converter.ui.dialog.DialogDismissListener
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.utils.data.Constants
import kotlin.jvm.internal.Ref

class VideoFormatSetupRunnable(private val activity: VideoFormatChangeActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (mode != 0) {
            if (DialogManager.dialog == null) {
                // If the activity is not ready, nothing is created and the run simply ends.
                if (Constants.isReady(activity)) {
                    DialogManager.dialog = Dialog(activity, R.style.NewDialog)
                    val inflated = LayoutInflater.from(activity).inflate(R.layout.dialog_select_watermark_pos, null, false)
                    // Each required child view is checked in turn; the first missing one is reported
                    var missingId = R.id.btn_select
                    val selectButton = ViewBindings.findChildViewById<AppCompatButton>(inflated, R.id.btn_select)
                    if (selectButton != null) {
                        missingId = R.id.tb_single
                        val singleToggle = ViewBindings.findChildViewById<ToggleButton>(inflated, R.id.tb_single)
                        if (singleToggle != null) {
                            missingId = 2131362977
                            if (ViewBindings.findChildViewById<AppCompatTextView>(inflated, 2131362977) != null) {
                                missingId = 2131363001
                                if (ViewBindings.findChildViewById<AppCompatTextView>(inflated, 2131363001) != null) {
                                    missingId = 2131363160
                                    if (ViewBindings.findChildViewById<View>(inflated, 2131363160) != null) {
                                        // The root is cast to LinearLayout, so the layout's top
                                        // element must be one.
                                        val root = inflated as LinearLayout
                                        val selector = DialogManager.dialog!!
                                        // Touches outside the dialog do not cancel it.
                                        selector.setCanceledOnTouchOutside(false)
                                        selector.setContentView(root)
                                        DialogManager.bindDialog(root, selector)
                                        // A transparent window background leaves only the layout's
                                        // own drawing visible.
                                        DialogManager.dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                                        selector.window!!.attributes.windowAnimations = R.style.DialogSlideUpDown
                                        DialogManager.dialog?.setOnDismissListener(DialogDismissListener(selector, 4))
                                        val selected = Ref.BooleanRef()
                                        singleToggle.setOnCheckedChangeListener(ChipCheckListener(selected, 0))
                                        selectButton.setOnClickListener(SwitchClickListener(selected, 7))
                                        DialogManager.dialog?.show()
                                        return
                                    }
                                }
                            }
                        }
                    }
                    // This line is reached only when one of the five required views is missing,
                    // and the message carries that view's resource name.
                    throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(missingId))
                }
            }
            return
        }
        val scrolledTo = activity.binding.scrollView.scrollY
        // The current scroll offset is added to the section's bottom. For example, a bottom of 800
        // with scrollY 200 gives a target of 1000.
        val target = activity.binding.advancedLayout.bottom + scrolledTo
        activity.binding.scrollView.smoothScrollTo(0, target, false)
    }
}
