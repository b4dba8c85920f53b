/*
 * Turns incoming cloud messages into on-device notifications. When a message carries a
 * notification payload, its title, body and optional image URL become a high-priority notification
 * that opens the splash screen when tapped. The image, when present, is downloaded and shown as a
 * big picture. The context used for resources and the notification manager comes from a shared
 * ContextSingleton, created under its lock on first use and reused after that. On API 23 and
 * below, removing the app's task schedules a one-shot alarm that restarts this service about one
 * second later.
 */
package app.video.converter.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import app.video.converter.R
import app.video.converter.activity.SplashScreenActivity
import app.video.converter.helper.ContextSingleton
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage the message
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the notification payload is used, so a data-only message, where notification is
        // null, posts nothing.
        var notification = remoteMessage.notification
        if (notification != null) {
            showNotification(notification)
        }
    }

    override fun onDeletedMessages() {
    }

    override fun onMessageSent(msgId: String) {
    }

    override fun onSendError(msgId: String, e: Exception) {
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // The restart alarm is set only on API levels up to M; newer devices skip this whole
        // block.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val restartServiceIntent = Intent(applicationContext, MyFirebaseMessagingService::class.java).apply {
                    setPackage(packageName)
                }
            // FLAG_ONE_SHOT lets the pending intent fire once; request code 1 keeps it apart from
            // the activity pending intent built in showNotification.
            val flags: Int = PendingIntent.FLAG_ONE_SHOT
            val restartServicePendingIntent = PendingIntent.getService(
                applicationContext,
                1,
                restartServiceIntent,
                flags
            )
            val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Kotlin's indexed assignment here calls AlarmManager.set(type, triggerAt, operation).
            // ELAPSED_REALTIME does not wake the device, so the restart fires at the first moment
            // the device is awake at least 1000 ms after now.
            alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000] =
                restartServicePendingIntent
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Show Notification
     *
     * @param notification
     */
    private fun showNotification(notification: RemoteMessage.Notification) {
        val title = notification.title
        val message = notification.body
        val imageUrl = notification.imageUrl
        // The intent looks like a launcher start. NEW_TASK is needed because it is started from a
        // service context, and CLEAR_TOP brings an existing splash instance forward instead of
        // stacking a new one.
        val intent = Intent(this, SplashScreenActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one pending
        // intent slot, and its extras are replaced by the latest intent.
        val pendingIntent = PendingIntent.getActivity(
            this, 
            0, 
            intent, 
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Shared notification context, created on first use
        val instance: ContextSingleton = synchronized(ContextSingleton.lock) {
            // The instance is built once under the lock, so messages handled at the same time
            // share it; the !! after the block holds because the block never returns null.
            if (ContextSingleton.instance == null) {
                ContextSingleton.instance = ContextSingleton(this)
            }
            ContextSingleton.instance
        }!!
        val icon = BitmapFactory.decodeResource(instance.context.resources, R.mipmap.ic_launcher)
        val mBuilder = NotificationCompat.Builder(instance.context, "channel_id")
        mBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                instance.context.resources,
                R.mipmap.ic_launcher
            )
        )
        mBuilder.setSmallIcon(R.drawable.ic_notification)
        mBuilder.setContentTitle(title)
        mBuilder.color = instance.context.resources.getColor(R.color.blue_dark)
        mBuilder.setLargeIcon(icon)
        mBuilder.setContentText(message)
        // Long bodies can expand with this style; when an image loads, the big-picture style below
        // replaces it.
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(message)
        mBuilder.setStyle(bigTextStyle)
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        mBuilder.setAutoCancel(true)
        if (imageUrl != null) {
            try {
                if (!imageUrl.equals("")) {
                    // The image is fetched synchronously on the thread running onMessageReceived.
                    // An IOException is only printed, and the notification keeps the big-text
                    // style.
                    val con = URL(imageUrl.toString()).openConnection()
                    val bmp = con.getInputStream().use { BitmapFactory.decodeStream(it) }
                    val bigPictureStyle = NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp)
                        .setBigContentTitle(message)
                        .setSummaryText("")
                    mBuilder.setStyle(bigPictureStyle)
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        mBuilder.setContentIntent(pendingIntent)
        // Vibration patterns alternate off and on durations in milliseconds, so this waits 100 ms,
        // vibrates 200 ms, pauses 300 ms, and so on. From API 26 the channel's own settings apply
        // instead.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND)
        mBuilder.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
        val mNotificationManager = instance.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id must match the "channel_id" given to the builder above, or the
        // notification will not show on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID = "channel_id"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "discalculater", importance).apply {
                description = "description"
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            }
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        val notification = mBuilder.build().apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }
        // Truncating the current milliseconds to Int gives each notification its own id in
        // practice, so new messages stack instead of replacing one another; the id may be
        // negative.
        mNotificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
