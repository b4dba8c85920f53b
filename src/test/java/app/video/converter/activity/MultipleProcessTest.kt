/*
 * Robolectric tests of batch processing with real ffmpeg runs. Clips are made in a temporary
 * folder and stored as the picker's JSON selection, and the selected-files list queues them. The
 * test creates the compressing service, registers it for binding and sends it a start command
 * itself. It then waits on the compression queue from the app component while checking the process
 * screen, the notifications with ids 111 and 2001, the result pagers, the queue screen and the
 * deletion of originals.
 */
package app.video.converter.activity

import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.bindService
import app.video.converter.ffmpeg
import app.video.converter.hasRecord
import app.video.converter.idleUntil as idleLonger
import app.video.converter.nextStarted
import app.video.converter.constants.ResourceStrings
import app.video.converter.enums.ConversionStatus
import app.video.converter.fileinfo.JsonStore
import app.video.converter.model.MediaFile
import app.video.converter.model.MediaFileAdapter
import app.video.converter.model.UriAdapter
import app.video.converter.services.VideoConverterService
import app.video.converter.services.VideocompressingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MultipleProcessTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Read through the app component on each access; the tests see the same queue the list fills
     * and the service works through.
     */
    private val queue get() = MyApplication.getInstance().appComponent.compressionQueue()
    /** Made once the queue is filled, as startService makes it; the screens bind to it. */
    private val service by lazy { bindService(VideocompressingService::class.java) }

    @Before
    fun setUp() {
        // Output files go to the temporary folder through file_storage_path, and COMPRESS makes
        // the list's confirm button read the compress string.
        app.getSharedPreferences("video_compressor_shared_pref", 0).edit().putString("file_storage_path", tmp.root.path).commit()
        MyApplication.getInstance().feature = MyApplication.Feature.COMPRESS
    }

    /**
     * Clips made with ffmpeg, [seconds] long each, stored as the picker stores its selection. A
     * long clip has one frame a second and plain sound: quick to make, a few seconds to compress.
     */
    private fun select(vararg seconds: Int) = store(seconds.mapIndexed { i, s ->
        val file = File(tmp.root, "clip$i.mkv")
        // select(300, 2, 2) makes clip0.mkv 300 s at 1 fps, which is 300 frames, and clip1 and
        // clip2 2 s at 25 fps, 50 frames each.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=${if (s > 10) 1 else 25}",
            "-f", "lavfi", "-i", "sine=sample_rate=48000", "-t", "$s", "-c:v", "mpeg4", "-c:a", "pcm_s16le", file.path)
        file
    })

    private fun store(files: List<File>) {
        val json = GsonBuilder()
        json.registerTypeHierarchyAdapter(MediaFile::class.java, MediaFileAdapter())
        json.registerTypeHierarchyAdapter(Uri::class.java, UriAdapter())
        // Each file becomes a MediaFile with its path, name, byte length as text and file uri. The
        // type adapters are registered on GsonBuilder so MediaFile and Uri serialise through them.
        val selected = files.map { MediaFile(it.path, it.name, it.length().toString(), Uri.fromFile(it), 0) }
        JsonStore().save(json.create().toJson(selected), ResourceStrings.SELECTED_FILES_KEY)
    }

    /**
     * Compressions take seconds, so every wait here allows 90 s rather than the default 60 s.
     */
    private fun idleUntil(done: () -> Boolean) = idleLonger(90_000, done = done)

    /** The list of selected files, its confirm button, then the process screen with the run started. */
    private fun startRun(): MutipleProcessScreenActivity {
        val list = Robolectric.buildActivity(MultipleSelectedFilelistActivity::class.java).setup().get()
        val files = list.findViewById<RecyclerView>(R.id.rv_selected_files)
        // The list fills asynchronously. Its first row must then show a size such as 1.23 MB or
        // 456.78 KB: digits, two decimals, a space, K or M and B.
        idleUntil { files.adapter!!.itemCount > 0 }
        ShadowLooper.idleMainLooper()
        val size = files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_file_size).text.toString()
        assertTrue(size, size.matches(Regex("[0-9]+\\.[0-9]{2} [KM]B")))
        val confirm = list.findViewById<TextView>(R.id.tv_compress_btn)
        assertEquals(app.getString(R.string.compress), confirm.text)
        confirm.performClick()
        // nextStarted idles until the list starts the process screen and returns that intent.
        val next = nextStarted(list)
        // Touching service creates the service and registers its binder before the screen is
        // built, so the screen's bind connects.
        service.get()
        val screen = Robolectric.buildActivity(MutipleProcessScreenActivity::class.java, next)
            .setup().get()
        // The flow asked to start the service; Robolectric only records that, so startCommand is
        // called by hand to begin the run.
        assertEquals(VideocompressingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        service.startCommand(0, 1)
        return screen
    }

    private fun rows(screen: MutipleProcessScreenActivity): RecyclerView = screen.findViewById(R.id.ry_lulti_process_item_list)

    @Test
    fun threeVideosGoThroughTheProcessScreenToTheResultPager() {
        select(2, 2, 2)
        val screen = startRun()
        // Waits until the queue reports every job ended, whether successfully or not.
        idleUntil { queue.finished }
        val jobs = queue.items()!!.map { it.info!! }
        assertEquals(listOf(ConversionStatus.SUCCESS, ConversionStatus.SUCCESS, ConversionStatus.SUCCESS), jobs.map { it.status })
        // Each output must be at least one byte and smaller than its input, and must have a row in
        // the results provider.
        jobs.forEach { assertTrue(File(it.outputPath!!).length() in 1 until File(it.inputPath!!).length()); assertTrue(hasRecord(it.outputPath)) }
        assertEquals(3, rows(screen).adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.success_control_panel).visibility)
        assertEquals(3, screen.findViewById<ViewPager>(R.id.videoSlidder).adapter!!.count)

        // The third page plays on after full screen; pausing the screen leaves the players paused.
        val page = thirdPage(screen)
        val third = page.findViewById<VideoView>(R.id.video_view)
        // Play on the third page, then enter full screen with the clicker and leave it with
        // iv_exitfullscreen; 300 ms of looper time lets posted work run before isPlaying is read.
        page.findViewById<View>(R.id.iv_play).performClick()
        screen.findViewById<View>(R.id.list_item_video_clicker).performClick()
        screen.findViewById<View>(R.id.iv_exitfullscreen).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(third.isPlaying)
        screen.findViewById<View>(R.id.list_item_video_clicker).performClick()
        // The activity is paused while full screen is on again, the case in which the players must
        // end up paused.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertFalse(third.isPlaying)
        screen.findViewById<View>(R.id.iv_exitfullscreen).performClick()

        // The summary notification opens the result pager with the three outputs.
        val done = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2001)
        // 2001 is the summary notification; its content intent lists the output paths in the order
        // of the jobs.
        val results = shadowOf(done.contentIntent).savedIntent
        assertEquals(jobs.map { it.outputPath }, results.getStringArrayListExtra("outputArraylist"))
        val pager = Robolectric.buildActivity(MultipleVideoPlayActivity::class.java, results).setup().get()
        assertEquals(3, pager.findViewById<ViewPager>(R.id.videoSlidder).adapter!!.count)
        assertEquals("320x240", pager.findViewById<TextView>(R.id.tv_original_resolution).text)
        // Back on the result pager starts the home screen.
        pager.onBackPressed()
        assertEquals(HomeScreenActivity::class.java.name, shadowOf(pager).nextStartedActivity.component!!.className)

        // Done ends the run and goes home.
        screen.findViewById<View>(R.id.btn_ok).performClick()
        // The done button starts the home screen and finishes the process screen.
        assertEquals(HomeScreenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** Pages on to the third of [screen]'s results and returns its page, made third (after 0 and 1). */
    private fun thirdPage(screen: android.app.Activity): View {
        // Each iv_next moves one page. The child at index 2 is taken after the first move, once
        // pages 0, 1 and 2 exist, and the second move pages onto it.
        screen.findViewById<View>(R.id.iv_next).performClick()
        ShadowLooper.idleMainLooper()
        val page = screen.findViewById<ViewPager>(R.id.videoSlidder).getChildAt(2)
        screen.findViewById<View>(R.id.iv_next).performClick()
        ShadowLooper.idleMainLooper()
        return page
    }

    @Test
    fun theResultPagerFollowsItsThirdPageAndStopsWithTheScreen() {
        // Three 3-second 64x48 clips at 5 fps. Every other per-item list is filled with one empty
        // string per output, so each page has an entry in each list.
        val outputs = ArrayList((0..2).map { File(tmp.root, "out$it.mp4").also { f -> ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x48:rate=5:d=3", f.path) }.path })
        val intent = Intent(app, MultipleVideoPlayActivity::class.java).putStringArrayListExtra("outputArraylist", outputs)
        listOf("input", "inputResolution", "outputResolution", "inputSize", "outputSize")
            .forEach { intent.putStringArrayListExtra(it + "Arraylist", ArrayList(outputs.map { "" })) }
        val controller = Robolectric.buildActivity(MultipleVideoPlayActivity::class.java, intent).setup()
        val pager = controller.get()
        val progressBanner = pager.findViewById<View>(R.id.default_banner_ad_container_progress)
        assertEquals(View.GONE, progressBanner.findViewById<View>(R.id.shimmer_container_square).visibility)

        val time = thirdPage(pager).findViewById<TextView>(R.id.tv_video_duration)
        pager.findViewById<View>(R.id.list_item_video_clicker).performClick()
        // With the clicker pressed, 2100 ms of looper time must move the third page's time label
        // to 00:02.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertEquals("00:02", time.text)
        controller.pause().stop().destroy()
        // Once the activity is destroyed, no progress update may remain posted on its handler.
        assertFalse(pager.progressHandler.hasCallbacks(pager.progressRunnable))
    }

    @Test
    fun leavingTheQueueScreenReleasesTheService() {
        // The service exists before the queue screen binds to it.
        service.get()
        val controller = Robolectric.buildActivity(AddToQueueVideoListActivity::class.java).setup()
        idleUntil { controller.get().videoService != null }
        controller.pause().stop().destroy()
        // Destroying the screen clears the service's progress listener and unbinds; the activity
        // itself is the ServiceConnection.
        assertNull(service.get().progressListener)
        assertTrue(shadowOf(app).unboundServiceConnections.contains(controller.get()))
    }

    @Test
    fun aFileWithoutVideoFailsAndTheOthersRun() {
        select(2)
        val memo = File(tmp.root, "memo.mp4")
        // memo.mp4 holds only one second of AAC sound. Stored after clip0, it must fail with the
        // no-video-stream message while clip0 succeeds.
        ffmpeg("-f", "lavfi", "-i", "sine", "-t", "1", "-c:a", "aac", memo.path)
        store(listOf(File(tmp.root, "clip0.mkv"), memo))
        startRun()
        idleUntil { queue.finished }
        val jobs = queue.items()!!.map { it.info!! }
        assertEquals(listOf(ConversionStatus.SUCCESS, ConversionStatus.FAILED), jobs.map { it.status })
        assertEquals(app.getString(R.string.no_video_stream_error_msg), jobs[1].errorText)
        val done = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(2001)
        // The summary notification counts both outcomes in its text.
        assertEquals("Successful: 1\n Failed: 1", shadowOf(done).contentText)
    }

    @Test
    fun theScreenReopenedFromTheNotificationShowsTheRunAndCancelsOneJob() {
        select(300, 2, 2)
        startRun()
        // Waits until clip0, the 300-frame first job, is running.
        idleUntil { queue.items()!![0].info!!.status == ConversionStatus.ON_PROGRESS }

        // The ongoing notification reopens the process screen on the running job.
        val ongoing = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(111)
        // Notification 111 is the ongoing one; its intent carries FROM_NOTIFICATION_KEY set to
        // true.
        val reopened = shadowOf(ongoing.contentIntent).savedIntent
        assertTrue(reopened.getBooleanExtra("FROM_NOTIFICATION_KEY", false))
        val screen = Robolectric.buildActivity(MutipleProcessScreenActivity::class.java, reopened).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.view_multi_progress).visibility)
        assertTrue(screen.findViewById<TextView>(R.id.tv_compression_name).text.endsWith("clip0.mkv"))

        // 50 ms of looper time lets the rows bind before row 0's cancel is pressed.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        rows(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_cancel_item).performClick()
        idleUntil { queue.finished }
        val jobs = queue.items()!!.map { it.info!! }
        // Cancelling marks job 0 FAILED with the cancelled message, and the queue goes on to
        // finish clips 1 and 2.
        assertEquals(listOf(ConversionStatus.FAILED, ConversionStatus.SUCCESS, ConversionStatus.SUCCESS), jobs.map { it.status })
        assertEquals(app.getString(R.string.compression_cancelled), jobs[0].errorText)
        assertTrue(File(jobs[2].outputPath!!).exists())
    }

    @Test
    fun theQueueScreenListsTheRunningJobAndTheFinishedVideos() {
        select(2, 300)
        // select(2, 300): clip0 finishes quickly while clip1, 300 frames, is still running when
        // the queue screen opens.
        Robolectric.buildActivity(MultipleSelectedFilelistActivity::class.java).setup().get().let { list ->
            val files = list.findViewById<RecyclerView>(R.id.rv_selected_files)
            idleUntil { files.adapter!!.itemCount > 0 }
            list.findViewById<View>(R.id.tv_compress_btn).performClick()
            // Queued from the list without the process screen, both jobs wait until startCommand
            // starts them.
            idleUntil { queue.size() == 2 }
        }
        service.startCommand(0, 1)
        idleUntil { queue.items()!![1].info!!.status == ConversionStatus.ON_PROGRESS }
        val finished = queue.items()!![0].info!!.outputPath!!

        // Opened as if from the notification, the queue screen binds to the service. Its
        // converting list shows both jobs, the finished one with the done label.
        val screen = Robolectric.buildActivity(AddToQueueVideoListActivity::class.java, Intent().putExtra("FROM_NOTIFICATION_KEY", true))
            .setup().get()
        idleUntil { screen.videoService != null }
        val converting = screen.convertingFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_converting)
        idleUntil { converting.adapter!!.itemCount == 2 }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val done = converting.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.multi_done), done.findViewById<TextView>(R.id.tv_status).text)
        val row = converting.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_file_name).text.endsWith("clip1.mkv"))
        // The converted page lists only the one finished output.
        assertEquals(listOf(finished), screen.convertedFragment!!.videoList)

        // Cancelling the last job ends the run on the page of finished videos.
        row.findViewById<View>(R.id.btn_cancel_item).performClick()
        // Cancelling the running last job moves the pager to page 1, whose list still holds only
        // that output.
        idleUntil { screen.findViewById<ViewPager>(R.id.queue_viewpager).currentItem == 1 }
        assertEquals(listOf(finished), screen.convertedFragment!!.videoList)
    }

    /** MediaStore holding the picked videos as another app's rows: this app may not delete them. */
    class OthersMediaProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns one row holding 1L, whatever was asked, and delete always throws
         * SecurityException.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf(1L)) }
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw SecurityException("not the owner")
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Queues the stored selection from the list, then runs it in add-to-queue mode with delete-original set. */
    private fun runDeletingOriginals() {
        val list = Robolectric.buildActivity(MultipleSelectedFilelistActivity::class.java).setup().get()
        idleUntil { list.findViewById<RecyclerView>(R.id.rv_selected_files).adapter!!.itemCount > 0 }
        list.findViewById<View>(R.id.tv_compress_btn).performClick()
        idleUntil { queue.size() > 0 }
        // Every queued job gets deleteOriginal set before the run; add-to-queue mode is set on the
        // service, then the start command runs the jobs.
        queue.items()!!.forEach { it.info!!.deleteOriginal = true }
        service.get().setAddToQueueMode(true)
        service.startCommand(0, 1)
        idleUntil { queue.finished }
        // These runs hold a single file, so exactly one success is expected.
        assertEquals(1, queue.successCount)
    }

    @Test
    fun anOriginalKeptInPlaceOfALargerOutputIsNotDeleted() {
        val clip = File(tmp.root, "small.mp4")
        // libx264 at crf 51 with 16 kbit/s sound gives a very small input. With deleteOriginal
        // set, the file and its results row must both still exist after the run.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine", "-t", "2",
            "-c:v", "libx264", "-crf", "51", "-c:a", "aac", "-b:a", "16k", clip.path)
        store(listOf(clip))
        runDeletingOriginals()
        assertTrue(clip.exists())
        assertTrue(hasRecord(clip.path))
    }

    @Test
    fun anOriginalThatAnotherAppOwnsStaysAndTheRunEnds() {
        // With this provider in place, deleting clip0 through MediaStore throws. The run must
        // still finish with one success, and the file stays.
        Robolectric.setupContentProvider(OthersMediaProvider::class.java, MediaStore.AUTHORITY)
        select(2)
        runDeletingOriginals()
        assertTrue(File(tmp.root, "clip0.mkv").exists())
    }

    @Test
    fun aToolReopenedFromItsNotificationShowsItsRunningJob() {
        val file = File(tmp.root, "long.mkv")
        // A 600 s clip, 32x24 at 2 fps with 8 kHz sound, so the conversion is still running when
        // the tool is reopened.
        ffmpeg("-f", "lavfi", "-i", "color=s=32x24:r=2:d=600", "-f", "lavfi",
            "-i", "sine=r=8000:d=600", "-c:a", "pcm_s16le", "-c:v", "mpeg4", file.path)
        val intent = Intent(app, VideoToAudioConverterActivity::class.java)
            .putExtra("SELECTED_FILE", MediaFile(file.path, file.name, "", Uri.fromFile(file), 0))
        val tool = Robolectric.buildActivity(VideoToAudioConverterActivity::class.java, intent).setup().get()
        // The converter service is registered for binding with the tool's intent, then the test
        // waits for the file info to load.
        bindService(VideoConverterService::class.java, intent)
        idleUntil { tool.fileInfo!!.resolution != null }
        tool.findViewById<View>(R.id.btn_convert).performClick()
        // btn_ok on the dialog confirms the conversion; a progress value above 0 shows the job has
        // started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        idleUntil { tool.progressBar!!.progress > 0 }

        val ongoing = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(111)
        val reopened = Robolectric.buildActivity(VideoToAudioConverterActivity::class.java, shadowOf(ongoing.contentIntent).savedIntent)
            .setup().get()
        idleUntil { reopened.service != null }
        // Once bound, the reopened tool shows the progress layout and the running file's name.
        assertEquals(View.VISIBLE, reopened.layout_view_audio_progress!!.visibility)
        assertEquals("long.mkv", reopened.compressionNameText!!.text)
        // Its cancel button stops the job that the first screen started.
        reopened.findViewById<View>(R.id.btn_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_next).performClick()
        // btn_next on the cancel dialog confirms. The test then waits until no ffmpeg process
        // remains among this JVM's descendants.
        idleUntil { ProcessHandle.current().descendants().noneMatch { it.info().command().orElse("").endsWith("ffmpeg") } }
    }
}
