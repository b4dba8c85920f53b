/*
 * Turns Firebase Cloud Messaging notification payloads into a local notification that opens
 * SplashScreenActivity, and logs refreshed registration tokens. onMessageReceived checks
 * notification permission, then builds a high-priority big-text notification. It then tries to
 * download the payload's image to swap in a big-picture style, creates the "Updates" channel on
 * Android O and later, and posts the result. Messages without a notification block produce
 * nothing.
 */
package app.video.converter.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.video.converter.R
import app.video.converter.activity.SplashScreenActivity
import app.video.converter.utils.PermissionManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.net.URL
import java.net.URLConnection

class MessagingService : FirebaseMessagingService() {

    /**
     * The same string is the channel ID and its visible name, and the builder must use it too so
     * the notification lands in the channel created below.
     */
    private val channelId = "Updates"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Without permission the message is dropped silently; nothing is kept for later.
        if (!PermissionManager.hasNotificationPermission(this)) {
            return
        }

        remoteMessage.notification?.let { notification ->
            val bigImageUrl = notification.imageUrl
            val intent = Intent(this, SplashScreenActivity::class.java).setAction(
                "ACTION_NOTIFICATION_RECEIVE"
            )
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. From Android 12 a mutability flag must be given explicitly, hence the
            // extra flag on S and later.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId).setAutoCancel(true)
                    .setContentText(notification.body).setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(notification.title.toString())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
                    .setColor(ContextCompat.getColor(this, R.color.color_primary))
                    .setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))

            // An empty image path skips the download. The fetch runs synchronously inside the
            // callback, and any failure, such as a malformed URL or a network error, keeps the
            // big-text style.
            if (bigImageUrl != null && bigImageUrl.path != "") {
                try {
                    val url = URL(bigImageUrl.toString())
                    val connection = url.openConnection()
                    // The connection is wrapped for Firebase Performance network tracing, and use
                    // closes the stream after decoding.
                    val input = (FirebasePerfUrlConnection.instrument(connection) as URLConnection).inputStream
                    val bitmap = input.use { BitmapFactory.decodeStream(it) }
                    notificationBuilder.setStyle(
                        NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                            .setBigContentTitle(notification.body)
                            .setSummaryText(null)
                    )
                } catch (ignored: Exception) {
                    // If the image cannot be loaded, the big text style is kept
                }
            }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Re-creating an existing channel does not reset its importance or vibration settings,
            // so calling this on every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Update Notification"
                    enableLights(true)
                    enableVibration(true)
                    vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }

            // The fixed ID 100 makes each new message replace the previous notification rather
            // than stack.
            notificationManager.notify(100, notificationBuilder.build())
        }
    }

    /**
     * The refreshed token is only written to the debug log here.
     */
    override fun onNewToken(token: String) {
        Log.d("Token", "MessagingService: newToken: $token")
    }

}
