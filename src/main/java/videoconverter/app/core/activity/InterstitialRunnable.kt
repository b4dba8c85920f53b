package videoconverter.app.core.activity

import android.content.Context
import android.view.View
import android.widget.Button
import app.video.converter.R
import app.video.converter.activity.SplashScreenActivity

/** Runs once the ad data is in: a returning user can go on at once. */
class InterstitialRunnable(private val activity: SplashScreenActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val prefs = activity.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        if (prefs.getBoolean("is_first_time", false)) {
            activity.splashLottie?.visibility = View.GONE
            activity.findViewById<Button?>(R.id.btn_start)?.visibility = View.VISIBLE
        }
    }
}
