/*
 * Opens the settings, premium, preset picker, feedback and image preview screens under Robolectric
 * and drives them through their bindings. Values in the app's "video_compressor_shared_pref" file
 * are written with commit() before a screen is built, so the screen reads them when it starts. The
 * feedback test runs a JDK HttpServer on a free local port and points base_url at it. It marks the
 * active network as having internet, then takes the uploaded multipart body from a one-slot queue.
 * The finally block stops the server even when an assertion fails.
 */
package app.video.converter.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import app.video.converter.R
import app.video.converter.activity.FilePickerActivityTest
import app.video.converter.idleUntil
import app.video.converter.databinding.ActivitySettingBinding
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.feedback.FeedbackActivity
import app.video.converter.ui.feedback.ImageViewActivity
import app.video.converter.ui.premium.PremiumUserActivity
import app.video.converter.ui.tools.socialmedia.SocialMediaSelectActivity
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.data.Constants
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    /**
     * This is the same preferences file the screens read.
     */
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)

    @Test
    fun settingsShowStoredLanguageAndOpenPremium() {
        // commit() writes synchronously, so the value is stored before onCreate runs.
        prefs.edit().putString("language", "fr").commit()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val binding = settings.binding as ActivitySettingBinding
        // The stored code "fr" must be shown as the language's own name.
        assertEquals("Français", binding.txtLanguage.text.toString())
        assertEquals(settings.getString(R.string.status_light), binding.txtStatus.text.toString())
        assertEquals(View.VISIBLE, binding.layPremium.visibility)

        binding.layPremium.performClick()
        assertEquals(PremiumUserActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        binding.toolbar.backIcon.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun premiumScreenShowsUnpaidState() {
        val premium = Robolectric.buildActivity(PremiumUserActivity::class.java).setup().get()
        // A fresh test run has no purchase, so the free-plan label is expected.
        assertFalse(AppDataUtils.isPremium())
        assertEquals(premium.getString(R.string.premium_free_plan), premium.findViewById<TextView>(R.id.tvPlan).text.toString())
        premium.binding!!.ivBack.performClick()
        assertTrue(premium.isFinishing)
    }

    @Test
    fun chosenPresetIsReturned() {
        val select = Robolectric.buildActivity(SocialMediaSelectActivity::class.java).setup().get()
        val list = select.binding!!.recyclerView
        // Lets the adapter populate and lay out its rows before a view holder is looked up.
        ShadowLooper.idleMainLooper()
        // Six presets; position 2 must be INSTAGRAM_STORY.
        assertEquals(6, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals(PROCESS.INSTAGRAM_STORY, shadowOf(select).resultIntent.getSerializableExtra("process"))
        // The choice comes back both in the result extra and in the static Constants.process.
        assertEquals(PROCESS.INSTAGRAM_STORY, Constants.process)
    }

    @Test
    fun feedbackIsRefusedEmptyAndUploadedFilled() {
        // Capacity one is enough for the single upload; put() would block on a second request
        // until this one is polled.
        val received = ArrayBlockingQueue<String>(1)
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The queue records the method and the raw body, which the checks below search.
        server.createContext("/api/v3/app-review") { exchange ->
            received.put(exchange.requestMethod + " " + String(exchange.requestBody.readBytes()))
            // The declared length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val online = ShadowNetworkCapabilities.newInstance()
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // Gives the active network the INTERNET capability so the screen treats itself as
            // online.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
            // The trailing slash matters because the endpoint path is joined onto this base.
            prefs.edit().putString("base_url", "http://127.0.0.1:${server.address.port}/").commit()
            val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
            val b = feedback.viewBinding
            // Save starts disabled; the short padded text "  bad " keeps it disabled.
            assertFalse(b.clSave.isEnabled)
            b.etFeedBack.setText("  bad ")
            assertFalse(b.clSave.isEnabled)

            // The system picker hands back a media document: row 1 of MediaStore's images.
            val image = File(feedback.cacheDir, "shot.png").apply { writeText("image-bytes") }
            // Registers the provider from FilePickerActivityTest under MediaStore's authority, so
            // resolver calls in this test reach it.
            Robolectric.setupContentProvider(FilePickerActivityTest.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
            // The inserted row stores the image's path in DATA; this is the row the document
            // address below points to.
            feedback.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.Images.Media.DATA, image.path) })
            // Tapping the image box starts a GET_CONTENT picker for a result.
            b.clImage.performClick()
            val picker = shadowOf(feedback).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            // In the document id "image%3A1", %3A is an escaped colon, so the id reads image:1.
            val document = Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
            shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
            // A second image whose address names no file is left out of the upload.
            b.clImage.performClick()
            // The second result comes from another authority, which maps to no file.
            shadowOf(feedback).receiveResult(shadowOf(feedback).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.parse("content://app.elsewhere/image/2")))
            // Both picks are listed, even though only one will be uploaded.
            assertEquals(2, b.rvFeedback.adapter!!.itemCount)

            // Selects the "Other" hint that the body is expected to carry.
            b.tvOther.performClick()
            b.etFeedBack.setText("The video stops at the end")
            b.etEmail.setText("not-an-email")
            b.clSave.performClick()
            assertEquals(View.VISIBLE, b.tvEmailWarning.visibility)
            // An invalid address shows the warning, and nothing reaches the server within 300 ms.
            assertNull(received.poll(300, TimeUnit.MILLISECONDS))

            // An empty email is accepted, so save becomes enabled.
            b.etEmail.setText("")
            assertTrue(b.clSave.isEnabled)
            b.clSave.performClick()
            assertEquals(View.VISIBLE, b.pb.visibility)
            // Waits up to ten seconds for the upload; the `!!` fails the test if nothing arrived.
            val body = received.poll(10, TimeUnit.SECONDS)!!
            assertTrue(body.startsWith("POST "))
            // Multipart fields are framed with CRLF lines, so the value sits between a blank line
            // and the next CRLF.
            assertTrue(body.contains("name=\"review\"\r\n\r\nThe video stops at the end\r\n"))
            assertTrue(body.contains("name=\"hint\"\r\n\r\nOther\r\n"))
            // The resolved image is sent as file[0] with its file name and contents.
            assertTrue(body.contains("name=\"file[0]\"; filename=\"shot.png\""))
            assertTrue(body.contains("image-bytes"))
            // The unresolvable second image produces no file[1] part.
            assertFalse(body.contains("file[1]"))
            // The screen finishes only after the response has been handled.
            idleUntil(tickMs = 50) { feedback.isFinishing }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun imagePreviewShowsThePickedImage() {
        // Two file addresses; position 1 selects the second one.
        val uris = arrayListOf(Uri.parse("file:///a/first.png"), Uri.parse("file:///a/second.png"))
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageViewActivity::class.java)
            .putParcelableArrayListExtra("uri_list", uris).putExtra("position", 1)
        val preview = Robolectric.buildActivity(ImageViewActivity::class.java, intent).setup().get()
        // The path label and the pager both follow the given position.
        assertEquals("/a/second.png", preview.binding!!.tvPath.text.toString())
        assertEquals(1, preview.binding!!.viewPager.currentItem)
        preview.binding!!.ivBack.performClick()
        assertTrue(preview.isFinishing)
    }
}
