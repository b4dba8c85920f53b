package app.video.converter.activity

import android.content.Context
import android.view.View
import android.widget.Button
import app.video.converter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun startButtonAppearsAndOpensHome() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val start = splash.findViewById<Button>(R.id.btn_start)
        assertEquals(View.GONE, start.visibility)
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, start.visibility)

        start.performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("is_from_splash", false))
        assertTrue(splash.isFinishing)
        Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup()
    }

    @Test
    fun subscriptionSyncWithoutPurchaseStoresUnpaid() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val prefs = splash.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_sunscribed", true).putString("sunscription_1", "weekly").commit()
        SplashScreenActivity.syncSubscriptionState(splash)
        assertFalse(prefs.getBoolean("is_sunscribed", true))
    }
}
