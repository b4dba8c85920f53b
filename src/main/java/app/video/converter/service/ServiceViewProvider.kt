/*
 * Function object that, for a VideoService, returns RemoteViews built from the collapsed layout
 * when version is 0 and from the expanded layout when it is 1. For any other version it returns
 * the NotificationManager. Callers cast the Any? result to the type their version yields.
 */
package app.video.converter.service

import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews

import app.video.converter.R

internal class ServiceViewProvider(
    private val service: VideoService,
    private val version: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val serviceContext = service
        val layoutResId: Int

        when (version) {
            0 -> {
                layoutResId = R.layout.view_service_collapsed
                return RemoteViews(serviceContext.packageName, layoutResId)
            }

            1 -> {
                layoutResId = R.layout.view_service_expanded
                return RemoteViews(serviceContext.packageName, layoutResId)
            }

            else -> {
                // Every version other than 0 or 1, negative ones included, lands here.
                return serviceContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
        }
    }
}
