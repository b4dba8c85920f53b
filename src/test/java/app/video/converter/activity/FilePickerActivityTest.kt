/*
 * Robolectric tests of the file picker. A fake MediaStore provider is registered under
 * MediaStore's authority and filled with four one-second clips in a temporary Movies folder. Each
 * test then opens the picker from a home screen button, or with a VIEW or SEND intent, and taps
 * its folder and file lists. It checks the intent the picker starts for result, the toasts and
 * dialogs it shows, and the selection it stores.
 */
package app.video.converter.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.ffmpeg
import app.video.converter.idleUntil
import app.video.converter.constants.ResourceStrings
import app.video.converter.fileinfo.JsonStore
import app.video.converter.model.MediaFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FilePickerActivityTest {

    /** MediaStore's video table as the host holds it: the rows inserted through the ContentResolver. */
    class MediaStoreProvider : ContentProvider() {
        private val rows = ArrayList<ContentValues>()
        override fun onCreate() = true
        /**
         * Rows are kept in insertion order; the returned uri appends the new row count, so the
         * first clip gets id 1 and the fourth id 4.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(values!!)
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // A uri ending in a number selects that single row; the bare table uri returns every
            // row. Selection, its arguments and sort order are ignored, so each table query sees
            // all four clips in insertion order.
            val id = uri.lastPathSegment?.toLongOrNull()
            val cursor = MatrixCursor(projection)
            // Each requested column comes from the stored values, except _id, which is the
            // position plus one; a query without a projection fails on projection!!.
            rows.forEachIndexed { i, row ->
                if (id == null || id == i + 1L) cursor.addRow(projection!!.map { if (it == "_id") i + 1L else row.get(it) })
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        /**
         * Delete and update change nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var movies: File

    @Before
    fun putVideosOnDevice() {
        // Registering under MediaStore.AUTHORITY routes every MediaStore uri the app resolves
        // here, EXTERNAL_CONTENT_URI included.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        movies = tmp.newFolder("Movies")
        val clip = File(movies, "clip1.mp4")
        // Only clip1 is encoded: one second of test pattern in yuv420p. Clips 2 to 4 are byte
        // copies of it, so all four have the same size and content.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-t", "1", "-pix_fmt", "yuv420p", clip.path)
        for (i in 1..4) {
            val file = File(movies, "clip$i.mp4")
            if (i > 1) clip.copyTo(file)
            app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Video.Media.DATA, file.path)
                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Video.Media.SIZE, file.length())
                // SIZE is the real file length; DURATION is fixed at 1000 ms, the value the
                // editor's MediaFile is later checked for.
                put(MediaStore.Video.Media.DURATION, 1000L)
            })
        }
    }

    private fun openPickerFromHome(entry: Int, granted: Boolean = true): FilePickerActivity {
        // Granting the permission before the picker is built lets it make its picker fragment;
        // with granted false the permission layout shows instead.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        home.findViewById<View>(entry).performClick()
        // The picker is built from the intent the home button recorded, so the extras that button
        // set reach it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(FilePickerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().get()
    }

    private fun list(view: View?): RecyclerView {
        val list = view as RecyclerView
        // Measuring and laying out at 480x800 makes the list bind view holders for the visible
        // positions, so findViewHolderForAdapterPosition has something to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    private fun tap(list: RecyclerView, position: Int) {
        list(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling runs whatever the click posted to the main looper before the next step reads
        // state.
        ShadowLooper.idleMainLooper()
    }

    /** Opens the Movies folder and taps the given videos; returns the file list. */
    private fun pick(picker: FilePickerActivity, vararg positions: Int): RecyclerView {
        val fragment = picker.pickerFragment!!
        val folders = list(fragment.folderListContainer)
        // All four clips sit in the one Movies folder, so there is one folder row; tapping it must
        // move the fragment's pager to page 1, the file list.
        assertEquals(1, folders.adapter!!.itemCount)
        tap(folders, 0)
        assertEquals(1, fragment.viewPager!!.currentItem)
        // 500 ms of looper time lets the page change finish and the file list fill before it is
        // read as the pager's second child.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val files = fragment.viewPager!!.getChildAt(1) as RecyclerView
        assertEquals(4, files.adapter!!.itemCount)
        positions.forEach { tap(files, it) }
        return files
    }

    private fun pressButton(picker: FilePickerActivity): Intent {
        picker.findViewById<View>(R.id.ry_compress_btn_container).performClick()
        ShadowLooper.idleMainLooper()
        // The picker starts its next screen for result; the shadow keeps that request and this
        // returns its intent.
        return shadowOf(picker).nextStartedActivityForResult.intent
    }

    @Test
    fun homeEntryOpensPickerAndPickedVideoGoesToItsEditor() {
        val picker = openPickerFromHome(R.id.btn_compress)
        assertEquals(app.getString(R.string.compress), picker.findViewById<TextView>(R.id.tv_compress_btn).text)
        val button = picker.findViewById<View>(R.id.ry_compress_btn_container)
        // The action button stays hidden until a file is picked.
        assertEquals(View.GONE, button.visibility)
        pick(picker, 0)
        assertEquals(View.VISIBLE, button.visibility)

        val editor = pressButton(picker)
        assertEquals(VideoCompressorActivity::class.java.name, editor.component!!.className)
        // The editor receives the picked MediaFile as the SELECTED_FILE parcelable, with the
        // provider's DATA path and 1000 ms duration.
        val file = editor.getParcelableExtra<MediaFile>("SELECTED_FILE")!!
        assertEquals(File(movies, "clip1.mp4").path, file.path)
        assertEquals(1000L, file.duration)
    }

    @Test
    fun severalPicksForBothGoToTheListUpToTheLimitThenTheRewardOffer() {
        // The both entry accepts several files, so taps at 0, 1 and 2 are all taken.
        val picker = openPickerFromHome(R.id.btn_both)
        val files = pick(picker, 0, 1, 2)
        tap(files, 3)
        // The fourth file passes the free limit of three: it is not taken, the reward offer shows.
        val reward = ShadowDialog.getLatestDialog()
        reward.findViewById<View>(R.id.btn_watch_reward).performClick()
        // Watch-reward only toasts that no reward is available. Go-premium opens a second dialog,
        // whose subscribe leaves the is_sunscribed flag false.
        assertEquals(app.getString(R.string.reward_not_available), ShadowToast.getTextOfLatestToast())
        reward.findViewById<View>(R.id.btn_go_premium).performClick()
        val premium = ShadowDialog.getLatestDialog()
        premium.findViewById<View>(R.id.btn_subscribe).performClick()
        assertFalse(picker.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE).getBoolean("is_sunscribed", false))
        premium.dismiss()

        // With three files picked, the button opens the multi-file list. The selection is stored
        // as JSON under SELECTED_FILES_KEY; the check looks for path substrings, clip1 to clip3
        // present and clip4 absent.
        val list = pressButton(picker)
        assertEquals(MultipleSelectedFilelistActivity::class.java.name, list.component!!.className)
        val stored = JsonStore().load(ResourceStrings.SELECTED_FILES_KEY)!!
        assertTrue(stored, (1..3).all { stored.contains(File(movies, "clip$it.mp4").path) } && !stored.contains("clip4"))
    }

    @Test
    fun oneFileToolRefusesASecondFile() {
        val picker = openPickerFromHome(R.id.btn_trim)
        // Trim takes one file: the second tap is refused with a toast, and the editor still gets
        // clip1.
        pick(picker, 0, 1)
        assertEquals(app.getString(R.string.select_only_one_file), ShadowToast.getTextOfLatestToast())
        val editor = pressButton(picker)
        assertEquals(File(movies, "clip1.mp4").path, editor.getParcelableExtra<MediaFile>("SELECTED_FILE")!!.path)
    }

    @Test
    fun sharedVideoGoesToTheEditorAndSharedNonVideoIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A VIEW intent with a video file uri skips the lists and opens the editor. That happens
        // off the first layout pass, so the test idles until the start for result is recorded.
        val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(movies, "clip2.mp4")), "video/mp4")
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, video).setup().get()
        idleUntil { shadowOf(picker).peekNextStartedActivityForResult() != null }
        val editor = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(File(movies, "clip2.mp4").path, editor.getParcelableExtra<MediaFile>("SELECTED_FILE")!!.path)

        val text = tmp.newFile("notes.txt").apply { writeText("not a video") }
        val shared = Intent(Intent.ACTION_SEND).setType("video/*")
        shared.clipData = ClipData.newRawUri(null, Uri.fromFile(text))
        Robolectric.buildActivity(FilePickerActivity::class.java, shared).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(R.id.tv_content).text.toString()
        assertTrue(message, message.startsWith(app.getString(R.string.unsupported_selected_files)))
    }

    /** Two videos shared at once for both tools, one named in capitals: both go to the list. */
    @Test
    fun severalSharedVideosWhateverTheirExtensionsCaseGoToTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The feature is set directly on the application, since no home button runs here; with
        // BOTH, two shared files go to the multi-file list.
        MyApplication.getInstance().feature = MyApplication.Feature.BOTH
        val upper = File(movies, "CLIP5.MP4").also { File(movies, "clip1.mp4").copyTo(it) }
        val shared = Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*")
        // CLIP5.MP4 is a copy of clip1 with an upper-case name and extension; the expected
        // selection keeps the order of the ClipData items.
        shared.clipData = ClipData.newRawUri(null, Uri.fromFile(File(movies, "clip2.mp4"))).apply { addItem(ClipData.Item(Uri.fromFile(upper))) }
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, shared).setup().get()
        idleUntil { shadowOf(picker).peekNextStartedActivityForResult() != null }
        assertEquals(MultipleSelectedFilelistActivity::class.java.name, shadowOf(picker).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(listOf("clip2.mp4", "CLIP5.MP4"), picker.getSelectedFiles().map { File(it.path).name })
    }

    @Test
    fun withoutPermissionOnlyTheAccessPromptShowsUntilGranted() {
        val picker = openPickerFromHome(R.id.btn_crop, granted = false)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.ly_permission).visibility)
        // Without the permission no picker fragment exists yet, only the access prompt.
        assertEquals(null, picker.pickerFragment)
        picker.findViewById<View>(R.id.btn_allow_access).performClick()
        val request = shadowOf(picker).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0])

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The result is delivered by calling onRequestPermissionsResult directly, with 0 being
        // PackageManager.PERMISSION_GRANTED. After idling, the prompt hides and the picker
        // fragment has a view.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, picker.findViewById<View>(R.id.ly_permission).visibility)
        assertNotNull(picker.pickerFragment!!.view)
    }
}
