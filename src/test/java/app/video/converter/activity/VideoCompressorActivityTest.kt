/*
 * End-to-end Robolectric tests of the video editor and its compression service, using real media
 * that the ffmpeg helper writes into a temporary folder. edit sets the app-wide feature mode
 * before the activity is built, binds the service and opens the editor with a MediaFile extra. It
 * waits for the compress button to enable, applies the test's spinner choices and clicks. It then
 * runs the service with startCommand and returns the next started activity. Results are checked
 * with probe, file sizes, hasRecord and posted notifications. runQueue skips the UI: it fills the
 * shared compression queue directly and runs the service until the queue reports finished.
 */
package app.video.converter.activity

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.bindService
import app.video.converter.ffmpeg
import app.video.converter.hasRecord
import app.video.converter.idleUntil
import app.video.converter.nextStarted
import app.video.converter.probe
import app.video.converter.constants.ResourceStrings
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.MediaFile
import app.video.converter.model.MultiProcess
import app.video.converter.services.VideocompressingService
import converter.core.base.model.CompressionType
import converter.core.base.model.VideoFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoCompressorActivityTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards, so clip names such as "in.mp4"
     * can repeat across tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()

    /** A 2 s clip with sound, made with ffmpeg; [codec] sets its video encoding. */
    private fun clip(name: String, vararg codec: String, size: String = "320x240"): File {
        // The lavfi testsrc video and sine audio are cut to 2 s by -t. The codec arguments are
        // spread in before the pixel format. For example, "-c:v mpeg4 -q:v 2" gives a high-bitrate
        // clip that a size preset should shrink.
        val file = File(tmp.root, name)
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=$size:rate=25", "-f", "lavfi", "-i",
            "sine", "-t", "2", *codec, "-pix_fmt", "yuv420p", file.path)
        return file
    }

    /** Runs the editor on [input] with [choose] applied, and returns the player's intent. */
    private fun edit(feature: MyApplication.Feature, input: File, choose: VideoCompressorActivity.() -> Unit): Intent {
        MyApplication.getInstance()!!.feature = feature
        val controller = bindService(VideocompressingService::class.java)
        // The 2000 duration matches the 2 s clip in milliseconds.
        val file = MediaFile(input.path, input.name, "", Uri.fromFile(input), 2000)
        val editor = Robolectric.buildActivity(VideoCompressorActivity::class.java, Intent().putExtra("SELECTED_FILE", file))
            .setup().get()
        val start = editor.findViewById<Button>(R.id.btn_compress)
        // The button enables only after the editor has read the file's details, which can take
        // several looper passes, so the test polls instead of idling once.
        idleUntil { start.isEnabled }
        editor.choose()
        start.performClick()
        // The click only records a service start request. Shadows do not run it, so the
        // controller's startCommand below executes the job.
        assertEquals(VideocompressingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        controller.startCommand(0, 1)
        // When the job ends, the player is launched and the editor must be finishing.
        val next = nextStarted(editor)
        assertTrue(editor.isFinishing)
        return next
    }

    @Test
    fun compressesOneVideoToASmallerFileOfTheSameLength() {
        val input = clip("in.mp4", "-c:v", "mpeg4", "-q:v", "2")
        val player = edit(MyApplication.Feature.COMPRESS, input) {
            findViewById<Spinner>(R.id.spinner_compression).setSelection(CompressionType.SMALL_SIZE.ordinal)
        }
        assertEquals(VideoPlayActivity::class.java.name, player.component!!.className)
        val output = player.getStringExtra("video_path")!!
        assertTrue(File(output).length() < input.length())
        // Compression must keep the length: the durations may differ by at most 0.1 s.
        assertEquals(probe(input.path, "format=duration")[0].toDouble(), probe(output, "format=duration")[0].toDouble(), 0.1)
        assertEquals("320x240", player.getStringExtra("inputresolution"))
        assertTrue(hasRecord(output))
        // The success notification is looked up by the id under which the service posts it.
        val done = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2001)
        assertEquals(app.getString(R.string.video_compress_success), shadowOf(done).contentTitle)
    }

    @Test
    fun convertsToTheChosenContainerAndKeepsALargerResult() {
        // "-crf 40" makes a low-bitrate input, so re-encoding to AVI yields a bigger file, and a
        // conversion keeps that bigger result.
        val input = clip("in.mp4", "-crf", "40")
        val player = edit(MyApplication.Feature.CONVERT, input) {
            findViewById<Spinner>(R.id.spinner_format).setSelection(VideoFormat.AVI.ordinal)
        }
        val output = player.getStringExtra("video_path")!!
        assertTrue(output.endsWith(".avi"))
        // probe lists values per stream in order (video codec, width, height, then audio codec),
        // followed by the container's format name.
        assertEquals(listOf("mpeg4", "320", "240", "mp3", "avi"), probe(output, "stream=codec_name,width,height:format=format_name"))
        assertTrue(File(output).length() > input.length())
        assertTrue(hasRecord(output))
    }

    @Test
    fun compressesAndConvertsWithHevc() {
        val input = clip("in.mov", "-c:v", "mpeg4", "-q:v", "2", size = "352x288")
        val player = edit(MyApplication.Feature.BOTH, input) {
            findViewById<Spinner>(R.id.spinner_format).setSelection(VideoFormat.MKV.ordinal)
            findViewById<Spinner>(R.id.spinner_compression).setSelection(CompressionType.SMALLEST_SIZE.ordinal)
            findViewById<Spinner>(R.id.spinner_resolution).setSelection(5) // 240p
            findViewById<CheckBox>(R.id.cb_hevc).isChecked = true
        }
        val output = player.getStringExtra("video_path")!!
        // Scaling 352x288 to a height of 240 while keeping the aspect ratio gives 352·240/288 ≈
        // 293.3, which ends up as the even width 294.
        assertEquals(listOf("hevc", "294", "240", "aac", "matroska,webm"), probe(output, "stream=codec_name,width,height:format=format_name"))
        assertEquals("294x240", player.getStringExtra("outputresolution"))
    }

    @Test
    fun aPortraitPhoneClipKeepsItsShownSize() {
        val phone = File(tmp.root, "phone.mp4")
        // A stream copy with rotate=90 keeps the coded frames at 320x240 but marks them for
        // portrait display.
        ffmpeg("-i", clip("coded.mp4").path, "-c", "copy", "-metadata:s:v:0", "rotate=90", phone.path)
        val player = edit(MyApplication.Feature.CONVERT, phone) {
            // The info text must start with the displayed size, so the rotation has already been
            // applied when the file is read.
            assertTrue(findViewById<TextView>(R.id.tv_file_info).text.startsWith("240x320 "))
            findViewById<Spinner>(R.id.spinner_format).setSelection(VideoFormat.THREE_GP.ordinal)
        }
        assertEquals("240x320", player.getStringExtra("inputresolution"))
        // The 3GP output has upright 240x320 frames with square pixels, so the rotation is baked
        // into the frames.
        assertEquals(listOf("240", "320", "1:1"), probe(player.getStringExtra("video_path")!!, "stream=width,height,sample_aspect_ratio", "v"))
    }

    @Test
    fun aFileWithoutVideoCannotBeStarted() {
        val input = File(tmp.root, "sound.m4a")
        // An audio-only file with no video stream.
        ffmpeg("-f", "lavfi", "-i", "sine", "-t", "1", input.path)
        MyApplication.getInstance()!!.feature = MyApplication.Feature.COMPRESS
        val file = MediaFile(input.path, input.name, "", Uri.fromFile(input), 1000)
        val editor = Robolectric.buildActivity(VideoCompressorActivity::class.java, Intent().putExtra("SELECTED_FILE", file))
            .setup().get()
        val text = editor.findViewById<TextView>(R.id.tv_progress)
        // The error text is set asynchronously, so the test waits until it is non-empty.
        idleUntil { text.text.isNotEmpty() }
        assertEquals(app.getString(R.string.no_video_stream_error_msg), text.text)
        assertFalse(editor.findViewById<Button>(R.id.btn_compress).isEnabled)
    }

    /** Queues [infos] and runs the service until the queue is done. */
    private fun runQueue(vararg infos: CompressingFileInfo) {
        // The queue is shared app-wide through appComponent, and it is cleared so that jobs left
        // by earlier tests do not run.
        val queue = MyApplication.getInstance()!!.appComponent!!.compressionQueue()!!
        queue.clear()
        infos.forEach { queue.items()!!.add(MultiProcess(it, null)) }
        val controller = bindService(VideocompressingService::class.java)
        controller.startCommand(0, 1)
        idleUntil { queue.finished }
    }

    /**
     * This fills in by hand the fields that the editor UI would normally set. Output goes to
     * "out_<input name>" in the temporary folder.
     */
    private fun job(input: File, type: CompressionType): CompressingFileInfo {
        val info = CompressingFileInfo()
        info.inputPath = input.path
        info.outputPath = File(tmp.root, "out_" + input.name).path
        info.duration = 2000
        info.resolution = "320x240"
        info.displayResolution = "320x240"
        info.hasAudio = true
        info.compressionType = type
        info.inputFormat = VideoFormat.fromPath(input.path)
        info.outputFormat = VideoFormat.MP4
        return info
    }

    @Test
    fun aCompressionThatGrowsKeepsTheOriginalAndABrokenFileFails() {
        // "-crf 45" gives a tiny input, so a best-quality re-encode comes out larger than the
        // source.
        val small = clip("small.mp4", "-crf", "45")
        val broken = File(tmp.root, "broken.mp4")
        // Keeping only the first 4000 bytes of a valid clip produces a truncated file.
        broken.writeBytes(clip("whole.mp4").readBytes().copyOf(4000))
        val grown = job(small, CompressionType.BEST_QUALITY)
        val failed = job(broken, CompressionType.HIGH_QUALITY)
        runQueue(grown, failed)

        assertEquals(ConversionStatus.SUCCESS, grown.status)
        // When the result would grow, outputPath points back at the input and the out_ file is
        // gone, with the input itself recorded.
        assertEquals(small.path, grown.outputPath)
        assertFalse(File(tmp.root, "out_small.mp4").exists())
        assertTrue(hasRecord(small.path))
        assertEquals(ConversionStatus.FAILED, failed.status)
        assertEquals(app.getString(R.string.corrupted_file_error_msg), failed.errorText)
        // The failure is persisted in "file_info_store" under MULTI_PROCESS, with its text saved
        // as the JSON field errorMessage.
        val stored = app.getSharedPreferences("file_info_store", 0).getString(ResourceStrings.MULTI_PROCESS, "")!!
        assertTrue(stored.contains("\"errorMessage\":\"" + failed.errorText))
    }
}
