/*
 * Checks the offline dialog that the app shows when connectivity drops. setConnected replaces the
 * shadow ConnectivityManager's active network with a Wi-Fi entry that is connected or
 * disconnected. goOffline then delivers CONNECTIVITY_ACTION by hand to every receiver registered
 * for it and runs the main looper. On the home screen, retry must keep the dialog while offline
 * and close it once online; on a first offline run, the splash screen must show exactly one
 * dialog.
 */
package app.video.converter.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Button
import app.video.converter.R
import app.video.converter.activity.HomeScreenActivity
import app.video.converter.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {

    private fun setConnected(context: Context, connected: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // The arguments are state, type, subtype, isAvailable and isConnected: the network is
        // always marked available, and only isConnected follows `connected`.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected)
        )
    }

    /**
     * The connection drops, and the system tells the receivers registered for it. Android hands a
     * receiver the context that registered it (Robolectric would hand it the base context).
     */
    private fun goOffline(context: Context) {
        setConnected(context, false)
        // Receivers are taken from the application shadow and filtered by action. Each one
        // receives the passed activity instead of the context Robolectric would pick.
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .filter { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) }
            .forEach { it.broadcastReceiver.onReceive(context, Intent(ConnectivityManager.CONNECTIVITY_ACTION)) }
        // Runs 800 ms of main-looper time so that delayed work after the broadcast runs.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
    }

    @Test
    fun dialogShowsWhenOfflineAndRetryClosesItOnceOnline() {
        val activity = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        goOffline(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // retry while still offline: the dialog stays
        dialog.findViewById<Button>(R.id.btnRetry).performClick()
        // One second of looper time after each retry lets any delayed check finish before the
        // assertion.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertTrue(dialog.isShowing)

        // No broadcast is sent here, so only the retry click below can notice the restored
        // connection.
        setConnected(activity, true)
        dialog.findViewById<Button>(R.id.btnRetry).performClick()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theSplashShowsOnlyItsOwnDialogOnAFirstOfflineRun() {
        // Set before the splash is created, so its own startup check already sees no connection.
        setConnected(RuntimeEnvironment.getApplication(), false)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        goOffline(splash)
        // getShownDialogs counts every dialog shown so far, so the broadcast must not add a second
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
