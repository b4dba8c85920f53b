package app.video.converter.service

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.video.converter.R
import app.video.converter.databinding.DialogNoInternetBinding

/**
 * The re-check after Retry on the no-internet dialog (kind 6): with a network the dialog closes,
 * else the button comes back.
 */
class RetryCheckRunnable(
    private val context: Activity,
    private val receiver: ConnectivityReceiver,
    private val binding: DialogNoInternetBinding,
    private val kind: Int
) : Runnable {

    override fun run() {
        if (context.isFinishing) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isConnected) {
            receiver.dismissDialog()
        } else {
            binding.progressBar.visibility = View.GONE
            binding.btnRetry.text = context.getString(R.string.retry)
        }
    }
}
