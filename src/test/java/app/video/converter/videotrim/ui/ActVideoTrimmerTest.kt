/*
 * Robolectric tests of the trim screen that run real ffmpeg on a generated clip. open() writes the
 * clip, sets the stored output folder to the temporary folder and launches the activity with the
 * clip as its selected file. drag() moves the range bar's thumbs with synthetic touches, and
 * nameDialog() opens the name prompt. The tests check the shown times, the name checks, the
 * finished output and its hand-off to the player, and a screen reopened from the notification
 * while the service still runs a trim.
 */
package app.video.converter.videotrim.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.video.converter.R
import app.video.converter.bindService
import app.video.converter.ffmpeg
import app.video.converter.idleUntil
import app.video.converter.probe
import app.video.converter.activity.VideoPlayActivity
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.MediaFile
import app.video.converter.services.VideoConverterService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActVideoTrimmerTest {

    /**
     * Each test gets a fresh folder for the clip, the output and the clashing file.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** A 6 s video of 25 fps with a key frame on every frame, so a stream copy cuts on any frame. */
    private fun open(): ActVideoTrimmer {
        val video = File(tmp.root, "clip.mp4")
        // testsrc draws a synthetic pattern, so no media file is needed; -t 6 gives the 6000 ms
        // passed to MediaFile below.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-t", "6",
            "-g", "1", "-pix_fmt", "yuv420p", video.path)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the folder is stored before the activity starts; the
        // trim test expects its output in this folder.
        app.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE).edit()
            .putString("file_storage_path", tmp.root.path).commit()
        bindService(VideoConverterService::class.java)
        val file = MediaFile(video.path, video.name, "", Uri.fromFile(video), 6000)
        val intent = Intent(app, ActVideoTrimmer::class.java).putExtra("SELECTED_FILE", file)
        // setup() drives create, start, resume and visible; the idle after it runs the work the
        // activity posted to the main looper.
        val activity = Robolectric.buildActivity(ActVideoTrimmer::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Drags a thumb of [view] from the value [from] to [to] (seconds of a 6 s bar). */
    private fun drag(view: View, from: Float, to: Float) {
        val pad = 12 * view.resources.displayMetrics.density
        // Example: on a 360 px view at density 1, pad is 12 and value 1 maps to 12 + 1/6 × 336 =
        // 68 px; 0 and 6 land on the padded ends.
        fun x(value: Float) = pad + value / 6 * (view.width - 2 * pad)
        val now = SystemClock.uptimeMillis()
        for ((action, value) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to,
                MotionEvent.ACTION_UP to to)) {
            // All three events share one timestamp and half the view's height, making one press,
            // move and release gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x(value), view.height / 2f, 0))
        }
    }

    private fun nameDialog(activity: ActVideoTrimmer): EditText {
        activity.findViewById<View>(R.id.btn_trim).performClick()
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_file_name)
    }

    @Test
    fun trimsTheChosenRangeAndPlaysTheResult() {
        val activity = open()
        val range = activity.findViewById<View>(R.id.range_seek_bar)
        // The left thumb moves from 0 to 1 s, then the right thumb from 6 to 4 s, leaving a 3 s
        // range.
        drag(range, 0f, 1f)
        drag(range, 6f, 4f)
        assertEquals("00:01", activity.findViewById<TextView>(R.id.txt_start_duration).text)
        assertEquals("00:04", activity.findViewById<TextView>(R.id.txt_end_duration).text)

        nameDialog(activity).setText("cut")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save_name).performClick()
        var next: Intent? = null
        // The trim finishes asynchronously, so idleUntil repeats this check on a 100 ms tick until
        // the player is the next started activity.
        idleUntil(tickMs = 100) {
            next = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == VideoPlayActivity::class.java.name }
            next != null
        }
        val output = File(tmp.root, "cut.mp4")
        assertEquals(output.path, next!!.getStringExtra("video_path"))
        val seconds = probe(output.path, "format=duration").single()
        // A tolerance of 0.04 s is one frame at 25 fps around 4 − 1 = 3 s.
        assertEquals(3.0, seconds.toDouble(), 0.04)
        assertTrue(activity.isFinishing)

        // The started intent is replayed to build the player, whose duration label must show the
        // output's 3 s.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("00:03", player.findViewById<TextView>(R.id.tvDuration).text)
    }

    @Test
    fun refusesARangeUnderTwoSecondsAndBadNames() {
        val activity = open()
        // The right thumb goes to 1 s, yet the end reads 00:02, so the range stays at least 2 s
        // from the start at 0.
        drag(activity.findViewById(R.id.range_seek_bar), 6f, 1f)
        assertEquals("00:02", activity.findViewById<TextView>(R.id.txt_end_duration).text)

        val name = nameDialog(activity)
        name.setText("")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save_name).performClick()
        assertEquals(activity.getString(R.string.invalid_file_name), name.error)
        // An existing taken.mp4 in the output folder makes the name taken clash.
        File(tmp.root, "taken.mp4").createNewFile()
        name.setText("taken")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save_name).performClick()
        assertEquals(activity.getString(R.string.file_already_exists), name.error)
        // After both refusals, trimMode is still 0 and no converterService is held, so no trim was
        // started.
        assertEquals(0, activity.trimMode)
        assertNull(activity.converterService)
    }

    @Test
    fun reopenedFromTheNotificationLoadsTheRunningTrimAndFollowsIt() {
        // open() creates the clip and binds the service; only the selected file's path is kept as
        // the input.
        val video = open().getSelectedFile()!!.path
        val service = bindService(VideoConverterService::class.java).get()
        // a trim that runs at the clip's own pace
        val output = File(tmp.root, "cut.mp4").path
        // -re makes ffmpeg read at the clip's own rate, so the 6 s copy is still running while the
        // screen is reopened.
        service.startConversion(arrayOf("-re", "-i", video, "-c", "copy", output),
            CompressingFileInfo().apply { inputPath = video; outputPath = output })
        // This intent has no selected file, only the notification flag, so the 00:06 end time must
        // come from the running trim.
        val intent = Intent(service, ActVideoTrimmer::class.java).putExtra("FROM_NOTIFICATION_KEY", true)
        val reopened = Robolectric.buildActivity(ActVideoTrimmer::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        assertEquals("00:06", reopened.get().findViewById<TextView>(R.id.txt_end_duration).text)
        // After a full stop and restart, the reopened activity must still be the service's
        // listener.
        reopened.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
        assertSame(reopened.get(), service.listener)
        // Stops the -re ffmpeg run before the test ends.
        service.stopConverter()
    }
}
