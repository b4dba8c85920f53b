/*
 * Robolectric tests for the player screen. Each opens a 2 s, 160x120 clip made by ffmpeg through
 * the "video_path" extra. Playback and seeking are driven by clicking views and advancing the main
 * looper clock. The tests check that a seek made while paused carries over to the full-screen
 * view. They also cover sharing and the WhatsApp button. Back opens home with clear-top when no
 * startedFromNotification extra is given, and only finishes when that extra is false.
 */
package app.video.converter.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.video.converter.R
import app.video.converter.ffmpeg
import com.devbrackets.android.exomedia.ui.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * extras lets a test add intent values before the activity is built.
     */
    private fun open(extras: Intent.() -> Unit = {}): VideoPlayActivity {
        val video = File(tmp.root, "clip.mp4")
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-t", "2", "-pix_fmt", "yuv420p", video.path)
        val intent = Intent().putExtra("video_path", video.path).apply(extras)
        return Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsTheVideoToItsEndAndBackGoesHome() {
        val activity = open()
        ShadowLooper.idleMainLooper()
        // The 2 s clip's length is shown as "00:02".
        assertEquals("00:02", activity.findViewById<TextView>(R.id.tvDuration).text)

        activity.findViewById<View>(R.id.iv_play).performClick()
        // Advancing 1.1 s of looper time must move the seek bar, which is counted in milliseconds,
        // past 1000.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertTrue(activity.findViewById<SeekBar>(R.id.play_progress_bar).progress >= 1000)

        // One more second passes the end of the 2 s clip, so completed is set and the play icon
        // shows again.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertTrue(activity.completed)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_play).visibility)

        activity.onBackPressed()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, home.component!!.className)
        // The FLAG_ACTIVITY_CLEAR_TOP bit must be set in the home intent's flags.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSeekWhilePausedCarriesToTheFullScreenPlayer() {
        val activity = open()
        ShadowLooper.idleMainLooper()
        val play = activity.findViewById<View>(R.id.iv_play)
        play.performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The second click pauses playback after about 300 ms.
        play.performClick()

        val bar = activity.findViewById<SeekBar>(R.id.play_progress_bar)
        bar.progress = 1500
        // Setting progress in code does not end a touch, so the stop-tracking callback is called
        // directly to make the activity seek as it would after a drag.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        activity.findViewById<View>(R.id.iv_fullscreen).performClick()
        // The full-screen view must resume at the seek position of 1500 ms, not at the earlier
        // paused position.
        assertEquals(1500L, activity.findViewById<VideoView>(R.id.videoView_fullscreen).currentPosition)
    }

    @Test
    fun sharesTheFileAndBackOnlyClosesWhenNotFromNotification() {
        val activity = open { putExtra("startedFromNotification", false) }
        activity.findViewById<View>(R.id.imgShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps a send intent whose stream is the file URI of the opened clip.
        assertEquals(Uri.fromFile(File(tmp.root, "clip.mp4")), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        activity.findViewById<View>(R.id.imgWhatsApp).performClick()
        // The test device has no WhatsApp installed, so the click shows this toast instead of
        // starting an activity.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast())

        activity.onBackPressed()
        // With the extra set to false, back starts nothing and only finishes the activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
