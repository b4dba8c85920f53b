package app.video.converter.trimmer.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.video.converter.R
import app.video.converter.utils.FileNameUtils
import app.video.converter.videotrim.ui.ActVideoTrimmer
import java.io.File

/**
 * Asks for the trimmed video's file name, seeded with the name of [outputPath]. A name that
 * ActVideoTrimmer.validateFileName accepts becomes the output path, in the folder and with the
 * extension of [outputPath], and the trim starts (mode 1); otherwise the field shows the error.
 */
class FileNameDialogRunnable(val activity: ActVideoTrimmer, val outputPath: String) : Runnable {
    override fun run() {
        val dialog = Dialog(activity, R.style.ThemeWithCorners)
        dialog.setContentView(R.layout.dialog_trim_file_name)
        val input = dialog.findViewById<EditText>(R.id.et_file_name)
        input.setText(File(outputPath).nameWithoutExtension)
        dialog.findViewById<View>(R.id.btn_save_name).setOnClickListener {
            if (activity.validateFileName(input, false, outputPath)) {
                val path = FileNameUtils.getFilePath(input.text.toString(), outputPath)
                activity.outputPath = path
                activity.compressionOptions!!.outputPath = path
                activity.compressingFileInfo = activity.compressionOptions
                activity.trimMode = 1
                dialog.dismiss()
                activity.trimVideo()
            }
        }
        dialog.findViewById<View>(R.id.btn_cancel_name).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
