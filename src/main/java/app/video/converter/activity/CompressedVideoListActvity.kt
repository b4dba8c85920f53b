/*
 * Shows the app's converted output files in two swipeable tabs, video and audio, built from the
 * rows of a content provider. onCreate wires the pages, adapters and toolbar icons, then fills
 * compressedFiles and audioFiles once, newest first. onResume loads a native ad into each tab
 * unless the "is_sunscribed" preference is set. The ViewPager's current item is the shared switch:
 * clicks, selection, deletion and empty-state helpers all act only on the list and adapter of the
 * tab now shown. A tap stores selectedPosition and then opens the matching player, possibly after
 * an interstitial; toolbar clicks go through ClickHandler, which moves the screen into and out of
 * a multi-select delete mode.
 */
package app.video.converter.activity

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.constants.CustomContentProvider

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout

import app.video.converter.base.BaseActivity
import app.video.converter.base.DismissDialogListener
import shared.app.core.adapter.ConvertedListAdapter
import shared.app.core.model.MediaFileInfo

import thirdparty.ads.helper.AdManager

import java.io.File
import java.util.Collections

import unnamed.DeleteConfirmListener

/**
 * Both list adapters are given this activity as their selection listener, so item taps from either
 * tab arrive in onItemClick and are told apart only by the current tab.
 */
class CompressedVideoListActvity : BaseActivity(), ConvertedListAdapter.ItemSelectionListener {

   /**
    * Adapter of the video tab; after loading it is handed compressedFiles, so its positions index
    * into that list.
    */
   var videoAdapter: ConvertedListAdapter? = null

    var progressBar: ProgressBar? = null
    /**
     * True after the select-all toggle has selected every item on the current tab; case 3 of
     * ClickHandler and the toggle's second press set it back to false.
     */
    var inSelectMode = false

    var videoBannerContainer: LinearLayout? = null
    var audioBannerContainer: LinearLayout? = null
    var ic_videodelete: View? = null
    var ic_reverse: View? = null
    var ic_deleteconfirm: View? = null
    var selectAllIcon: ImageView? = null
    /**
     * Position of the last tapped item, read later by openSelectedFile against compressedFiles on
     * tab 0 or audioFiles otherwise. It may be read after an interstitial closes, so it must still
     * match the list at that time.
     */
    var selectedPosition = 0
    /**
     * Wrappers around each tab's ad area; onCreate hides them when offline and onResume hides them
     * for subscribers.
     */
    var videoAdContainer: View? = null
    var audioAdContainer: View? = null
    var videoShimmer: ShimmerFrameLayout? = null
    var audioShimmer: ShimmerFrameLayout? = null
    var viewPager: ViewPager? = null

    var videoRecycler: RecyclerView? = null
    var audioRecycler: RecyclerView? = null

    var audioAdapter: ConvertedListAdapter? = null

    /**
     * Audio rows (paths ending in ".mp3"), newest first; filled only in onCreate and given to
     * audioAdapter.
     */
    var audioFiles: ArrayList<MediaFileInfo> = ArrayList()
    /**
     * Non-mp3 rows for the video tab, newest first; filled only in onCreate and given to
     * videoAdapter.
     */
    var compressedFiles: ArrayList<MediaFileInfo> = ArrayList()
   
