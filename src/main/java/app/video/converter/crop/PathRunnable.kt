package app.video.converter.crop

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.video.converter.R
import app.video.converter.utils.FileNameUtils
import app.video.converter.videocrop.VideoCropActivity
import java.io.File

// The crop flow's first step, once the input's file path is known: asks for the output's name
// (seeded from the input's, with the input's extension). A name that isValidFileName accepts
// becomes the output path of the job, and the flow goes on to its second step, binding the service.
class PathRunnable(private val activity: VideoCropActivity, private val path: String?) : Runnable {
    override fun run() {
        val input = File(path ?: activity.inputPath ?: "")
        val extension = "." + input.extension.ifEmpty { "mp4" }
        val dialog = Dialog(activity, R.style.ThemeWithCorners)
        dialog.setContentView(R.layout.dialog_crop_file_name)
        val nameInput = dialog.findViewById<EditText>(R.id.et_file_name)
        nameInput.setText(input.nameWithoutExtension + "_crop")
        dialog.findViewById<View>(R.id.btn_negative).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btn_next).setOnClickListener {
            if (activity.isValidFileName(nameInput, false, extension)) {
                dialog.dismiss()
                activity.outputPath = FileNameUtils.buildOutputPath(nameInput.text.toString(), extension)
                activity.compressingFileInfoBuilder!!.outputPath = activity.outputPath
                activity.compressingFile = activity.compressingFileInfoBuilder
                activity.pendingAction = 1
                activity.resolveInputUri()
            }
        }
        if (!activity.isFinishing) dialog.show()
    }
}
