package app.video.converter.crop

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.video.converter.R
import app.video.converter.videocrop.VideoCropActivity
import java.io.File

// The progress screen's cancel button: after a yes in the warning dialog the running crop is
// stopped, its unfinished output removed and the screen closed; no keeps it running.
class CancelClickListener(private val activity: VideoCropActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = Dialog(activity, R.style.ThemeWithCorners)
        dialog.setContentView(R.layout.layout_custom_dialog)
        dialog.findViewById<TextView>(R.id.tv_title).text = activity.getString(R.string.warning)
        dialog.findViewById<TextView>(R.id.tv_content).text = activity.getString(R.string.cancel_all_process_msg)
        val yes = dialog.findViewById<AppCompatButton>(R.id.btn_next)
        val no = dialog.findViewById<AppCompatButton>(R.id.btn_negative)
        yes.text = activity.getString(R.string.yes)
        no.text = activity.getString(R.string.no)
        yes.setOnClickListener {
            dialog.dismiss()
            activity.converterService?.stopConverter()
            activity.outputPath?.let { File(it).delete() }
            activity.setProcessingStatus(false)
            activity.stopConverterService()
            activity.finish()
        }
        no.setOnClickListener { dialog.dismiss() }
        if (!activity.isFinishing) dialog.show()
    }
}
