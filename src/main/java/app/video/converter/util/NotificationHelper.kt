package app.video.converter.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.video.converter.R

/**
 * The ongoing progress notification of a running job (id 111, the services' foreground id) and
 * the notification that replaces it when the job ends.
 */
class NotificationHelper(val context: Context) {
    var builder: NotificationCompat.Builder? = null
    var addToQueueMode: Boolean = false
    /** Set once the job's end is shown; progress no longer updates the notification. */
    var isFinished: Boolean = false

    fun getManager(): NotificationManager? =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private fun newBuilder(title: String, text: String?): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager()?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setOnlyAlertOnce(true)
    }

    fun buildNotification(title: String, text: String?): Notification {
        isFinished = false
        val builder = newBuilder(title, text).setOngoing(true).setProgress(100, 0, false)
        this.builder = builder
        return builder.build()
    }

    fun updateProgress(progress: Int) {
        val builder = builder ?: return
        if (isFinished) return
        builder.setProgress(100, progress, false)
        getManager()?.notify(NOTIFICATION_ID, builder.build())
    }

    /** Shows the end of the job in place of the progress, keeping the notification's tap action. */
    fun showNotification(title: String, text: String?) {
        isFinished = true
        val done = (builder ?: newBuilder(title, text)).setContentTitle(title).setContentText(text)
            .setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
        getManager()?.notify(NOTIFICATION_ID, done.build())
    }

    fun cancelNotification() {
        getManager()?.cancel(NOTIFICATION_ID)
    }

    fun cancelAll() {
        getManager()?.cancelAll()
    }

    fun clear() {
        builder = null
        isFinished = false
    }

    companion object {
        const val NOTIFICATION_ID = 111
        const val CHANNEL_ID = "conversion_progress"
    }
}
