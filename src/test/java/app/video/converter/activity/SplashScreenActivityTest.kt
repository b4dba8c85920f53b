/*
 * Robolectric tests for the splash screen. They check that the start button appears after a delay
 * and opens home. They also check that a subscription sync clears a stored paid flag, that remote
 * config values reach shared preferences even when the count data is malformed, and that the
 * random-number helper stays in its range. startWithConfig fakes a fetched config by writing into
 * FirebaseRemoteConfig's private "activated" map by reflection. It then builds the activity and
 * empties the map again, so that each test starts from an empty config.
 */
package app.video.converter.activity

import android.content.Context
import android.view.View
import android.widget.Button
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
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
        // This advances the main looper clock by 5 s so that delayed posts due by then run. The
        // button is hidden right after setup and becomes visible only once this time has passed.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, start.visibility)

        start.performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
        // The home intent must carry is_from_splash set to true, and the splash must be finishing,
        // so that back never returns to it.
        assertTrue(next.getBooleanExtra("is_from_splash", false))
        assertTrue(splash.isFinishing)
        // Building home from the exact intent the splash sent checks that home can start with
        // those extras.
        Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup()
    }

    @Test
    fun subscriptionSyncWithoutPurchaseStoresUnpaid() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val prefs = splash.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        // The keys are written as the app spells them, and commit writes synchronously so the sync
        // reads them. The seeded paid state must be reset to false because no purchase is known
        // during the test.
        prefs.edit().putBoolean("is_sunscribed", true).putString("sunscription_1", "weekly").commit()
        SplashScreenActivity.syncSubscriptionState(splash)
        assertFalse(prefs.getBoolean("is_sunscribed", true))
    }

    /** Starts the splash with [config] as the fetched "video_converter" value. */
    private fun startWithConfig(config: JSONObject): SplashScreenActivity {
        // The private field holds the activated values as a string map keyed by config name, so
        // the JSON text is stored under "video_converter".
        val field = FirebaseRemoteConfig::class.java.getDeclaredField("activated").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val activated = field.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        activated["video_converter"] = config.toString()
        try {
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            return splash
        } finally {
            activated.clear()
        }
    }

    @Test
    fun configWithoutOrWithOddCountsStillStoresTheRest() {
        val config = JSONObject()
        // These keys get blank values so that only "update" carries a value the test checks.
        listOf("privacy_policy_url", "google_update_key", "subscription_id_1", "subscription_id_2", "subscription_id_3",
            "in_house_ads", "terms_and_condition_url", "ad_data_id", "ad_data_timer").forEach { config.put(it, "") }
        val noCounts = startWithConfig(config.put("update", "1"))
        val prefs = noCounts.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        assertEquals("1", prefs.getString("update", null))

        // count_data is a nested JSON string whose app_launch_count is "2.5" rather than a whole
        // number. The second run must still store "update" as "2".
        config.put("count_data", JSONObject().put("app_launch_count", "2.5").toString())
        startWithConfig(config.put("update", "2"))
        assertEquals("2", prefs.getString("update", null))
    }

    @Test
    fun randomNumberStaysBetweenMinAndMax() {
        // The upper bound is exclusive: each of the 50 draws from (5, 10) must fall between 5 and
        // 9.
        repeat(50) { assertTrue(SetAdData.getRandomNumber(5, 10) in 5 until 10) }
    }
}
