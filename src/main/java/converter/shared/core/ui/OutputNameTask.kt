/*
 * Builds the name dialog, keeps it and its field on the activity, and shows it. OK validates the
 * name against the extension, then sets the name, output path and file info in that order before
 * starting the conversion; Cancel only closes it.
 */
package converter.shared.core.ui

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.video.converter.R
import app.video.converter.activity.VideoToAudioConverterActivity
import app.video.converter.utils.FileNameUtils
import java.io.File

/**
 * The output-name step: asks for the audio file's name (the video's name to start with); a valid
 * name fixes the output path and starts the conversion.
 */
class OutputNameTask(private val activity: VideoToAudioConverterActivity, private val extension: String?) : Runnable {
    override fun run() {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_output_name)
        val editText = dialog.findViewById<EditText>(R.id.et_file_name)
        // With no selected file or no path the field starts empty.
        editText.setText(activity.getSelectedFile()?.path?.let { File(it).nameWithoutExtension })
        dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener(View.OnClickListener {
            // An invalid name leaves the dialog open with nothing changed.
            if (!activity.validateFileName(editText, false, extension)) return@OnClickListener
            activity.outputName = editText.text.toString()
            activity.outputPath = FileNameUtils.buildOutputPath(activity.outputName, extension)
            // fileInfo must be set by now, or the !! throws; the same object then becomes
            // compressingFileInfo, which the progress panel reads for its name.
            activity.fileInfo!!.outputFilePath = activity.outputPath
            activity.compressingFileInfo = activity.fileInfo
            dialog.dismiss()
            activity.pendingAction = 1
            activity.startConversion()
        })
        activity.dialog = dialog
        activity.editText = editText
        // A finishing activity gets no dialog.
        if (!activity.isFinishing) dialog.show()
    }
}
