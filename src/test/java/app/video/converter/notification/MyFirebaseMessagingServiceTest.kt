/*
 * Hands MyFirebaseMessagingService hand-built RemoteMessages and reads what the shadow
 * NotificationManager recorded. A message whose bundle carries Firebase's "gcm.n." notification
 * keys must post one notification on "channel_id", and tapping it must open the splash screen. A
 * message with only data keys must post nothing. Each test creates a new service with
 * Robolectric.buildService.
 */
package app.video.converter.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.video.converter.activity.SplashScreenActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val manager = RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Each pair becomes a string entry in the Bundle that RemoteMessage wraps.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    @Test
    fun notificationMessageIsShownAndOpensSplash() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "New tools", "gcm.n.body" to "Try trimming"))

        // single() fails unless exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New tools", shadowOf(shown).contentTitle)
        assertEquals("Try trimming", shadowOf(shown).contentText)
        assertEquals("channel_id", shown.channelId)
        // The shadow PendingIntent exposes the Intent it was created with.
        val target = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashScreenActivity::class.java.name, target.component!!.className)
    }

    @Test
    fun dataOnlyMessageShowsNothing() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // "promo" is not a notification key, so this is a data-only message.
        service.onMessageReceived(message("promo" to "1"))
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
