package app.video.converter.ui.filepicker

import app.video.converter.R
import app.video.converter.databinding.ActivityFilePickerBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.utils.data.Constants

/**
 * Sets the toolbar texts and click listeners of [FilePickerActivity] once it is still alive.
 */
class FilePickerListenerInitializer(private val activity: FilePickerActivity) : Runnable {

    /**
     * As a Runnable this can run after the screen is gone, so nothing is bound once the activity
     * is destroyed or already finishing.
     */
    override fun run() {
        val b = activity
        if (b.isDestroyed) return
        if (b.isFinishing) return
        val c = b.binding as ActivityFilePickerBinding
        val d1 = c.txtAction
        // Only one of txtAction and txtNext gets a listener: the action text when showActionButton
        // is true, the Next text otherwise. A null value counts as false.
        if (b.showActionButton.value == true) {
            // Every process other than VIDEO_CONVERT labels the button as compress.
            val text = when (Constants.process) {
                PROCESS.VIDEO_CONVERT -> b.getString(R.string.string_convert)
                else -> b.getString(R.string.string_compress)
            }
            d1.text = text
            d1.setOnClickListener(
                `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$1`(d1, b)
            )
        } else {
            val e = c.txtNext
            e.setOnClickListener(
                `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$2`(e, b)
            )
        }
        val f = c.imgFirstAction
        f.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$3`(f, b)
        )
        val g = c.imgSecondAction
        g.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$4`(g, b)
        )
        val b1 = c.imgStart
        b1.setOnClickListener(
            `FilePickerActivity$initListener$lambda$14$lambda$13$$inlined$safeClickListener$5`(b1, b, c)
        )
    }
}