    /**
     * Registration sits in the constructor because the Activity Result API requires callbacks to
     * be registered before the activity reaches STARTED. On Android 11 (R) and newer the callback
     * shows a toast when the app still lacks all-files storage access after the launched screen
     * returns.
     */
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    Toast.makeText(
                        this@CompressedVideoListActvity,
                        R.string.unable_get_permission,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Pager over a fixed set of views that already exist inside the ViewPager's layout, so
     * instantiateItem just returns the view without adding it to the container. Page identity is
     * reference equality, and a null view or title throws through the non-null assertions.
     * TabLayout takes its tab labels from getPageTitle.
     */
    class TabPagerAdapter(private val views: Array<View?>, private val titles: Array<String?>) :
        PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return views[position]!!
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]!!
        }
    }

    /**
     * The subscription flag is read again on every resume, so a change made on another screen
     * takes effect when the user returns. onCreate must have run first, because the ad calls use
     * the banner containers and shimmers it looks up.
     */
    public override fun onResume() {
        super.onResume()
        val sharedPreferences =
            MyApplication.getAppContext()!!.getSharedPreferences("video_compressor_shared_pref", 0)
        val isSubscribe = sharedPreferences.getBoolean("is_sunscribed", false)
        if (!isSubscribe) {
            AdManager.loadNativeAd(
                this,
                videoBannerContainer,
                videoShimmer,
                SetAdData.NATIVE_ID_1,
                SetAdData.NATIVE_ID_2,
                SetAdData.NATIVE_ID_3,
                SetAdData.SHOW_NATIVE_COMPRESSED_VIDEO_LIST_ACTIVITY,
                R.layout.ad_mob_layout_150, null
            )
            // Second load for the audio tab; it differs from the video call in its container,
            // shimmer and show key.
            AdManager.loadNativeAd(
                this,
                audioBannerContainer,
                audioShimmer,
                SetAdData.NATIVE_ID_1,
                SetAdData.NATIVE_ID_2,
                SetAdData.NATIVE_ID_3,
                SetAdData.SHOW_NATIVE_AUDIO_LIST_ACTIVITY,

                R.layout.ad_mob_layout_150, null
            )
        } else {
            // Subscribers get no ads, so the placeholder shimmer is stopped and both ad areas are
            // removed from layout.
            videoShimmer?.stopShimmer()
            videoAdContainer?.visibility = View.GONE
            audioShimmer?.stopShimmer()
            audioAdContainer?.visibility = View.GONE
        }
    }

    companion object {
        const val START_POSITION = 0

        /**
         * Shows a dialog holding the manual-delete message. It cannot be cancelled by back or
         * outside taps, so the No button, which only dismisses it, is the way out.
         */
        @JvmStatic
        fun showManualDeleteDialog(activity: CompressedVideoListActvity) {

            val deleteDialog = Dialog(activity, R.style.ThemeWithCorners)
            deleteDialog.setContentView(R.layout.delet_dialog_info)
            deleteDialog.setCancelable(false)
            val tvDisplay: TextView = deleteDialog.findViewById(R.id.tvDisplay)
            tvDisplay.text =
                activity.resources.getString(R.string.manually_delete_info)
            val btnNo: Button = deleteDialog.findViewById(R.id.btnNo)

            btnNo.setOnClickListener(DismissDialogListener(deleteDialog))
            deleteDialog.show()
        }
    }

    /**
     * Order matters: views are looked up before the adapters are built, and both adapters exist
     * before the cursor rows are pushed into them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_output_list)

        viewPager = findViewById(R.id.viewpagerCreatedFilelist)
        // The two list pages are children declared inside the ViewPager's layout, so they are
        // found through the pager and then served back to it by TabPagerAdapter.
        val videoListView: View? = viewPager?.findViewById(R.id.video_list_container)
        val audioListView: View? = viewPager?.findViewById(R.id.audio_list_container)

        videoRecycler = videoListView?.findViewById(R.id.recycler_video_list)

        audioRecycler = audioListView?.findViewById(R.id.recycler_audio_list)

        val adapter = TabPagerAdapter(
            arrayOf(
                videoListView,
                audioListView
            ), arrayOf(
                resources.getString(R.string.video),
                resources.getString(R.string.audio)
            )
        )

        // With a limit of 2 both pages stay instantiated, so views and adapters held in fields
        // remain valid while the user swipes.
        viewPager?.offscreenPageLimit = 2

        viewPager?.adapter = adapter

        // When a page is selected, the toolbar and selection are reset for the page now current. Both
        // helpers read currentItem, so they act on that page's adapter.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                updateEmptyState()
                clearSelectionState()
            }

        })

        // The tab labels come from TabPagerAdapter.getPageTitle, giving "video" for page 0 and
        // "audio" for page 1.
        findViewById<TabLayout>(R.id.tab_layout_creation).setupWithViewPager(viewPager)
        progressBar = findViewById<View>(R.id.loading_indicator) as ProgressBar
        progressBar?.visibility = View.VISIBLE

        ic_videodelete = findViewById(R.id.ic_videodelete)
        ic_reverse = findViewById(R.id.ic_reverse)
        selectAllIcon = findViewById(R.id.ic_selectall)
        ic_deleteconfirm = findViewById(R.id.ic_deleteconfirm)


        videoBannerContainer = videoListView?.findViewById(
            R.id.banner_container_outputlist_video
        )

        videoAdContainer =
            videoListView?.findViewById(R.id.default_banner_ad_container_output_video)
        // Connectivity is checked once, here. When there is no network, activeNetworkInfo is null
        // and both ad areas are hidden for the life of this screen.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (!isConnected) {
            // The non-null assertions require each page layout to contain its ad container id,
            // even when the device is online.
            videoAdContainer!!.visibility = View.GONE
        }
        // The shimmer placeholder lives inside the ad container and runs until an ad replaces it
        // or onResume stops it for subscribers.
        videoShimmer =
            videoAdContainer!!.findViewById(R.id.shimmer_container_150)
        videoShimmer?.startShimmer()



        audioBannerContainer = audioListView?.findViewById(
            R.id.banner_container_outputlist_audio
        )


        audioAdContainer =
            audioListView?.findViewById(R.id.default_banner_ad_container_output_audio)
        if (!isConnected) {
            audioAdContainer!!.visibility = View.GONE
        }
        audioShimmer =
            audioAdContainer!!.findViewById(R.id.shimmer_container_150)

        audioShimmer?.startShimmer()



        // Items are not reversed by the layout manager.
        videoRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        videoRecycler?.itemAnimator = DefaultItemAnimator()
        // Each adapter takes the activity as context and as listener, plus its own RecyclerView.
        videoAdapter = ConvertedListAdapter(this, this, videoRecycler!!)
        videoRecycler?.adapter = videoAdapter


        audioRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        audioRecycler?.itemAnimator = DefaultItemAnimator()
        audioAdapter = ConvertedListAdapter(this, this, audioRecycler!!)
        audioRecycler?.adapter = audioAdapter


        // Fresh lists, so rows from any earlier creation of this activity are not carried over.
        compressedFiles = ArrayList()
        audioFiles = ArrayList()

        val items = ArrayList<MediaFileInfo>()
        val audioItems = ArrayList<MediaFileInfo>()
        // Paths already placed in either tab. The first row seen for a path wins, and later rows
        // with the same path are dropped from both tabs.
        val listedPaths: MutableList<String?> = ArrayList()

        findViewById<View>(R.id.empty_view).visibility = View.GONE
        progressBar?.visibility = View.VISIBLE

        // Fetches every row and column with no filter or sort order, so the list order is whatever
        // order the provider returns.
        val cursor = contentResolver.query(
            CustomContentProvider.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        // moveToFirst is needed so that the do-while below reads the first row before advancing.
        cursor!!.moveToFirst()
        // Leaving this block early still sets up the click listeners below
        run loadFiles@{
            // No rows at all: both adapters get the same empty list, the empty view shows and
            // loading stops. The labelled return then skips to closing the cursor.
            if (cursor.count == 0) {
                val convertedItems = ArrayList<MediaFileInfo>()
                videoAdapter?.setItems(convertedItems)
                audioAdapter?.setItems(convertedItems)

                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                progressBar?.visibility = View.GONE

                updateEmptyState()

                return@loadFiles
            }
            do {
                // Only the file path is read before the existence check. Rows whose file is no
                // longer on disk are skipped without notice.
                val filepath = cursor.getString(cursor.getColumnIndex("file_path"))
                val file = File(filepath)

                if (file.exists()) {

                    // A missing column makes getColumnIndex return -1, and the read can then
                    // throw. The catch logs it and drops only that row, so loading goes on with
                    // the next one.
                    try {

                        val item = MediaFileInfo()

                        item.inputFileSize =
                            cursor.getString(cursor.getColumnIndex("inputfilesize"))
                        item.outputFileSize =
                            cursor.getString(cursor.getColumnIndex("outputfilesize"))
                        item.inputResolution =
                            cursor.getString(cursor.getColumnIndex("inputresolution"))
                        item.outputResolution =
                            cursor.getString(cursor.getColumnIndex("outputresolution"))
                        item.inputFilePath= cursor.getString(cursor.getColumnIndex("input_file_path"))

                        item.filePath = cursor.getString(cursor.getColumnIndex("file_path"))
                        item.id = cursor.getInt(cursor.getColumnIndex("id"))

                        // The extension match is case-sensitive: "clip.mp3" goes to audio, but
                        // "song.MP3" lands in the video tab.
                        if (item.filePath != null &&
                            item.filePath?.endsWith(
                                ".mp3",
                                ignoreCase = false
                            ) == true
                        ) {
                            // Duplicate check against paths from both tabs, per the rule on
                            // listedPaths.
                            if (!listedPaths.contains(item.filePath)) {

                                audioItems.add(item)
                                listedPaths.add(item.filePath.toString())
                            }
                        } else {
                            if (!listedPaths.contains(item.filePath)) {

                                items.add(item)
                                listedPaths.add(item.filePath.toString())
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()

                    }

                }
            } while (cursor.moveToNext())

            // With no audio rows, the audio adapter still gets an empty list so it does not keep
            // stale content.
            if (audioItems.size == 0) {
                audioAdapter?.setItems(ArrayList<MediaFileInfo>())
            }

            // With no video rows the empty view is shown. Loading stops early only when audio is
            // empty too; if audio rows exist, the code goes on to fill the audio tab.
            if (items.size == 0) {
                videoAdapter?.setItems(ArrayList<MediaFileInfo>())
                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                if (audioItems.size == 0) {
                    return@loadFiles
                }
            }

            // Rows are reversed so the last provider row shows first: rows A, B, C are listed as
            // C, B, A.
            Collections.reverse(items)
            compressedFiles!!.addAll(items)
            videoAdapter?.setItems(compressedFiles)
            // Cleared unconditionally here; updateEmptyState below then sets the empty view from
            // the current tab's list. For example, with 0 videos and 2 audios on tab 0, the empty
            // view shows again.
            findViewById<View>(R.id.empty_view).visibility = View.GONE

            Collections.reverse(audioItems)
            audioFiles!!.addAll(audioItems)
            audioAdapter?.setItems(audioFiles)
            progressBar?.visibility = View.GONE
            audioRecycler?.visibility = View.VISIBLE
            updateEmptyState()
        }
        // Reached both after the early returns and after the normal path, because return@loadFiles
        // only leaves the run block.
        cursor.close()

        // Toolbar codes match ClickHandler: 0 confirm delete, 1 select-all toggle, 2 leave
        // selection, 3 enter selection.
        ic_deleteconfirm?.setOnClickListener(ClickHandler(0, this))
        selectAllIcon?.setOnClickListener(ClickHandler(1, this))
        ic_reverse?.setOnClickListener(ClickHandler(2, this))
        ic_videodelete?.setOnClickListener(ClickHandler(3, this))
    }

    public override fun onPause() {
        super.onPause()

    }

    /**
     * Back closes this screen directly.
     */
    public override fun onBackPressed() {
        finish()
    }

    /**
     * Subscribers open the file at once. Others see an interstitial first, and the file opens only
     * from its onComplete callback, after the next interstitial has been queued.
     */
    override fun onItemClick(view: View?, position: Int) {
        selectedPosition = (position)
        val sharedPreferences: SharedPreferences = MyApplication.getAppContext()!!.getSharedPreferences(
            "video_compressor_shared_pref",
            MODE_PRIVATE
        )
        val isGoForAd = sharedPreferences.getBoolean("is_sunscribed", false)

        if (!isGoForAd) {

            AdManager.showInterstitial(
                this,
                SetAdData.SHOW_INTER_CONVERTED_VIDEO_LIST_ITEM_CLICK,
                object : AdManager.AdCallback {
                    override fun onComplete() {

                        // Preloads the next interstitial so a later tap has one ready, then opens
                        // the tapped file.
                        AdManager.loadInterstitial(
                            this@CompressedVideoListActvity,
                            SetAdData.INTERSTITIAL_ID_1,
                            SetAdData.INTERSTITIAL_ID_2,
                            SetAdData.INTERSTITIAL_ID_3,
                            SetAdData.INTERSTITIAL_TIMER
                        )
                        openSelectedFile()

                    }
                })
        } else {
            openSelectedFile()
        }
    }

    /**
     * Tab 0 opens the video player with the sizes, resolutions, source path and row id as extras.
     * Any other tab, or a null pager, opens the audio player with only path, source path and id.
     * selectedPosition must be within the chosen list.
     */
    fun openSelectedFile() {
        if (viewPager != null && viewPager!!.currentItem == 0) {
            val objItem = compressedFiles!![selectedPosition]
            val downloadIntent = Intent()
            downloadIntent.action = Intent.ACTION_VIEW
            downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val intent = Intent(this, VideoPlayActivity::class.java)
            intent.putExtra("video_path", objItem.filePath)
            intent.putExtra("inputresolution", objItem.inputResolution)

            intent.putExtra("inputfilesize", objItem.inputFileSize)
            intent.putExtra("outputfilesize", objItem.outputFileSize)
            intent.putExtra("outputresolution", objItem.outputResolution)
            intent.putExtra("inputfilepath", objItem.inputFilePath)
            intent.putExtra("id", objItem.id)
            intent.putExtra("startedFromNotification", false)

            startActivity(intent)
        } else {
            val objItem = audioFiles!![selectedPosition]
            val downloadIntent = Intent()
            downloadIntent.action = Intent.ACTION_VIEW
            downloadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val intent = Intent(this, AudioPlayActivity::class.java)

            intent.putExtra("audio_path", objItem.filePath)
            intent.putExtra("inputfilepath", objItem.inputFilePath)
            intent.putExtra("id", objItem.id)

            startActivity(intent)


        }

    }

  



    /**
     * Walks the selection map from its last entry to its first, so higher positions are handled
     * before lower ones and earlier indices keep pointing at the same items. Entries marked false
     * or beyond the list size are skipped.
     */
    fun deleteSelectedVideos() {
        val selected = videoAdapter?.selectedItems!!
        val count = selected.size()
        for (i in count - 1 downTo 0) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position < compressedFiles.size) {

                val fileInfo = compressedFiles[position]
                videoAdapter?.removeItem(this, fileInfo!!)
            }
        }
        // The reported number is the count of entries in the selection map.
        Toast.makeText(
            this@CompressedVideoListActvity, (count.toString() + " "
                    + resources.getString(R.string.deleted_files_msg)), Toast.LENGTH_SHORT
        ).show()

        // Selection is cleared before updateEmptyState, so the toolbar goes back to the plain
        // state with the delete icon shown only if items remain.
        clearSelectionState()

        updateEmptyState()
    }

    /**
     * Audio counterpart of deleteSelectedVideos, with the same reverse walk and bounds check
     * against audioFiles.
     */
    fun deleteSelectedAudios() {
        val selected = audioAdapter?.selectedItems!!
        val count = selected.size()
        for (i in count - 1 downTo 0) {
            val position = selected.keyAt(i)
            if (selected.valueAt(i) && position < audioFiles.size) {

                val fileInfo = audioFiles[position]
                audioAdapter?.removeItem(this, fileInfo!!)
            }
        }
        Toast.makeText(
            this@CompressedVideoListActvity, (count.toString() + " "
                    + resources.getString(R.string.deleted_files_msg)), Toast.LENGTH_SHORT
        ).show()

        clearSelectionState()

        updateEmptyState()
    }

    // Toolbar icons: 0 = confirm delete, 1 = select all toggle, 2 = leave selection, 3 = enter selection
    class ClickHandler(private val id: Int, private val target: Any) : View.OnClickListener {
        /**
         * target is cast to the activity in every branch, so it must be a
         * CompressedVideoListActvity. An id outside 0 to 3 does nothing.
         */
        override fun onClick(view: View) {
            when (id) {
                0 -> {
                    val activity = target as CompressedVideoListActvity
                    // On the video tab with at least one selected entry, the confirm dialog is
                    // shown with code 0 and the handler returns. With nothing selected, control
                    // falls through to the shared check below.
                    if (activity.viewPager != null && activity.viewPager!!.currentItem == 0) {
                        val selectedCount = activity.videoAdapter?.selectedItems?.size()!!
                        if (selectedCount > 0) {

                            val dltcreationDialog = Dialog(activity, R.style.ThemeWithCorners)
                            dltcreationDialog.setContentView(R.layout.delete_dailog)
                            val btnNo: Button = dltcreationDialog.findViewById(R.id.btnNo)
                            val btnYes: Button =
                                dltcreationDialog.findViewById(R.id.btnYes)
                            val tvDisplay: TextView =
                                dltcreationDialog.findViewById(R.id.tvDisplay)
                            tvDisplay.setText(R.string.dlt_creation_msg)

                            btnNo.setOnClickListener(DismissDialogListener(dltcreationDialog))

                            btnYes.setOnClickListener(
                                DeleteConfirmListener(
                                    0,
                                    activity,
                                    dltcreationDialog
                                )
                            )

                            dltcreationDialog.show()
                            return
                        }
                    }


                    // On the video tab an audio selection left from earlier does not count.
                    val selectedCount = if (activity.viewPager?.currentItem == 0) 0 else activity.audioAdapter?.selectedItems?.size()!!
                    // This path is reached from the audio tab, or from the video tab with an empty
                    // selection, where the count is forced to 0. Only the audio path shows the
                    // dialog, with code 1.
                    if (selectedCount > 0) {
                        val dltcreationDialog = Dialog(activity, R.style.ThemeWithCorners)
                        dltcreationDialog.setContentView(R.layout.delete_dailog)
                        val btnNo: Button = dltcreationDialog.findViewById(R.id.btnNo)
                        val btnYes: Button = dltcreationDialog.findViewById(R.id.btnYes)
                        val tvDisplay: TextView = dltcreationDialog.findViewById(R.id.tvDisplay)
                        tvDisplay.setText(R.string.dlt_creation_msg)

                        btnNo.setOnClickListener(DismissDialogListener(dltcreationDialog))

                        btnYes.setOnClickListener(
                            DeleteConfirmListener(
                                1,
                                activity,
                                dltcreationDialog
                            )
                        )

                        dltcreationDialog.show()
                    } else {
                        // No selection on the current tab: the user is asked to pick at least one
                        // file.
                        Toast.makeText(
                            activity,
                            R.string.please_select_onefile,
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
                // Toggles between selecting and deselecting every item of the current tab's
                // adapter, and swaps the icon to match.
                1 -> {
                    val activity = target as CompressedVideoListActvity
                    if (activity.inSelectMode) {
                        if (activity.viewPager != null && activity.viewPager!!.currentItem == 0) {
                            activity.videoAdapter?.deselectAll()
                        } else {
                            activity.audioAdapter?.deselectAll()
                        }
                        activity.selectAllIcon?.setImageResource(R.drawable.ic_delete_select_all)
                        activity.inSelectMode = false
                    } else {
                        if (activity.viewPager != null && activity.viewPager!!.currentItem == 0) {
                            activity.videoAdapter?.selectAll()
                        } else {
                            activity.audioAdapter?.selectAll()
                        }

                        activity.selectAllIcon?.setImageResource(R.drawable.ic_round_check_box_24)
                        activity.inSelectMode = true
                    }
                }
                // Leaves selection mode on the current tab and restores the normal toolbar.
                2 -> {
                    val activity = target as CompressedVideoListActvity
                    activity.clearSelectionState()
                    activity.updateEmptyState()
                }
                // Enters selection mode on the current tab only, with checkboxes shown and
                // selection enabled. The delete icon is swapped for leave, select-all and confirm,
                // and select-all starts in its unselected state.
                3 -> {
                    val activity = target as CompressedVideoListActvity
                    if (activity.viewPager != null && activity.viewPager!!.currentItem == 0) {
                        activity.videoAdapter?.isCheckBoxVisible = true
                        activity.videoAdapter?.isSelectionEnabled = true
                        activity.videoAdapter?.refresh()
                    } else {
                        activity.audioAdapter?.isCheckBoxVisible = true
                        activity.audioAdapter?.isSelectionEnabled = true
                        activity.audioAdapter?.refresh()
                    }


                    activity.ic_videodelete?.visibility = View.GONE
                    activity.ic_reverse?.visibility = View.VISIBLE
                    activity.selectAllIcon?.visibility = View.VISIBLE
                    activity.selectAllIcon?.setImageResource(R.drawable.ic_delete_select_all)
                    activity.inSelectMode = false
                    activity.ic_deleteconfirm?.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Turns off checkboxes and selection on the current tab's adapter only. Called from
     * onPageSelected after the page has changed, it resets the page now shown. It does not touch
     * inSelectMode.
     */
    fun clearSelectionState() {
        if (viewPager != null && viewPager!!.currentItem == 0) {
            videoAdapter?.isCheckBoxVisible = false
            videoAdapter?.isSelectionEnabled = false
            videoAdapter?.refresh()
        } else {
            audioAdapter?.isCheckBoxVisible = false
            audioAdapter?.isSelectionEnabled = false
            audioAdapter?.refresh()
        }
    }

    /**
     * Shows the delete icon and hides the empty view only when the current tab's list is
     * non-empty; with an empty list it does the reverse. Either way the selection icons are hidden
     * and select-all is reset, so calling it also leaves selection mode visually.
     */
    fun updateEmptyState() {
        if (viewPager != null && viewPager!!.currentItem == 0) {
            if (compressedFiles!!.size > 0) {
                ic_videodelete?.visibility = View.VISIBLE
                findViewById<View>(R.id.empty_view).visibility = View.GONE
            } else {
                ic_videodelete?.visibility = View.GONE
                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            }
        } else {
            if (audioFiles!!.size > 0) {
                ic_videodelete?.visibility = View.VISIBLE
                findViewById<View>(R.id.empty_view).visibility = View.GONE
            } else {
                ic_videodelete?.visibility = View.GONE
                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            }
        }
        ic_reverse?.visibility = View.GONE
        selectAllIcon?.setImageResource(R.drawable.ic_delete_select_all)
        selectAllIcon?.visibility = View.GONE
        ic_deleteconfirm?.visibility = View.GONE
    }


}
