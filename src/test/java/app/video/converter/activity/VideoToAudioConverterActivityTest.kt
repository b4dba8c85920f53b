/*
 * Drives the video-to-audio screen under Robolectric, using clips that the real ffmpeg binary
 * makes in the temporary folder. The helper `convert` opens the screen with the clip as
 * SELECTED_FILE, presses its bitrate picker, convert button and name dialog, and binds
 * VideoConverterService with the same intent. The results are checked from outside the screen:
 * ffprobe's JSON on the output file, the content provider's row, the player screen that gets
 * started, the service's status and the shared preferences flag. The `service` field is set only
 * inside `convert`, so a test must call `convert` before it reads that field.
 */
package app.video.converter.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.video.converter.R
import app.video.converter.bindService
import app.video.converter.exec
import app.video.converter.ffmpeg
import app.video.converter.idleUntil
import app.video.converter.constants.CustomContentProvider
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.MediaFile
import app.video.converter.services.VideoConverterService
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/** Video to audio through the screen's own buttons, VideoConverterService and Debian's ffmpeg. */
@RunWith(RobolectricTestRunner::class)
class VideoToAudioConverterActivityTest {

    /**
     * TemporaryFolder gives each test a fresh directory. Its name also serves as the output name,
     * so every run expects a new path.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned only by convert; reading it in a test that never called convert throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: VideoConverterService

    /** A video of [seconds] made with ffmpeg, with a sine tone unless [audio] is false. */
    private fun video(seconds: Int, audio: Boolean): File {
        // Each call writes to the same clip.mkv, so a test makes at most one video.
        val file = File(tmp.root, "clip.mkv")
        // At r=2 there are only two frames a second, so the 1800-second clip for the cancel test
        // is 3600 frames.
        val args = mutableListOf("-f", "lavfi", "-i", "color=c=blue:s=32x24:r=2:d=$seconds")
        // Audio is the second lavfi input, stored as PCM in the mkv. With audio false the file has
        // only a video stream, which the failure test relies on.
        if (audio) args += listOf("-f", "lavfi", "-i", "sine=f=440:r=8000:d=$seconds", "-c:a", "pcm_s16le")
        // The output path must be the last ffmpeg argument, so it is appended after the codec
        // option; toTypedArray spreads the list into the vararg.
        ffmpeg(*(args + listOf("-c:v", "mpeg4", file.path)).toTypedArray())
        return file
    }

    /** Opens the screen on [file] and presses convert, then OK in the output-name dialog. */
    private fun convert(file: File, bitrate: String? = null): VideoToAudioConverterActivity {
        // One intent is built and used for both the activity and the service binding.
        val intent = Intent(app, VideoToAudioConverterActivity::class.java)
            .putExtra("SELECTED_FILE", MediaFile(file.path, file.name, file.length().toString(), Uri.fromFile(file), 0))
        val activity = Robolectric.buildActivity(VideoToAudioConverterActivity::class.java, intent).setup().get()
        // Binding happens after setup, so the activity is already created when the service becomes
        // reachable.
        service = bindService(VideoConverterService::class.java, intent).get()
        // Waits until the screen has probed the file and filled in a resolution, or has hidden its
        // progress indicator. The `!!` assumes fileInfo is set by then.
        idleUntil { activity.fileInfo!!.resolution != null || activity.indeterminate_progress_indicator!!.visibility == View.GONE }
        // Without a bitrate the screen's own default is kept.
        if (bitrate != null) {
            activity.findViewById<View>(R.id.ly_audio_bitrate_picker).performClick()
            // The bitrate picker opens as a popup window whose content view is a RecyclerView.
            val list = shadowOf(app).latestPopupWindow.contentView as RecyclerView
            // The popup is never laid out by itself, so it is measured and laid out by hand to
            // make the RecyclerView create its item views.
            list.measure(0, 0)
            // A 2000 px tall layout lets every option become a child. If no option reads exactly
            // `bitrate`, first{} below throws NoSuchElementException.
            list.layout(0, 0, 400, 2000)
            (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == bitrate }.performClick()
        }
        activity.findViewById<View>(R.id.btn_convert).performClick()
        // Convert shows the output-name dialog, which is the latest dialog at this point.
        val dialog = ShadowDialog.getLatestDialog()
        // A known name lets the tests predict the output path.
        dialog.findViewById<EditText>(R.id.et_file_name).setText(tmp.root.name)
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        return activity
    }

