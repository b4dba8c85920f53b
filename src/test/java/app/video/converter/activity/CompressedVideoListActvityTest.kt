/*
 * Robolectric tests of the results list screen. Each test writes rows into the app's results
 * content provider as the tools do, makes real media files for some of them with ffmpeg, and opens
 * the list activity. It then checks the video and audio tabs, the detail text, the player each row
 * opens, and the delete-selection flow. Results are judged against both the provider's rows and
 * the files on disk.
 */
package app.video.converter.activity

import android.content.ContentValues
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import app.video.converter.ffmpeg
import app.video.converter.constants.CustomContentProvider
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompressedVideoListActvityTest {

    /**
     * TemporaryFolder gives each test a fresh directory, so files and paths made in one test do
     * not carry into the next.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** Makes a one-second media file with ffmpeg (a test pattern video, or a tone for .mp3). */
    private fun media(name: String): String {
        val out = File(tmp.root, name)
        // Any name ending in .mp3 gets a one-second sine tone, anything else a 64x48 test pattern
        // at 5 fps; ffmpeg picks the container from the extension, so second.mkv becomes Matroska.
        val input = if (name.endsWith(".mp3")) "sine=duration=1" else "testsrc=duration=1:size=64x48:rate=5"
        ffmpeg("-f", "lavfi", "-i", input, out.path)
        return out.path
    }

    /** A result row as the tools write it. */
    private fun record(path: String, inputSize: String = "") {
        val values = ContentValues()
        values.put("file_path", path)
        values.put("input_file_path", "/in/source.mp4")
        // The input resolution is filled only when an input size is given, so record(first, "2.0
        // MB") is the one row whose details can read "1280x720 2.0 MB"; all other columns stay
        // empty strings.
        values.put("inputresolution", if (inputSize.isEmpty()) "" else "1280x720")
        values.put("inputfilesize", inputSize)
        values.put("outputfilesize", "")
        values.put("outputresolution", "")
        resolver.insert(CustomContentProvider.CONTENT_URI, values)
    }

    private fun rowPaths(): List<String> {
        // No projection, selection or sort: returns every row's file_path in provider order, used
        // to see which rows a delete left behind.
        val c = resolver.query(CustomContentProvider.CONTENT_URI, null, null, null, null)!!
        val paths = ArrayList<String>()
        while (c.moveToNext()) paths.add(c.getString(c.getColumnIndexOrThrow("file_path")))
        c.close()
        return paths
    }

    /**
     * setup() runs create, start, resume and visible, so the lists are bound and their view
     * holders can be looked up right away.
     */
    private fun open() = Robolectric.buildActivity(CompressedVideoListActvity::class.java).setup().get()

    /**
     * Reads the file name shown in each row; findViewHolderForAdapterPosition gives null for a row
     * that is not laid out, and the !! then fails, so every row must be on screen.
     */
    private fun names(recycler: RecyclerView): List<String> = (0 until recycler.adapter!!.itemCount).map {
        recycler.findViewHolderForAdapterPosition(it)!!.itemView
            .findViewById<android.widget.TextView>(R.id.tv_file_name).text.toString()
    }

    @Test
    fun homeEntryOpensTheListShowingTheEmptyState() {
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        home.findViewById<Button>(R.id.btn_results).performClick()
        // The shadow records the started intent rather than launching it, so the list screen is
        // built from that intent to get whatever extras the home screen put in.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CompressedVideoListActvity::class.java.name, next.component!!.className)

        val list = Robolectric.buildActivity(CompressedVideoListActvity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.empty_view).visibility)
        // With no results the delete icon stays hidden, so selection mode cannot be reached from
        // an empty list.
        assertEquals(View.GONE, list.findViewById<View>(R.id.ic_videodelete).visibility)
        assertEquals(0, list.videoAdapter!!.itemCount)
    }

    @Test
    fun listsExistingResultsByTypeNewestFirstOncePerFile() {
        val first = media("first.mp4")
        val second = media("second.mkv")
        val song = media("song.mp3")
        record(first, "2.0 MB")
        record(second)
        record(first)
        record(song)
        record(File(tmp.root, "gone.mp4").path)

        val activity = open()
        // Five rows: first.mp4 (row 1, with sizes), second.mkv (2), first.mp4 again (3), song.mp3
        // (4) and gone.mp4 with no file (5). The expected videos drop gone.mp4, keep first.mp4
        // once with its row-1 details (checked at position 1) and put second.mkv ahead of it; the
        // mp3 goes to the audio list only.
        assertEquals(listOf("second.mkv", "first.mp4"), names(activity.videoRecycler!!))
        assertEquals(listOf("song.mp3"), activity.audioFiles.map { File(it.filePath!!).name })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ic_videodelete).visibility)
        val details = activity.videoRecycler!!.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<android.widget.TextView>(R.id.tv_file_details)
        assertTrue(details.text.toString().startsWith("1280x720 2.0 MB"))
    }

    @Test
    fun openingAResultStartsItsPlayer() {
        val video = media("clip.mp4")
        val song = media("song.mp3")
        record(video)
        record(song)
        val activity = open()

        // Position 0 is clip.mp4, the only video; its player intent must carry the path and a
        // false startedFromNotification.
        activity.videoRecycler!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(video, play.getStringExtra("video_path"))
        assertFalse(play.getBooleanExtra("startedFromNotification", true))

        // Switching to page 1 and idling lets the audio tab's list bind, so its row 0 view holder
        // exists.
        activity.viewPager!!.currentItem = 1
        ShadowLooper.idleMainLooper()
        activity.audioRecycler!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val listen = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayActivity::class.java.name, listen.component!!.className)
        assertEquals(song, listen.getStringExtra("audio_path"))
    }

    @Test
    fun deletingTheSelectedResultsRemovesFileAndRow() {
        val keep = media("keep.mp4")
        val drop = media("drop.mp4")
        record(keep)
        record(drop)
        val activity = open()

        // The delete icon enters selection mode. From then on a row click selects instead of
        // opening a player, hence no started activity. Row 0 is drop.mp4, the newer of the two
        // rows.
        activity.findViewById<View>(R.id.ic_videodelete).performClick()
        ShadowLooper.idleMainLooper()
        activity.videoRecycler!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity == null)
        activity.findViewById<View>(R.id.ic_deleteconfirm).performClick()
        // Yes on the confirm dialog deletes; idling lets the deletion, list refresh and toast run
        // before the asserts.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnYes).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(File(drop).exists())
        assertTrue(File(keep).exists())
        assertEquals(listOf(keep), rowPaths())
        assertEquals(listOf("keep.mp4"), activity.compressedFiles.map { File(it.filePath!!).name })
        // The toast is the count followed by the deleted-files message, here "1 " plus that
        // string.
        assertEquals("1 " + activity.getString(R.string.deleted_files_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ic_deleteconfirm).visibility)
    }

    @Test
    fun confirmingWithNothingSelectedOnlyAsksForASelection() {
        val video = media("clip.mp4")
        record(video)
        val activity = open()

        activity.findViewById<View>(R.id.ic_videodelete).performClick()
        // Confirm straight after entering selection mode, with no row picked: no dialog opens, a
        // toast asks for a selection, and the file and its row both stay.
        activity.findViewById<View>(R.id.ic_deleteconfirm).performClick()

        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(activity.getString(R.string.please_select_onefile), ShadowToast.getTextOfLatestToast())
        assertTrue(File(video).exists())
        assertEquals(listOf(video), rowPaths())
    }

    @Test
    fun confirmingOnTheVideoTabLeavesAnAudioSelectionAlone() {
        record(media("clip.mp4"))
        val song = media("song.mp3")
        record(song)
        val activity = open()
        activity.viewPager!!.currentItem = 1
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.ic_videodelete).performClick()
        ShadowLooper.idleMainLooper()
        // An audio row is selected while tab 1 is showing.
        activity.audioRecycler!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        activity.viewPager!!.currentItem = 0
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.ic_videodelete).performClick()
        // Back on tab 0, with the delete icon clicked again, confirm sees no video selected: it
        // shows the select-one toast and opens no dialog, so the selected mp3 is not deleted.
        activity.findViewById<View>(R.id.ic_deleteconfirm).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(activity.getString(R.string.please_select_onefile), ShadowToast.getTextOfLatestToast())
        assertTrue(File(song).exists())
    }
}
