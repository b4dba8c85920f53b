/*
 * Sets up the file picker toolbar, picking the action text from the current process. It then
 * attaches click listener objects built from each view and the activity. Either the action text or
 * the next text gets a listener, never both. The two image actions and the start button always get
 * one, and the start button also receives the binding.
 */
package app.video.converter.ui.filepicker

import app.video.converter.R
import app.video.converter.databinding.ActivityFilePickerBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.utils.data.Constants

/**
 * Sets the toolbar texts and click listeners of [FilePickerActivity] once it is still alive.
 */
class FilePickerListenerInitializer(private val activity: FilePickerActivity) : Runnable {

    override fun run() {
        // Both guards return before any view is touched, so a destroyed or finishing activity is
        // left alone.
        if (activity.isDestroyed) return
        if (activity.isFinishing) return
        val binding = activity.binding as ActivityFilePickerBinding
        val actionText = binding.txtAction
        // A null value counts as false, so the next button is set up instead.
        if (activity.showActionButton.value == true) {
            val text = when (Constants.process) {
                // Any process other than VIDEO_CONVERT shows the compress text.
                PROCESS.VIDEO_CONVERT -> activity.getString(R.string.string_convert)
                else -> activity.getString(R.string.string_compress)
            }
            actionText.text = text
            actionText.setOnClickListener(
                `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$1`(actionText, activity)
            )
        } else {
            val nextText = binding.txtNext
            nextText.setOnClickListener(
                `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$2`(nextText, activity)
            )
        }
        val firstAction = binding.imgFirstAction
        firstAction.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$3`(firstAction, activity)
        )
        val secondAction = binding.imgSecondAction
        secondAction.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$4`(secondAction, activity)
        )
        val startButton = binding.imgStart
        startButton.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$5`(startButton, activity, binding)
        )
    }
}
