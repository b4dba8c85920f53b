/*
 * Reacts to check changes on the compress screen's options, with the constructor id choosing one
 * of three behaviours. Id 0 opens a dialog whose four preset texts and one action text each get a
 * click listener, all sharing one FilePickerAction made for that check; id 1 hands the button to
 * the activity; any other id handles the four premium options. Each branch acts only when the
 * button is being pressed and is now checked. The unchecks this listener makes on other buttons
 * happen while those buttons are not pressed, so they pass that test as false. The new dialog is
 * stored in DialogManager.dialog.
 */
package app.video.converter.ui.tools

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import app.video.converter.databinding.ActivityVideoCompressBinding
import app.video.converter.databinding.DialogFitToMailSizeBinding
import app.video.converter.service.ActionClickListener
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dialog.MailSizeHintListener
import app.video.converter.ui.filepicker.FilePickerAction
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.PhUtils

class VideoCompressCheckListener(
    private val activity: VideoCompressActivity,
    private val id: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        when (id) {
            0 -> {
                if (view.isPressed && isChecked) {
                    (activity.binding as ActivityVideoCompressBinding).apply {
                        // Turns off the other size option so the two are not both on after this
                        // tap.
                        otherSizeOption.isChecked = false
                    }
                    // Made before the dialog so the action listener at the bottom of the dialog
                    // receives this same picker action along with the checked view.
                    val filePickerAction = FilePickerAction(1, activity, view)

                    // Skips the dialog when the activity is finishing, where showing a window
                    // would fail, or while DialogManager reports a dialog already up, so repeated
                    // taps do not stack dialogs.
                    if (!activity.isFinishing && !DialogManager.isDialogShowing()) {
                        DialogManager.run {
                            val dialog = Dialog(
                                activity,
                                2132017471
                            ).also {
                                // Registered with DialogManager as its current dialog.
                                DialogManager.dialog = it
                            }
                            val dialogBinding = DialogFitToMailSizeBinding.inflate(
                                LayoutInflater.from(
                                    activity
                                )
                            )
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.setContentView(dialogBinding.root)
                            // Content is set first, so adjustDialogWindow gets the inflated root
                            // that is already inside the dialog.
                            adjustDialogWindow(dialogBinding.root, dialog)
                            // Size presets and the apply button of the dialog layout
                            dialogBinding.root.run {
                                // The views are found by numeric id on the inflated root, and the
                                // presets get MailSizeHintListener indexes 0 to 3 in this order.
                                findViewById<AppCompatTextView>(2131362975).setOnClickListener(
                                    MailSizeHintListener(
                                        dialogBinding,
                                        activity,
                                        0
                                    )
                                )
                                findViewById<AppCompatTextView>(2131362974).setOnClickListener(
                                    MailSizeHintListener(
                                        dialogBinding,
                                        activity,
                                        1
                                    )
                                )
                                findViewById<AppCompatTextView>(2131362973).setOnClickListener(
                                    MailSizeHintListener(
                                        dialogBinding,
                                        activity,
                                        2
                                    )
                                )
                                findViewById<AppCompatTextView>(2131362976).setOnClickListener(
                                    MailSizeHintListener(
                                        dialogBinding,
                                        activity,
                                        3
                                    )
                                )
                                // The fifth view gets an ActionClickListener bound to this dialog
                                // binding and the picker action built above, with index 2.
                                findViewById<AppCompatTextView>(2131361991).setOnClickListener(
                                    ActionClickListener(
                                        dialogBinding,
                                        activity,
                                        filePickerAction,
                                        2
                                    )
                                )
                            }
                            // Shown only after every listener is attached, so no tap can reach an
                            // unwired view.
                            dialog.show()
                        }
                    }
                }
            }

            1 -> {
                if (view.isPressed && isChecked) {
                    // Id 1 leaves the handling to the activity and passes it the pressed button.
                    activity.onOptionChecked(view)
                }
            }

            else -> {
                if (view.isPressed && isChecked) {
                    // Only one of the premium options stays checked, and only with premium
                    activity.binding.run {
                        // All four are cleared whichever one was pressed, so a non-premium tap
                        // leaves all four unchecked while the offering opens.
                        firstPremiumOption.isChecked = false
                        thirdPremiumOption.isChecked = false
                        fourthPremiumOption.isChecked = false
                        secondPremiumOption.isChecked = false
                        // Matches the pressed button by view id; a view that is none of the four
                        // leaves all of them cleared.
                        when (view.id) {
                            firstPremiumOption.id -> {
                                if (AppDataUtils.isPremium()) {
                                    firstPremiumOption.isChecked = true
                                } else {
                                    // Each non-premium branch passes the same "video_compress"
                                    // tag.
                                    PhUtils.showPremiumOffering(activity, "video_compress")
                                }
                            }

                            thirdPremiumOption.id -> {
                                if (AppDataUtils.isPremium()) {
                                    thirdPremiumOption.isChecked = true
                                } else {
                                    PhUtils.showPremiumOffering(activity, "video_compress")
                                }
                            }

                            fourthPremiumOption.id -> {
                                if (AppDataUtils.isPremium()) {
                                    fourthPremiumOption.isChecked = true
                                } else {
                                    PhUtils.showPremiumOffering(activity, "video_compress")
                                }
                            }

                            secondPremiumOption.id -> {
                                if (AppDataUtils.isPremium()) {
                                    secondPremiumOption.isChecked = true
                                } else {
                                    PhUtils.showPremiumOffering(activity, "video_compress")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
