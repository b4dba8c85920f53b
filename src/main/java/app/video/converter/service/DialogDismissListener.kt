/*
 * Dismiss listener whose version picks how manager and activity are cast. Version 0 resets a
 * ConnectivityReceiver's dialogShown flag and unregisters its network callback. Any other version
 * runs the given callback only while the BooleanRef is false. Arguments of the wrong type throw
 * ClassCastException on dismiss.
 */
package app.video.converter.service

import android.content.Context
import android.content.DialogInterface

import kotlin.jvm.internal.Ref

internal class DialogDismissListener(
    private val version: Int,
    private val manager: Any?,
    private val activity: Any?
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (version) {
            0 -> {
                val receiver = manager as ConnectivityReceiver
                val context = activity as Context
                receiver.dialogShown = false
                receiver.unregisterNetworkCallback(context)
            }

            else -> {
                val eventAction = manager as Ref.BooleanRef
                val callback = activity as (() -> Unit)?
                if (!eventAction.element) {
                    callback?.invoke()
                }
            }
        }
    }
}
