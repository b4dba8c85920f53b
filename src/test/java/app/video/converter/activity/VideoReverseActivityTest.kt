package app.video.converter.activity

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.bindService
import app.video.converter.ffmpeg
import app.video.converter.hasRecord
import app.video.converter.idleUntil
import app.video.converter.nextStarted
import app.video.converter.probe
import app.video.converter.model.MediaFile
import app.video.converter.services.VideoConverterService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoReverseActivityTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun output(vararg cmd: String): ByteArray {
        val p = ProcessBuilder(*cmd).start()
        return p.inputStream.readBytes().also { p.waitFor() }
    }

    private fun duration(path: String, stream: String) = probe(path, "stream=duration", stream).single().toDouble()

    /** 2.6 seconds of video, red then blue, with a tone. */
    private fun video(): File {
        val file = File(tmp.root, "clip.mp4")
        ffmpeg("-f", "lavfi", "-i", "color=red:s=64x64:r=25:d=1", "-f", "lavfi", "-i", "color=blue:s=64x64:r=25:d=1.6",
            "-f", "lavfi", "-i", "sine=d=2.6", "-filter_complex", "[0:v][1:v]concat=n=2:v=1:a=0[v]",
            "-map", "[v]", "-map", "2:a", "-c:v", "mpeg4", "-c:a", "aac", file.path)
        return file
    }

    /** Picks the file for [feature] in the picker and opens the editor it starts. */
    private fun open(feature: MyApplication.Feature, input: File): ActivityController<VideoReverseActivity> {
        MyApplication.getInstance().feature = feature
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java).setup().get()
        picker.openEditor(MediaFile(input.path, input.name, "", Uri.fromFile(input), 0))
        val intent = shadowOf(picker).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<VideoReverseActivity>
        return Robolectric.buildActivity(screen, intent).setup()
    }

    /** Opens the editor of [feature] on the file, presses save and returns the path the player is opened with. */
    private fun save(feature: MyApplication.Feature, input: File): String {
        bindService(VideoConverterService::class.java)
        val activity = open(feature, input).get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.btn_save).performClick()
        val next = nextStarted(activity, tickMs = 100)
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        return next.getStringExtra("video_path")!!
    }

    /** The colour of each frame of the file, scaled down to one pixel. */
    private fun frames(path: String) =
        output("ffmpeg", "-v", "error", "-i", path, "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
            .toList().chunked(3).map { rgb -> rgb.map { it.toInt() and 0xff }.indexOf(rgb.maxOf { it.toInt() and 0xff }) }

    @Test
    fun reverseSwapsFirstAndLastFrames() {
        val input = video()
        val out = save(MyApplication.Feature.VIDEO_REVERSE, input)
        val before = frames(input.path)
        val after = frames(out)
        // 0 is red, 2 is blue: the red second comes last now, no frame is lost, and the audio is dropped
        assertEquals(listOf(0, 2), listOf(before.first(), before.last()))
        assertEquals(before.size, after.size)
        assertEquals(listOf(2, 0), listOf(after.first(), after.last()))
        assertEquals(listOf<String>(), probe(out, "stream=index", "a"))
    }

    /** The speed screen for [feature]: video and audio come out [factor] times as long. */
    private fun speed(feature: MyApplication.Feature, input: File, factor: Double): String {
        val out = save(feature, input)
        assertEquals(2.6 * factor, duration(out, "v"), 0.15)
        assertEquals(2.6 * factor, duration(out, "a"), 0.15)
        return out
    }

    /** Slow doubles the length, then fast on the same clip halves it into a file of its own; both results stay listed. */
    @Test
    fun slowThenFastMotion() {
        val input = video()
        val slow = speed(MyApplication.Feature.VIDEO_SLOW, input, 2.0)
        val fast = speed(MyApplication.Feature.VIDEO_FAST, input, 0.5)
        assertEquals(2.6 * 2, duration(slow, "v"), 0.15)
        assertTrue(hasRecord(slow) && hasRecord(fast))
    }

    /** An in-progress status while the service converts is no failure: the run goes on to its result. */
    @Test
    fun inProgressStatusDuringTheRunKeepsItGoing() {
        val service = bindService(VideoConverterService::class.java).get()
        val activity = open(MyApplication.Feature.VIDEO_REVERSE, video()).get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.btn_save).performClick()
        idleUntil { service.converting }
        activity.onFileInfoChanged(service.currentFileInfo!!)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ry_list_empty_message).visibility)
        assertEquals(VideoPlayActivity::class.java.name, nextStarted(activity, tickMs = 100).component!!.className)
    }

    @Test
    fun fileWithoutVideoStreamEndsInTheDialog() {
        val input = File(tmp.root, "tone.mp4")
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", "-c:a", "aac", input.path)
        val activity = open(MyApplication.Feature.VIDEO_REVERSE, input).get()
        idleUntil(20_000) { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.no_video_stream_found), dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<Button>(R.id.btn_next).performClick()
        assertTrue(activity.isFinishing)
    }
}
