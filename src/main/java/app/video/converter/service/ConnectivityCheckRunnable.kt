package app.video.converter.service

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import java.lang.ref.WeakReference

/**
 * The delayed steps of ConnectivityReceiver, chosen by kind: 17 checks the connection after a
 * broadcast (no network: the dialog, else it closes), 18 closes the dialog once a network is available.
 */
class ConnectivityCheckRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        if (kind == 17) {
            val context = (first as WeakReference<*>).get() as? Context ?: return
            val receiver = second as ConnectivityReceiver
            if (context is Activity && context.isFinishing) return
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            receiver.isNetworkAvailable = info != null && info.isConnected
            if (receiver.isNetworkAvailable != true) {
                receiver.showInternetDialog(context)
            } else {
                receiver.dismissDialog()
            }
        } else {
            val receiver = first as ConnectivityReceiver
            val context = second as Activity
            if (!context.isFinishing) {
                receiver.dismissDialog()
            }
        }
    }
}
