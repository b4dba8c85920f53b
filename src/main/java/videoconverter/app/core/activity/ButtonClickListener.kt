package videoconverter.app.core.activity

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import app.video.converter.activity.SplashScreenActivity

/** Retry of the splash's no-internet dialog: with a network the splash starts again, else the dialog stays. */
class ButtonClickListener(
    private val activity: SplashScreenActivity,
    private val progressBar: ProgressBar,
    private val button: Button,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        progressBar.visibility = View.VISIBLE
        button.visibility = View.GONE
        if (activity.isNetworkAvailable()) {
            dialog.dismiss()
            activity.recreate()
        } else {
            progressBar.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }
}
