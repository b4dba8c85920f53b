/*
 * Drives the crop screen with real ffmpeg clips and a bound VideoConverterService. video() encodes
 * a lavfi clip and registers its 320x240 size with ShadowMediaMetadataRetriever. open() grants
 * storage permission, points file_storage_path at tmp/out, binds the service, starts the screen as
 * the picker does and waits for the duration. startCrop accepts the offered name and returns
 * outputPath once the service link is set. cropAndProbe then waits for the player and reads the
 * size and length with ffprobe. The remaining tests cover refused names, a file without video,
 * dragging a fixed ratio, cancelling, and reopening from the notification.
 */
package app.video.converter.videocrop

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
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
import app.video.converter.nextStarted
import app.video.converter.probe
import app.video.converter.activity.FilePickerActivity
import app.video.converter.activity.VideoPlayActivity
import app.video.converter.model.MediaFile
import app.video.converter.services.VideoConverterService
import app.video.converter.videocrop.cropview.window.edge.Edge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoCropActivityTest {

    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * The application context, used for permissions, preferences and intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A 320x240 video of [seconds] (other media with another lavfi [source]), made with ffmpeg; the device's media framework reports that size. */
    private fun video(seconds: Int, source: String = "testsrc=size=320x240:rate=25"): File {
        // Every call writes clip.mp4, so startCrop expects the default name "clip_crop".
        val file = File(tmp.root, "clip.mp4")
        // lavfi sources run without end, so -t cuts the clip to the requested length; ultrafast
        // only makes encoding quicker.
        ffmpeg("-f", "lavfi", "-i", source, "-t", "$seconds", "-pix_fmt", "yuv420p", "-preset", "ultrafast", file.path)
        // The metadata retriever does not read the file here, so width and height are registered
        // for this path by hand.
        val dataSource = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        return file
    }

    /**
     * Polls every 20 ms until the condition holds.
     */
    private fun waitFor(condition: () -> Boolean) = idleUntil(tickMs = 20, done = condition)

    /** Opens the crop screen on [video] as the picker does, with the converter service bound for real. */
    private fun open(video: File, probed: Boolean = true): VideoCropActivity {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Outputs go to tmp/out; the name-refusal test creates a file there to trigger the exists
        // check.
        app.getSharedPreferences("video_compressor_shared_pref", 0).edit()
            .putString("file_storage_path", tmp.newFolder("out").path).commit()
        // The service is bound before the screen starts, so the screen can connect to it.
        bindService(VideoConverterService::class.java)
        val intent = Intent(app, VideoCropActivity::class.java)
            .putExtra("SELECTED_FILE", MediaFile(video.path, video.name, "0", Uri.fromFile(video), 0))
        val activity = Robolectric.buildActivity(VideoCropActivity::class.java, intent).setup().get()
        // Pass probed=false for files that never get a duration, or the wait would not end.
        if (probed) waitFor { activity.durationSec > 0 }
        return activity
    }

    /** Presses crop, takes the offered name, and returns the output's path. */
    private fun startCrop(activity: VideoCropActivity): String {
        activity.findViewById<View>(R.id.btn_crop).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The offered name is the input's base name with "_crop" appended.
        assertEquals("clip_crop", dialog.findViewById<EditText>(R.id.et_file_name).text.toString())
        dialog.findViewById<View>(R.id.btn_next).performClick()
        // converterService is set once the crop has been handed to the service, and only then is
        // outputPath read.
        waitFor { activity.converterService != null }
        return activity.outputPath!!
    }

    /** Crops and returns the output's width, height and duration (ffprobe), once the player was opened on it. */
    private fun cropAndProbe(activity: VideoCropActivity): List<Double> {
        val output = startCrop(activity)
        // Waits for the next started activity, polling in 20 ms ticks.
        val next = nextStarted(activity, tickMs = 20)
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        assertEquals(output, next.getStringExtra("video_path"))
        // Callers read the values as width, height and duration, at indexes 0, 1 and 2.
        return probe(output, "stream=width,height:format=duration", "v:0").map { it.toDouble() }
    }

    /** crop=...:exact=0 takes yuv420p sizes down to even numbers. */
    private fun assertSize(rect: Rect, probed: List<Double>) {
        // The rect's right and bottom hold the crop's width and height. In Rect(32, 24, 256, 192),
        // 32+256+32 = 320 and 24+192+24 = 240. Clearing bit 0 rounds down to even, so 161 becomes
        // 160 and 256 stays 256.
        assertEquals((rect.right and 1.inv()).toDouble(), probed[0], 0.0)
        assertEquals((rect.bottom and 1.inv()).toDouble(), probed[1], 0.0)
    }

    @Test
    fun freeRatioCropsTheWindowAsDrawnOverTheChosenRange() {
        val activity = open(video(3))
        activity.findViewById<View>(R.id.ly_free).performClick()
        // Choosing the free ratio sets the initial crop window.
        val rect = activity.cropView!!.getCropRect()
        // a tenth in from each side of the 320x240 frame
        assertEquals(Rect(32, 24, 256, 192), rect)
        // the range's start thumb is dragged from 0 s to 1 s of 3 s
        val range = activity.rangeSeekbar!!
        val time = SystemClock.uptimeMillis()
        // The test treats x=12 as 0 s and width-12 as the end. A third of the span between them is
        // 1 s of the 3 s clip: a 324 px bar gives 12+100 = 112.
        val oneSecond = 12 + (range.width - 24) / 3f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 12f, MotionEvent.ACTION_UP to oneSecond)) {
            // Down and up share one timestamp, and no move event is sent; the thumb must jump on
            // release.
            range.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, range.height / 2f, 0))
        }
        // startSec is whole seconds.
        assertEquals(1L, activity.startSec)
        val probed = cropAndProbe(activity)
        assertSize(rect, probed)
        // Cropping from 1 s of a 3 s clip leaves 2 s, within 0.05 s.
        assertEquals(2.0, probed[2], 0.05)
    }

    @Test
    fun refusedNamesKeepTheNameDialog() {
        val activity = open(video(1))
        activity.findViewById<View>(R.id.btn_crop).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.et_file_name)
        // A name containing a colon must be refused with invalid_file_name.
        name.setText("clip:1")
        dialog.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(activity.getString(R.string.invalid_file_name), name.error)
        // An existing taken.mp4 in the output folder makes "taken" refused as already existing.
        File(tmp.root, "out/taken.mp4").createNewFile()
        name.setText("taken")
        dialog.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(activity.getString(R.string.file_already_exists), name.error)
        // The dialog stays open and no output path is set.
        assertTrue(dialog.isShowing)
        assertNull(activity.outputPath)
    }

    @Test
    fun aFileWithoutVideoIsRefusedAndClosesTheScreen() {
        // The "sine" source gives an audio-only file; the duration is not awaited because the
        // screen shows a dialog instead.
        val activity = open(video(1, "sine"), probed = false)
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.no_video_stream_found),
            dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.btn_next).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fixedRatioKeepsItsShapeWhenAnEdgeIsDragged() {
        val activity = open(video(2))
        activity.findViewById<View>(R.id.ly_insta1_1).performClick()
        val overlay = activity.cropView!!.cropView
        // The drag starts on the right edge, halfway down, and moves 80 px to the left.
        val x = Edge.RIGHT.coordinate
        val y = (Edge.TOP.coordinate + Edge.BOTTOM.coordinate) / 2
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x - 80, MotionEvent.ACTION_UP to x - 80)) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, y, 0))
        }
        val rect = activity.cropView!!.getCropRect()
        // After the drag the width is 160 and the height equals it, so the 1:1 shape held.
        assertEquals(160, rect.right)
        assertEquals(rect.right, rect.bottom)
        assertSize(rect, cropAndProbe(activity))
    }

    @Test
    fun cancelStopsTheCropAndLeavesNoOutput() {
        // A 60 s clip keeps the crop running long enough to cancel it.
        val activity = open(video(60))
        val output = File(startCrop(activity))
        // The output file appearing shows that ffmpeg has started writing.
        waitFor { output.exists() }
        activity.findViewById<View>(R.id.btn_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_next).performClick()
        assertTrue(activity.isFinishing)
        // The empty message appears when the service reports the stop.
        waitFor { activity.emptyMessageView!!.visibility == View.VISIBLE }
        // The half-second pause gives the service time to delete the partial file before its
        // absence is checked.
        Thread.sleep(500)
        assertFalse(output.exists())
        assertFalse(activity.converterService!!.converting)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * The intent carries only FROM_NOTIFICATION_KEY, with no SELECTED_FILE.
     */
    private fun fromNotification() =
        Robolectric.buildActivity(VideoCropActivity::class.java, Intent(app, VideoCropActivity::class.java).putExtra("FROM_NOTIFICATION_KEY", true)).setup()

    @Test
    fun reopenedFromTheNotificationFollowsTheCropAfterARestart() {
        // Keeps the service from the first screen, whose crop is still running.
        val service = open(video(60)).also { startCrop(it) }.converterService!!
        val reopened = fromNotification()
        waitFor { reopened.get().converterService != null }
        // The lifecycle round trip must leave the reopened screen registered as the service's
        // listener.
        reopened.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
        assertSame(reopened.get(), service.listener)
        // Stops the still-running 60 s crop before the test ends.
        service.stopConverter()
    }

    @Test
    fun fromTheNotificationWithNoCropBackGoesToThePicker() {
        // The service is bound but has no crop in progress.
        bindService(VideoConverterService::class.java)
        val activity = fromNotification().get()
        waitFor { activity.converterService != null }
        // With nothing to follow, back must lead to the file picker.
        activity.onBackPressed()
        assertEquals(FilePickerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