    @Test
    fun convertsToMp3WithTheChosenBitrateAndOpensThePlayer() {
        val activity = convert(video(3, audio = true), "192k")
        // The screen finishes when it hands off to the player.
        idleUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayActivity::class.java.name, next.component!!.className)
        val output = next.getStringExtra("audio_path")!!
        // The output lands in a VideoConverter directory, named after the name typed into the
        // dialog plus .mp3.
        assertTrue(output.endsWith("/VideoConverter/" + tmp.root.name + ".mp3"))
        val probe = JSONObject(exec("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams", output))
        val stream = probe.getJSONArray("streams").getJSONObject(0)
        assertEquals("mp3", stream.getString("codec_name"))
        // "192k" must come out as 192000 in ffprobe's bit_rate.
        assertEquals(192000, stream.getString("bit_rate").toInt())
        // Exactly one stream, so the video was not carried over.
        assertEquals(1, probe.getJSONArray("streams").length())
        // Only the first row is checked, and its file_path must be the output.
        app.contentResolver.query(CustomContentProvider.CONTENT_URI, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(output, it.getString(it.getColumnIndexOrThrow("file_path")))
        }
        // the platform player stand-in is told the length ffprobe measured; the screen then plays it
        val ms = (probe.getJSONObject("format").getString("duration").toDouble() * 1000).toInt()
        // The duration is converted to milliseconds, for example 3.0 s gives 3000 ms. It is
        // registered for this path so the player can report the length as 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output), ShadowMediaPlayer.MediaInfo(ms, 0))
        // The player is built from the intent the converter started.
        val player = Robolectric.buildActivity(AudioPlayActivity::class.java, next).setup().get()
        val time = player.findViewById<TextView>(R.id.tv_audio_duration)
        idleUntil { time.text == "00:03" }
        player.findViewById<View>(R.id.iv_audio_play).performClick()
        // After play the label shows position/length. The clock has not advanced yet, so the
        // position is 00:00.
        assertEquals("00:00/00:03", time.text.toString())
    }

    @Test
    fun closingThePlayerReleasesItAndStopsItsClock() {
        // A standalone mp3, not made by the converter.
        val song = File(tmp.root, "tone.mp3")
        ffmpeg("-f", "lavfi", "-i", "sine=d=3", song.path)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        // Collects the shadow of every MediaPlayer that gets created; single() later fails if
        // there are zero or several.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val controller = Robolectric.buildActivity(AudioPlayActivity::class.java, Intent().putExtra("audio_path", song.path)).setup()
        val time = controller.get().findViewById<TextView>(R.id.tv_audio_duration)
        idleUntil { time.text == "00:03" }
        controller.get().findViewById<View>(R.id.iv_audio_play).performClick()
        // The handler is kept in a local so it can still be checked after the activity is
        // destroyed.
        val ticks = controller.get().playbackHandler!!

        controller.pause().stop().destroy()
        // END is the state that MediaPlayer.release() leads to.
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
        // Two seconds of main-looper time pass, so any tick that is still scheduled would still be
        // queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(ticks.hasMessages(0)) // a posted runnable is a message of what 0
    }

    @Test
    fun aVideoWithoutAudioEndsInFailure() {
        // One second of video with no audio stream.
        val activity = convert(video(1, audio = false))
        idleUntil { activity.conversionFinished }

        assertEquals(ConversionStatus.FAILED, service.currentFileInfo!!.status)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // The default passed is true, so the assertion also fails if the key was never written.
        assertFalse(app.getSharedPreferences("video_compressor_shared_pref", 0).getBoolean("single_process_status_active", true))
    }

    @Test
    fun cancellingStopsFfmpeg() {
        // A 30-minute clip keeps ffmpeg running long enough to cancel it.
        val activity = convert(video(1800, audio = true))
        // Waits for visible progress above zero, which proves the conversion is really running.
        idleUntil { activity.layout_view_audio_progress!!.visibility == View.VISIBLE && activity.progressBar!!.progress > 0 }

        activity.findViewById<View>(R.id.btn_cancel).performClick()
        // Confirms the cancel in the dialog that pops up.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_next).performClick()
        // Scans this JVM's child processes until none has a command ending in ffmpeg, which means
        // the conversion process was ended.
        idleUntil { ProcessHandle.current().descendants().noneMatch { it.info().command().orElse("").endsWith("ffmpeg") } }
        idleUntil { service.currentFileInfo!!.status == ConversionStatus.FAILED }
        assertTrue(activity.isFinishing)
        assertFalse(service.converting)
    }
}
