/*
 * Reads every device video from MediaStore once per view creation, newest first, groups them by
 * folder and shows the groups on page 0 of a two-page ViewPager. A folder tap fills the file
 * adapter with that folder's videos and moves to page 1. There a tap is routed to the screen's
 * listener, which holds the selection and is asked again on every bind. fileAdapter and viewPager
 * are shared between the two adapters, so onCreateView must have run before any row is tapped.
 */
package app.video.converter.picker

import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.model.MediaFile
import app.video.converter.model.VideoFile

/**
 * The device's videos, read from MediaStore: the first page lists their folders, the second the
 * videos of the folder tapped. With IS_MULTI_SELECTION a tap selects or deselects a video through
 * the screen's FileSelectionListener; without it a tap opens the editor.
 */
class FilePickerFragment : Fragment() {

    /**
     * isFileSelected receives the video's path, not its display name, as its fileName argument.
     */
    interface FileSelectionListener {
        fun isFileSelected(fileName: String?): Boolean
        fun onFileSelectionChanged(file: VideoFile?, isSelected: Boolean)
        fun canProceed(): Boolean
        fun onAdVisibilityChanged(visible: Boolean)
        fun showRewardDialog()
        fun onAdLoadedState(loaded: Boolean)
        fun onDirectoryClicked(path: String?)
        fun countSelectedInDirectory(dirPath: String?): Int
        fun openEditor(file: MediaFile?)
    }

    /**
     * Every call goes through a null check, so with no listener taps do nothing and folder counts
     * show 0 selected.
     */
    var pickerListener: FileSelectionListener? = null
    var viewPager: ViewPager? = null
    var folderListContainer: View? = null
    var folderAdapter: FolderAdapter? = null
    var fileAdapter: FileAdapter? = null

    // A fragment restored with its screen takes the screen as its listener again.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener assigned before attach is kept; a context that does not implement the
        // interface leaves it null.
        if (pickerListener == null) pickerListener = context as? FileSelectionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_file_picker, container, false)
        val folderList = newList(inflater.context)
        val fileList = newList(inflater.context)
        folderListContainer = folderList
        // The key is the path up to its last slash plus '/', e.g. "/sdcard/DCIM/Camera/a.mp4"
        // gives "/sdcard/DCIM/Camera/". groupBy keeps first-seen order, so folders appear in the
        // order of their newest video.
        folderAdapter = FolderAdapter(loadVideos(inflater.context).groupBy { it.path.substringBeforeLast('/') + "/" })
        fileAdapter = FileAdapter()
        folderList.adapter = folderAdapter
        fileList.adapter = fileAdapter
        // Shown only when no row had a path, or the query returned no cursor.
        root.findViewById<View>(R.id.tv_no_videos).visibility =
            if (folderAdapter!!.itemCount == 0) View.VISIBLE else View.GONE
        viewPager = root.findViewById<ViewPager>(R.id.view_pager).apply {
            adapter = PagesAdapter(listOf(folderList, fileList))
            // The screen refreshes the folder list while it is shown, else the file list.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    folderList.visibility = if (position == 0) View.VISIBLE else View.GONE
                    // Re-binding the rows makes the selected counts reflect choices made on the
                    // file page.
                    if (position == 0) folderAdapter!!.notifyDataSetChanged()
                }
            })
        }
        return root
    }

    private fun newList(context: Context) = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Cursor columns are read by position in the columns array: 0 id, 1 path, 2 name, 3 size in
     * bytes, 4 duration. Rows without a path are skipped, a missing name falls back to the path's
     * last segment, and the id appended to the collection uri gives each video's content uri.
     */
    private fun loadVideos(context: Context): List<VideoFile> {
        val videos = ArrayList<VideoFile>()
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
        )
        context.contentResolver.query(uri, columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(1) ?: continue
                videos.add(VideoFile(path, c.getString(2) ?: path.substringAfterLast('/'), c.getLong(3).toString(),
                    ContentUris.withAppendedId(uri, c.getLong(0)), c.getLong(4)))
            }
        }
        return videos
    }

    /**
     * The holder has no fields, so each bind looks its views up again.
     */
    private fun row(parent: ViewGroup, layout: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    inner class FolderAdapter(private val folders: Map<String, List<VideoFile>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val paths = folders.keys.toList()

        override fun getItemCount() = paths.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, R.layout.item_picker_folder)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dir = paths[position]
            val view = holder.itemView
            // "/sdcard/DCIM/Camera/" is trimmed to "/sdcard/DCIM/Camera" and shown as "Camera".
            view.findViewById<TextView>(R.id.tv_folder_name).text = dir.trimEnd('/').substringAfterLast('/')
            val selected = pickerListener?.countSelectedInDirectory(dir) ?: 0
            view.findViewById<TextView>(R.id.tv_folder_count).text =
                getString(R.string.folder_video_count, folders[dir]!!.size, selected)
            view.setOnClickListener {
                pickerListener?.onDirectoryClicked(dir)
                // The file list is replaced whole by the tapped folder's videos before the page
                // switch shows it.
                fileAdapter!!.files = folders[dir]!!
                fileAdapter!!.notifyDataSetChanged()
                viewPager!!.currentItem = 1
            }
        }
    }

    inner class FileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var files: List<VideoFile> = emptyList()

        override fun getItemCount() = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, R.layout.item_picker_file)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val file = files[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_file_name).text = file.name
            // Duration is in milliseconds, so 75000 becomes 75 seconds, shown as "01:15"; the size
            // text is parsed back to bytes for formatting.
            view.findViewById<TextView>(R.id.tv_file_info).text = String.format("%s  %s",
                DateUtils.formatElapsedTime(file.duration / 1000), Formatter.formatShortFileSize(view.context, file.size.toLong()))
            view.findViewById<CheckBox>(R.id.cb_selected).isChecked = pickerListener?.isFileSelected(file.path) ?: false
            view.setOnClickListener {
                val listener = pickerListener ?: return@setOnClickListener
                // A missing or false IS_MULTI_SELECTION argument opens the editor and leaves the
                // selection alone.
                if (arguments?.getBoolean("IS_MULTI_SELECTION") != true) {
                    listener.openEditor(file)
                } else if (listener.isFileSelected(file.path)) {
                    // Deselecting is always allowed, with no limit check.
                    listener.onFileSelectionChanged(file, false)
                } else if (!takesSeveral() || listener.canProceed()) {
                    // A one-file tool refuses a second file itself.
                    listener.onFileSelectionChanged(file, true)
                } else {
                    // A tool that takes several files, past the limit canProceed checks, gets the
                    // reward dialog and the selection is left unchanged.
                    listener.showRewardDialog()
                }
                // Re-binds the row so its checkbox reads the listener's new state.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    /** Compress, convert and both take several files, up to the limit canProceed checks. */
    private fun takesSeveral() = MyApplication.getInstance().feature.let {
        // No feature chosen counts as taking several files.
        it == null || it == MyApplication.Feature.COMPRESS || it == MyApplication.Feature.CONVERT || it == MyApplication.Feature.BOTH
    }

    /**
     * Both pages are made up front; each page object is the view itself, so the identity test
     * matches them and the same view is re-added.
     */
    private class PagesAdapter(private val pages: List<View>) : PagerAdapter() {
        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, page: Any) = view === page

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pages[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
    }
}
