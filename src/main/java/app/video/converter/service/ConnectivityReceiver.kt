/*
 * Watches connectivity for a BaseActivity and shows a non-cancelable no-internet dialog.
 * Broadcasts are debounced on the main-thread handler: each one cancels the pending check and
 * posts a fresh ConnectivityCheckRunnable. While the dialog is up, a ConnectivityManager network
 * callback is registered; when a network becomes available it tells the activity and schedules
 * another check. The dialog's dismiss listener, a failed show and each new dialog unregister that
 * callback, so networkCallback holds at most one registration at a time.
 */
package app.video.converter.service

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.databinding.DialogNoInternetBinding
import app.video.converter.ui.dialog.DialogManager

import java.lang.ref.WeakReference

class ConnectivityReceiver(private val baseActivity: BaseActivity?) : BroadcastReceiver() {

    companion object {
        const val DEFAULT_ID: Int = 0
    }

    val handler = Handler(Looper.getMainLooper())
    private var pendingCheck: ConnectivityCheckRunnable? = null
    private var dialog: Dialog? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null


    @Volatile
    var isNetworkAvailable: Boolean? = null

    @Volatile
    var dialogShown = false


    override fun onReceive(activity: Context, intent: Intent) {
        try {
            // Cancelling the queued check first turns a burst of broadcasts into one check; two
            // broadcasts 500 ms apart give a single check 800 ms after the second.
            pendingCheck?.let { handler.removeCallbacks(it) }
            val weakContext = WeakReference(activity)

            pendingCheck = ConnectivityCheckRunnable(17, weakContext, this)

            handler.postDelayed(pendingCheck!!, 800)
        } catch (e: Exception) {
            e.toString()
        }
    }


    fun showInternetDialog(activity: Context) {
        // True when no dialog exists yet or the last one is no longer showing, so repeated calls
        // do not stack dialogs.
        if (dialog?.isShowing != true) {
            // Drops any callback left from an earlier dialog before a new one is registered below.
            unregisterNetworkCallback(activity)
            dialog = Dialog(activity, R.style.Window_Medium_Light)
            val binding = DialogNoInternetBinding.inflate(LayoutInflater.from(activity))
            dialog?.setCancelable(false)
            dialog?.setContentView(binding.root)
            DialogManager.setupDialogWindow(binding.root, dialog!!)
            binding.btnRetry.setOnClickListener(
                ActionClickListener(
                    binding,
                    activity,
                    this,
                    0
                )
            )

            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            connectivityManager?.let { manager ->
                val weakContext = WeakReference(activity)
                networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        weakContext.get()?.let { ctx ->
                            if (ctx is Activity && !ctx.isFinishing) {
                                baseActivity?.onNetworkChanged(true)
                                // this@ConnectivityReceiver is needed because plain this here is
                                // the callback object.
                                handler.postDelayed(ConnectivityCheckRunnable(18, this@ConnectivityReceiver, ctx), 300)
                            }
                        }
                    }
                }
                try {
                    val request = NetworkRequest.Builder().build()
                    networkCallback?.let {
                        manager.registerNetworkCallback(request, it)
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }


            // On dismiss the listener clears dialogShown and unregisters the network callback.
            dialog?.setOnDismissListener(
                DialogDismissListener(
                    0,
                    this,
                    activity
                )
            )
            try {
                dialog?.show()
                dialogShown = true
                baseActivity?.onNetworkChanged(false)

            } catch (e: Exception) {
                e.toString()
                dialogShown = false
                // No dismiss will come to drop the callback registered above.
                unregisterNetworkCallback(activity)

            }
        }
    }

    fun dismissDialog() {
        // Does nothing if no dialog was ever created; otherwise the dismiss listener set in
        // showInternetDialog runs.
        dialog?.dismiss()
    }

    fun unregisterNetworkCallback(context: Context) {
        networkCallback?.let { callback ->
            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                connectivityManager?.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                e.toString()
            }
            // Cleared even when unregistering threw, so the same callback is not unregistered
            // twice.
            networkCallback = null
        }
    }

    interface ConnectivityReceiverListener
}
