/*
 * Drives a screen that starts, follows and shows the results of a batch video compression run,
 * which is held in a CompressionQueue and carried out by VideocompressingService. onCreate wires
 * the views and may start a run at once, onStart binds the service, and onServiceConnected then
 * uses the service's state to choose between the progress view, the finished results or the
 * controller panel as onCreate left it. Once the activity is registered as the service's progress
 * listener, onProcessStarted and onProgress update the counter, percentage and queue list on the
 * UI handler. onQueueEmpty switches to a result pager with share buttons and inline or fullscreen
 * playback, refreshed every 100 ms by PlaybackTicker. compressionState, processItems,
 * shouldAutoStart and the preference flag multiple_process_status_active are the state these steps
 * share, and findViewCached memoizes the view lookups used throughout.
 */
package app.video.converter.activity

import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.StrictMode
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adapter.MultiProcessPagerAdapter
import app.video.converter.adapter.QueueItemAdapter
import app.video.converter.adapter.ThumbnailPagerAdapter
import app.video.converter.adutils.SetAdData
import app.video.converter.base.BaseActivity
import app.video.converter.base.CancelAllConfirmListener
import app.video.converter.base.DismissDialogListener
import app.video.converter.base.PreviewPageListener
import app.video.converter.base.ProcessPageListener
import app.video.converter.base.RatingPromptRunnable
import app.video.converter.base.SeekBarListener
import app.video.converter.constants.ResourceStrings
import app.video.converter.media.MediaLoader
import app.video.converter.task.SelectedFilesTask
import app.video.converter.model.MediaFile
import app.video.converter.model.MultiProcess
import converter.core.base.queue.CompressionQueue
import app.video.converter.services.FFmpegService
import app.video.converter.services.VideocompressingService
import app.video.converter.utils.CleanupTask
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.ProgressCalculator
import com.arthenica.mobileffmpeg.Config
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize
import thirdparty.ads.helper.AdManager
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.ActivityClickListener
import unnamed.DialogActionListener
import unnamed.PagerArrowListener

/**
 * Implements the service's ProgressListener for run updates, ServiceConnection for the binding
 * made in onStart, MediaLoader.Listener for preview media, View.OnClickListener for the share
 * icons and SelectedFilesTask.Listener for onRetrieve.
 */
class MutipleProcessScreenActivity : BaseActivity(), VideocompressingService.ProgressListener,
    ServiceConnection, MediaLoader.Listener, View.OnClickListener,
    SelectedFilesTask.Listener {
    /**
     * Read from FROM_NOTIFICATION_KEY in onCreate. It skips the first list refresh, lets
     * onServiceConnected show results when the service is idle, and is forwarded to
     * HomeScreenActivity.
     */
    var fromNotification = false
    /**
     * Together with unbindCalled, this gates the single unbindService call in onDestroy.
     */
    var shouldUnbind: Boolean? = true
    var isUnbinding = false
    /**
     * Set in onPause and cleared in onStart. onQueueEmpty checks it before cancelling the
     * completion notification.
     */
    var isPaused = false
    val logTag = "MultiProcessActivity"
    var bannerAdContainer: View? = null
    var progressAdContainer: View? = null
    /**
     * When false, onDestroy detaches this activity as the service's progress listener before
     * unbinding. The !! there requires it to stay non-null.
     */
    var keepServiceAlive: Boolean? = false
    var controllerView: View? = null
    var progressPanel: View? = null
    var startButton: View? = null
    var clearButton: View? = null
    var cancelButton: View? = null
    var progressBar: ProgressBar? = null
    var processList: RecyclerView? = null
    /**
     * The queue this screen reflects. onServiceConnected replaces it with the service's queue and
     * onRetrieve with a retrieved one, so code reads it afresh each time rather than keeping a
     * copy.
     */
    var compressionState: CompressionQueue? = null
    var emptyMessageView: TextView? = null
    var processedCounterView: TextView? = null
    var percentageView: TextView? = null
    var singleViewContainer: View? = null
    var compressionNameView: TextView? = null
    var mediaLoader: MediaLoader? = null
    var customPathView: TextView? = null
    var nativeAdContainerMulti: LinearLayout? = null
    /**
     * Set in onServiceConnected and null until the binding connects. The queue adapter's cancel
     * callback and onRetrieve can therefore run before it exists.
     */
    var compressionService: VideocompressingService? = null
    /**
     * Handler shared through appComponent. onProgress posts onto it so that view updates leave the
     * caller's thread.
     */
    var uiHandler: Handler? = null
    /**
     * Cleared when a run is started from the button or the intent. While it is false,
     * onServiceConnected treats an idle service as a finished run. onQueueEmpty sets it back to
     * true.
     */
    var shouldAutoStart = true
    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null
    var unbindCalled = false
    var mediaPagerAdapter: MultiProcessPagerAdapter? = null
    var nativeAdContainerProcess: LinearLayout? = null
    /**
     * Time of the last accepted generic share tap, from SystemClock.elapsedRealtime, used for the
     * 1000 ms debounce in onClick.
     */
    var lastClickTime = 0L
    /**
     * Handler() without a looper binds to the thread that creates the activity, so PlaybackTicker
     * runs on the main thread.
     */
    val playbackHandler = Handler()
    val playbackTicker = PlaybackTicker()
    var progressShimmer: ShimmerFrameLayout? = null
    var bannerShimmer: ShimmerFrameLayout? = null
    /**
     * When true, PlaybackTicker does nothing and does not repost, which ends the tick chain.
     * exitFullScreenOrGoHome resumes the inline player only while it is false.
     */
    var isPlaybackPaused = false
    /**
     * Last player position in milliseconds, read by PlaybackTicker. exitFullScreenOrGoHome seeks
     * the inline player here when leaving fullscreen.
     */
    var playbackPosition = 0
    /**
     * Grows by 100 on every tick, so it counts ticks times 100 rather than measured time; ten
     * ticks give 1000.
     */
    var elapsedMillis = 0L
    var elapsedTimeView: TextView? = null
    var totalTimeView: TextView? = null
    var customLayout: View? = null
    /**
     * The items shown in the result pager and used for sharing. refreshProcessList fills it from
     * the queue and leaves it unchanged when the queue is empty.
     */
    var processItems: ArrayList<MultiProcess?>? = ArrayList()

    /**
     * Sets up the window, views and listeners, then either starts a run at once or, unless opened
     * from a notification, refreshes the queue list. Anything that depends on the service is
     * settled later, in onServiceConnected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Configure window for full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keeping the screen on stops the display from sleeping during a long run.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Set main content view
        setContentView(R.layout.layout_multiple_process_screen)
        bannerAdContainer = findViewById(R.id.default_banner_ad_container_multi)

        // Check for network connectivity and hide banner ad if no connection
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, and the elvis turns that into false, so the
        // banner container is hidden while offline.
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false
        if (!isConnected) {
            bannerAdContainer!!.visibility = View.GONE
        }

        // Reset the VM policy so that file:// URIs can be shared
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // Initialize app components
        compressionState = appComponent!!.compressionQueue()
        // The !! calls make a missing appComponent or mediaLoader fail here, at startup.
        mediaLoader = appComponent!!.dataModule.mediaLoader()!!
        // The Handler is created on the thread running onCreate, the main thread, and stored in
        // appComponent so later instances reuse it.
        if (appComponent!!.handler == null) {
            appComponent!!.handler = Handler()
        }
        uiHandler = appComponent!!.handler

        (findViewCached(R.id.btn_back) as ImageView).setOnClickListener(ActivityClickListener(0, this))

        // Initialize native ad containers
        nativeAdContainerProcess = findViewById(R.id.native_container_process)
        nativeAdContainerMulti = findViewById(R.id.native_container_multi)

        // Setup banner ad container and shimmer loading effect
        progressAdContainer = findViewById(R.id.default_banner_ad_container_progress)
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        val isOnline = networkInfo?.isConnected ?: false
        // The same offline check, applied to the processing ad container.
        if (!isOnline) {
            progressAdContainer!!.setVisibility(View.GONE)
        }
        // The shimmers run as loading placeholders until an ad fills the container. For subscribed
        // users, startCompressionService stops this one and onResume stops the banner one.
        progressShimmer = progressAdContainer!!.findViewById(R.id.shimmer_container_square)
        progressShimmer!!.startShimmer()

        bannerShimmer = bannerAdContainer!!.findViewById(R.id.shimmer_container_300)
        bannerShimmer!!.startShimmer()

        // Setup social media share buttons
        findViewById<View>(R.id.imgFacebook).setOnClickListener(this)
        // The five share icons go to onClick, which dispatches on the view id.
        findViewById<View>(R.id.imgWhatsApp).setOnClickListener(this)
        findViewById<View>(R.id.imgInstagram).setOnClickListener(this)
        findViewById<View>(R.id.imgShare).setOnClickListener(this)
        findViewById<View>(R.id.imgmailShare).setOnClickListener(this)

        // Setup pager navigation and playback controls
        (findViewCached(R.id.iv_next) as ImageView).setOnClickListener(ActivityClickListener(1, this))
        (findViewCached(R.id.iv_previous) as ImageView).setOnClickListener(ActivityClickListener(2, this))
        (findViewCached(R.id.iv_exitfullscreen) as RelativeLayout).setOnClickListener(ActivityClickListener(3, this))
        (findViewCached(R.id.videoView) as VideoView).setOnClickListener(ActivityClickListener(4, this))
        // Each navigation and playback view gets its own ActivityClickListener, built from a
        // numeric code and this activity.
        findViewCached(R.id.list_item_video_clicker)!!.setOnClickListener(ActivityClickListener(5, this))
        (findViewCached(R.id.ivPlayPause) as ImageView).setOnClickListener(ActivityClickListener(6, this))
        elapsedTimeView = findViewById(R.id.tvDuration1)
        totalTimeView = findViewById(R.id.tvDuration)
        (findViewCached(R.id.sbVideo) as SeekBar).setOnSeekBarChangeListener(SeekBarListener(this))

        // Initialize main view components
        controllerView =
            findViewById(R.id.view_multi_controller)
        progressPanel =
            findViewById(R.id.view_multi_progress)
        val btnBack = findViewById<View>(R.id.btn_back_progress)
        // The progress panel's own back button is hidden on this screen.
        btnBack.visibility = View.GONE
        processList =
            findViewById<View>(R.id.ry_lulti_process_item_list) as RecyclerView
        // The list adapter is built over the queue's item list as it stands now. Its cancel
        // callback passes compressionService, which is still null if the service has not
        // connected.
        processList!!.adapter = QueueItemAdapter(this, compressionState!!.items()!!) {
            QueueItemAdapter.cancel(compressionService, it)
        }
        startButton = findViewById(R.id.btn_start)
        clearButton = findViewById(R.id.btn_clear)
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        processedCounterView = findViewById<View>(R.id.tv_processed_counter) as TextView
        percentageView = findViewById<View>(R.id.tv_process_percentage) as TextView
        singleViewContainer = findViewById(R.id.view_single)

        // Initialize queue button
        (findViewCached(R.id.btn_addtoqueue) as TextView).setOnClickListener(ActivityClickListener(7, this))

        // Initialize compression name display
        compressionNameView =
            findViewById<View>(R.id.tv_compression_name) as TextView

        // Setup action buttons
        cancelButton =
            findViewById(R.id.btn_cancel)
        val okButton = findViewById<Button>(R.id.btn_ok)
        emptyMessageView =
            findViewById(R.id.tv_list_empty_message)
        customPathView =
            findViewById(R.id.tv_custompath)

        // Setup main action buttons with their listeners
        setupActionButton(startButton!!, ProcessAction.ON_START_BTN_CLICKED)
        setupActionButton(clearButton!!, ProcessAction.ON_CLEAR_BTN_CLICKED)
        setupActionButton(cancelButton!!, ProcessAction.ON_CANCEL_BTN_CLICKED)
        setupActionButton(okButton, ProcessAction.ON_OK_BTN_CLICKED)

        // Get notification status from intent
        fromNotification = intent.getBooleanExtra(
            "FROM_NOTIFICATION_KEY",
            false
        )

        // Start processing immediately when requested by the intent
        if (intent.getBooleanExtra("START_MULTI_PROCESS", false)) {
            // These are the same steps as the start button. Setting shouldAutoStart to false is
            // what makes onServiceConnected treat an idle service as a finished run.
            shouldAutoStart = false
            startCompressionService()
            setProcessingActive(true)
            hideControllerPanel()
            showProgressPanel()
        }


        // Refresh process list if not coming from notification
        if (!fromNotification) {
            // When opened from a notification, the list is refreshed later by updateProgressItem
            // or onQueueEmpty, after the service connects.
            refreshProcessList()
        }
    }

    /**
     * ON_CONFIRM_BTN_CLICKED has no branch in setupActionButton and falls into its empty else.
     */
    enum class ProcessAction {
        ON_START_BTN_CLICKED,
        ON_CLEAR_BTN_CLICKED,
        ON_CANCEL_BTN_CLICKED,
        ON_OK_BTN_CLICKED,
        ON_CONFIRM_BTN_CLICKED
    }

    /**
     * Installs one click listener whose behaviour is chosen by action when the tap happens. Start
     * begins a run, clear and cancel open confirmation dialogs, and OK leaves fullscreen or goes
     * home.
     */
    fun setupActionButton(view: View, action: ProcessAction) {
        view.setOnClickListener {
            when (action) {
                ProcessAction.ON_START_BTN_CLICKED -> {
                    shouldAutoStart = false
                    startCompressionService()
                    setProcessingActive(true)
                    hideControllerPanel()
                    showProgressPanel()
                }
                ProcessAction.ON_CLEAR_BTN_CLICKED -> {
                    // This branch only builds the dialog. Its buttons get DialogActionListener
                    // with codes 0 and 1 and the dialog, and nothing is cleared until one of them
                    // is tapped.
                    val customDialog = Dialog(this, R.style.ThemeWithCorners)
                    customDialog.setContentView(R.layout.layout_custom_dialog)
                    val tv_title: TextView = customDialog.findViewById<View>(R.id.tv_title) as TextView
                    val tv_content: TextView =
                        customDialog.findViewById<View>(R.id.tv_content) as TextView
                    val btn_next: AppCompatButton =
                        customDialog.findViewById<View>(R.id.btn_next) as AppCompatButton
                    val btn_negative: AppCompatButton =
                        customDialog.findViewById<View>(R.id.btn_negative) as AppCompatButton
                    tv_title.text = resources.getString(R.string.warning)
                    tv_content.text =
                        resources.getString(R.string.clear_all_warning_message)
                    btn_next.text = resources.getString(R.string.yes)
                    btn_negative.text = resources.getString(R.string.no)

                    btn_next.setOnClickListener(DialogActionListener(0, customDialog))
                    btn_negative.setOnClickListener(DialogActionListener(1, customDialog))
                    customDialog.show()
                }
                ProcessAction.ON_CANCEL_BTN_CLICKED -> {
                    // Yes hands the decision to CancelAllConfirmListener, together with this
                    // activity and the dialog; no only dismisses the dialog.
                    val customDialog = Dialog(this, R.style.ThemeWithCorners)
                    customDialog.setContentView(R.layout.layout_custom_dialog)
                    val tv_title: TextView = customDialog.findViewById<View>(R.id.tv_title) as TextView
                    val tv_content: TextView =
                        customDialog.findViewById<View>(R.id.tv_content) as TextView
                    val btn_next: AppCompatButton =
                        customDialog.findViewById<View>(R.id.btn_next) as AppCompatButton
                    val btn_negative: AppCompatButton =
                        customDialog.findViewById<View>(R.id.btn_negative) as AppCompatButton
                    tv_title.text = resources.getString(R.string.warning)
                    tv_content.text =
                        resources.getString(R.string.cancel_all_process_msg)
                    btn_next.text = resources.getString(R.string.yes)
                    btn_negative.text = resources.getString(R.string.no)

                    btn_next.setOnClickListener(CancelAllConfirmListener(this, customDialog))
                    btn_negative.setOnClickListener(DismissDialogListener(customDialog))
                    customDialog.show()
                }
                ProcessAction.ON_OK_BTN_CLICKED -> {
                    exitFullScreenOrGoHome()
                }
                else -> {}
            }
        }
    }

    fun showProgressPanel() {
        progressPanel?.visibility = View.VISIBLE
    }

    fun hideControllerPanel() {
        controllerView?.visibility = View.GONE
    }

    /**
     * The flag is set to true when a run starts and to false in onQueueEmpty. commit writes
     * synchronously, so the value is stored before this returns.
     */
    fun setProcessingActive(active: Boolean) {
        val sharedPreferences = getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putBoolean("multiple_process_status_active", active)
        edit.commit()
    }

    /**
     * Starts the service as a started service, which keeps it running apart from the binding made
     * in onStart. Then it either loads the processing ad or, for subscribed users, hides its
     * container.
     */
    fun startCompressionService() {
        try {
            val intent = Intent(this, VideocompressingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A failure to start the service is printed and does not stop the ad step below.
                startService(intent)
            } else
                startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val context = MyApplication.instance
        val sharedPreferences: SharedPreferences =
            context!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        // The key is read exactly as spelled. True means the ad is skipped and its placeholder
        // removed.
        val isPremium = sharedPreferences.getBoolean("is_sunscribed", false)
        if (!isPremium) {
            AdManager.loadBanner(
                this,
                nativeAdContainerProcess,
                progressShimmer,
                SetAdData.BANNER_ID_1,
                SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3,
                SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY,
                AdSize.MEDIUM_RECTANGLE,
                null
            )
        } else {
            progressShimmer?.stopShimmer()
            progressAdContainer?.visibility = View.GONE
        }
    }

    /**
     * Has two modes. With the fullscreen player open, it closes fullscreen and may resume the
     * inline player. Otherwise it pauses every page, clears the queue and returns to
     * HomeScreenActivity, finishing this screen.
     */
    fun exitFullScreenOrGoHome() {
        if (findViewCached(R.id.ly_full_video_play)!!.visibility == View.VISIBLE) {
            (findViewCached(R.id.videoView) as VideoView).pause(false)
            findViewCached(R.id.ivPlayPause)!!.visibility = View.VISIBLE
            findViewCached(R.id.ly_full_video_play)!!.visibility = View.GONE
            // Unless the user paused playback, the inline player on the current page picks up
            // where fullscreen stopped, and the ticker is restarted.
            if (!isPlaybackPaused
            ) {
                val videoContainer = findViewCached(R.id.videoSlidder) as ViewGroup
                // The pager's page tagged with currentItem is the current page. A missing page
                // is skipped.
                val currentPagerPosition =
                    (findViewCached(R.id.videoSlidder) as ViewPager).currentItem
                val page = videoContainer.findViewWithTag<View>(currentPagerPosition)

                if (page != null) {
                    val videoPlayer = page.findViewById<VideoView>(R.id.video_view)
                    val playButton = page.findViewById<View>(R.id.iv_play)
                    videoPlayer.visibility = View.VISIBLE
                    // playbackPosition holds the fullscreen player's last position from
                    // PlaybackTicker; with 12500 the inline player resumes at 12.5 s.
                    videoPlayer.seekTo(playbackPosition.toLong())
                    videoPlayer.start()
                    playButton.visibility = View.INVISIBLE
                }
                schedulePlaybackUpdate()
                isPlaybackPaused = false
            }
        } else {
            try {
                val videoContainer = findViewCached(R.id.videoSlidder) as ViewGroup
                // Pauses every pager page before leaving. A page without a video_view throws,
                // which the catch absorbs, ending the loop.
                for (i in 0..videoContainer.childCount - 1) {
                    val child = (findViewCached(R.id.videoSlidder) as ViewGroup).getChildAt(i)

                    if (child != null) {
                        val videoPlayer = child.findViewById<VideoView>(R.id.video_view)
                        if (videoPlayer.isPlaying) {
                            videoPlayer.pause(false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The queue is cleared before the adapter is notified, so the pager redraws from the
            // emptied state before this screen finishes.
            compressionState?.clear()
            try {
                if ((findViewCached(R.id.videoSlidder) as ViewPager).adapter != null) {
                    (findViewCached(R.id.videoSlidder) as ViewPager).adapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // FROM_NOTIFICATION_KEY is forwarded so that HomeScreenActivity sees how this screen
            // was opened.
            val intent = Intent(
                this,
                HomeScreenActivity::class.java
            )
            intent.putExtra(
                "FROM_NOTIFICATION_KEY",
                fromNotification
            )
            startActivity(intent)
            finish()
        }
    }

    /**
     * Removing any pending tick before posting leaves exactly one tick queued on playbackHandler.
     * The first tick runs 100 ms later.
     */
    fun schedulePlaybackUpdate() {
        try {
            playbackHandler.removeCallbacks(playbackTicker)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playbackHandler.postDelayed(playbackTicker, 100)
    }

    /**
     * Called when the item at index starts. The bar is reset to 0 so it does not keep the previous
     * item's last value.
     */
    override fun onProcessStarted(index: Int) {
        progressBar?.progress = 0
        updateProgressItem(index)
    }

    fun updateProgressItem(index: Int) {
        // Indexes at or beyond the queue size are ignored. The counter comes from progressText,
        // which reads the queue's currentIndex rather than index, so the two are expected to
        // agree; with currentIndex 2 of five items it reads 3/5.
        if (compressionState!!.items()!!.size > index) {
            processedCounterView?.text = progressText
            // Every link in this chain uses !!, so an item without a media file or display name
            // throws here.
            val displayName = compressionState!!.items()?.get(index)!!.mediaFile!!.displayName()!!
            compressionNameView?.text =
                resources.getString(R.string.compressing_file) + " " + displayName
            processList?.scrollToPosition(index)
            refreshProcessList()
        }
    }

    /**
     * May be called on any thread, so all view work is posted to uiHandler. The bar takes the
     * progress argument, while the percentage text is read from the current item's info.progress.
     */
    override fun onProgress(progress: Int) {
        uiHandler!!.post {
            progressBar?.progress = progress
            // With a single item, the counter itself shows the percent, for example 57%. With
            // several items, the percentage view shows the current item's value instead.
            if (compressionState!!.size() == 1) {
                processedCounterView?.text = progressText
            } else if (compressionState!!.items()!!.size > compressionState!!.currentIndex) {
                percentageView!!.text = String.format(
                    Locale.US, "%d%%",
                    compressionState!!.items()!!.get(compressionState!!.currentIndex)!!.info!!.progress
                )
                // The visibility check switches the percentage view and singleViewContainer on
                // only once, on the first progress update.
                if (percentageView!!.visibility != View.VISIBLE) {
                    percentageView!!.visibility = View.VISIBLE
                    singleViewContainer!!.visibility = View.VISIBLE
                }
            }
            refreshProcessList()
        }
    }

    /**
     * Switches the screen to its result state. It builds the result pager over processItems when
     * there are any, shows the success panel, may schedule the rating prompt, records the run as
     * inactive and runs the cleanups. It is reached from onServiceConnected and onRetrieve as well
     * as through the ProgressListener.
     */
    override fun onQueueEmpty() {
        progressPanel?.visibility = View.GONE
        findViewCached(R.id.clickable)!!.visibility = View.GONE
        // With no items, the pager part is skipped, but the success panel and the cleanups below
        // still run.
        if (processItems != null && processItems!!.size != 0) {
            mediaPagerAdapter = MultiProcessPagerAdapter(
                this@MutipleProcessScreenActivity, this@MutipleProcessScreenActivity,
                processItems
            )

            (findViewCached(R.id.iv_previous))!!.visibility = View.GONE
            // The pager opens on page 0, so the previous arrow is hidden and the next arrow is
            // shown only when there are two or more items.
            if (processItems!!.size != 1) {
                (findViewCached(R.id.iv_next))!!.visibility = View.VISIBLE
            } else {
                (findViewCached(R.id.iv_next))!!.visibility = View.GONE
            }

            (findViewCached(R.id.videoSlidder) as ViewPager).adapter = mediaPagerAdapter
            (findViewCached(R.id.tv_original_resolution) as TextView).text =
                processItems!!.get(0)!!.info!!.originalResolution
            (findViewCached(R.id.tv_compressed_resolution) as TextView).text =
                processItems!!.get(0)!!.info!!.compressedResolution()


            (findViewCached(R.id.tv_size_original) as TextView).text =
                processItems!!.get(0)!!.info!!.originalSize
            // The labels here come from item 0 only. For example,
            // /storage/emulated/0/Movies/out.mp4 is shown as PhoneStorage/Movies/out.mp4, and
            // other paths are shown unchanged.
            customPathView!!.text =
                processItems!!.get(0)!!.info!!.outputPath!!.replace("/storage/emulated/0", "PhoneStorage")

            (findViewCached(R.id.tv_size_compressed) as TextView).text =
                processItems!!.get(0)!!.info!!.compressedSize

            (findViewCached(R.id.videoSlidder) as ViewPager).addOnPageChangeListener(ProcessPageListener(this))
            // For the first item only, when its info is marked inMediaStore and the file at
            // mediaPath still exists, that file is removed. This goes through its MediaStore row
            // if one matches the path, and otherwise through the file itself.
            val firstItem = processItems!!.get(0)!!
            if (firstItem.info!!.inMediaStore) {
                val file = File(firstItem.info!!.mediaPath)
                if (file.exists()) {
                    var uri: Uri? = null
                    val projection = arrayOf(MediaStore.Video.Media._ID)
                    // The DATA column holds the absolute file path, so the row is matched by path,
                    // with the path passed as a bound argument.
                    val selection = MediaStore.Video.Media.DATA + " = ?"
                    val selectionArgs = arrayOf(file.absolutePath)

                    val query = contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        null
                    )

                    if (query != null && query.moveToFirst()) {
                        // Only the first matching row is used. getColumnIndexOrThrow throws if _ID
                        // is missing from the cursor.
                        val id = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                        uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        try {
                            contentResolver.delete(uri!!, null, null)
                        } catch (e: SecurityException) {
                            // The row belongs to another app, which alone may delete it.
                            e.printStackTrace()
                        }
                    } else {
                        // File not found in MediaStore
                        if (file.exists()) {
                            try {
                                file.delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The cursor is closed after either branch.
                    query?.close()
                }
            }
        }
        // The success panel is shown even when there were no items to page through.
        findViewCached(R.id.success_control_panel)!!.visibility = View.VISIBLE
        val sharedpreference = getSharedPreferences(
            "video_compressor_shared_pref",
            MODE_PRIVATE
        )
        // Until isRated is true, a RatingPromptRunnable is posted 5000 ms later on a new Handler
        // bound to the main thread.
        if (!sharedpreference.getBoolean("isRated", false)) {
            Handler().postDelayed(RatingPromptRunnable(this), 5000)
        }
        refreshProcessList()
        // Writes false to the flag that was set to true when the run started.
        setProcessingActive(false)
        try {
            // CleanupTask.instance runs on its own thread, off the main thread. A failure to start
            // it is printed.
            val task = CleanupTask.instance
            Thread(task).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Re-arms shouldAutoStart, so a later onServiceConnected with an idle service leaves the
        // controller panel as it is, unless the screen came from a notification.
        shouldAutoStart = true
        FileCleanupHelper.cleanup()
        // Removes the statistics callback from mobile-ffmpeg's Config and resets the collected
        // statistics, so the next run starts from zero.
        Config.enableStatisticsCallback(null)
        Config.resetStatistics()
        // While the screen is visible, the notification with id 2001 is cancelled 1500 ms later.
        // While paused, it is left in place.
        if (!isPaused) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val notificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(2001)
                }
            }, 1500)
        }
    }

    /**
     * Shares the output file of the item on the current pager page with the app whose package is
     * pkg. A toast is shown when there is no such item or the app is not installed.
     */
    fun shareToApp(pkg: String, appName: String) {
        // For example, with two items and the pager reporting page 2, the index is out of range
        // and only the toast is shown.
        if (processItems == null || processItems!!.size == 0 || (findViewCached(R.id.videoSlidder) as ViewPager).currentItem >= processItems!!.size) {
            Toast.makeText(this@MutipleProcessScreenActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val item: MultiProcess? =
            processItems?.get((findViewCached(R.id.videoSlidder) as ViewPager).currentItem)
        val videoFile = File(item!!.info?.outputPath)
        val intent = Intent(Intent.ACTION_SEND)
        val videoUri = Uri.fromFile(videoFile)
        intent.putExtra(
            Intent.EXTRA_STREAM,
            videoUri
        )
        intent.setType("video/mp4")
        intent.putExtra(
            Intent.EXTRA_TEXT,
            ("Try out this amazing app from playstore " + "http://play.google.com/store/apps/details?id=" + packageName
                    + " ").trimIndent()
        )
        var appInstalledOrNot = true
        try {
            // getPackageInfo throws NameNotFoundException when pkg is not installed, and the catch
            // turns that into false.
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            appInstalledOrNot = false
        }

        if (appInstalledOrNot) {
            // setPackage limits the chooser to that one app.
            intent.setPackage(pkg)
            startActivity(Intent.createChooser(intent, "Share via"))
        } else {
            Toast.makeText(this, "Please Install $appName", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * There are three outcomes. If the service is already running, its queue replaces
     * compressionState and the screen shows either the result or the progress for the current
     * index. If it is not running but this screen was opened from a notification or a start was
     * requested, media is loaded through mediaLoader and the result state is shown. In every
     * other case the controller panel stays as onCreate left it.
     */
    override fun onServiceConnected(
        componentName: ComponentName,
        iBinder: IBinder
    ) {
        // The binder must be an FFmpegService.FFmpegBinder whose service is a
        // VideocompressingService, or these casts throw.
        compressionService = (iBinder as FFmpegService.FFmpegBinder).service as VideocompressingService
        // From here on, the service's progress callbacks reach this activity.
        compressionService!!.progressListener = this
        compressionService!!.idle = true
        compressionService!!.setAddToQueueMode(false)
        if (compressionService!!.running) {
            // A running service owns the live queue, so the screen switches over to it.
            compressionState = compressionService!!.getMultiProcessProcessor()
            if (compressionState!!.finished) {
                onQueueEmpty()
            } else {
                hideControllerPanel()
                showProgressPanel()
                updateProgressItem(compressionState!!.currentIndex)
            }
        } else if (fromNotification || !shouldAutoStart) {
            if (mediaLoader != null) {
                mediaLoader!!.listener = this
                // The local val lets the next lines use mediaLoader without further null checks.
                // The loader is added to its own source's listeners before load is called.
                val mediaLoader = mediaLoader
                mediaLoader!!.source.listeners.add(mediaLoader)
                mediaLoader.source.load(ResourceStrings.DEFAULT)
            }
            onQueueEmpty()
        }
    }

    /**
     * Empty, so compressionService keeps pointing at the disconnected service.
     */
    override fun onServiceDisconnected(componentName: ComponentName) {
    }

    override fun onBindingDied(name: ComponentName) {
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Binds on every start. BIND_AUTO_CREATE creates the service if needed, and onServiceConnected
     * then settles what the screen shows. The notification with id 222 is cancelled once the
     * screen is visible.
     */
    override fun onStart() {
        super.onStart()
        isPaused = false
        val intent = Intent(this, VideocompressingService::class.java)
        bindService(intent, this, Context.BIND_AUTO_CREATE)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(222)
    }


    override fun onResume() {
        super.onResume()
        // A hidden progress panel means no run is on screen, so the notifications with ids 2001
        // and 222 are both cancelled at once.
        if (progressPanel!!.visibility == View.GONE) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(2001)
            notificationManager.cancel(222)
        }
        val context = MyApplication.instance
        val sharedPreferences: SharedPreferences =
            context!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        val isPremium = sharedPreferences.getBoolean("is_sunscribed", false)
        // The native ad is requested on every resume for users who are not subscribed. Subscribed
        // users get the banner shimmer stopped and its container hidden.
        if (!isPremium) {
            AdManager.loadNativeAd(
                this,
                nativeAdContainerMulti,
                bannerShimmer,
                SetAdData.NATIVE_ID_1,
                SetAdData.NATIVE_ID_2,
                SetAdData.NATIVE_ID_3,
                SetAdData.SHOW_NATIVE_PROCESSING_ACTIVITY,
                R.layout.admob_layout_300dp_new,null
            )

        } else {
            bannerShimmer!!.stopShimmer()
            bannerAdContainer?.visibility = View.GONE
        }


    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        pausePlayback()
        // The ticker would show the paused players as playing and restart them; a play tap
        // schedules it again.
        playbackHandler.removeCallbacks(playbackTicker)
    }

    /**
     * Pauses the fullscreen player and every pager page's player, and shows their play icons. A
     * page missing either view throws, and the catch ends the loop.
     */
    private fun pausePlayback() {
        (findViewCached(R.id.videoView) as VideoView).pause(false)
        findViewCached(R.id.ivPlayPause)?.visibility = View.VISIBLE
        try {
            val videoContainer = findViewCached(R.id.videoSlidder) as ViewGroup
            val childCount = videoContainer.childCount
            var i = 0
            while (i < childCount) {
                val child = (findViewCached(R.id.videoSlidder) as ViewGroup).getChildAt(i)
                if (child != null) {
                    val videoPlayer = child.findViewById<VideoView>(R.id.video_view)
                    if (videoPlayer.isPlaying) {
                        videoPlayer.pause(false)
                    }
                    child.findViewById<View>(R.id.iv_play).visibility = View.VISIBLE
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Unbinding happens at most once per instance, since unbindCalled is set before the call.
        // onStart has bound, whether or not the service has connected yet.
        try {
            if (shouldUnbind == true && !unbindCalled) {
                // The listener is cleared only when keepServiceAlive is false, so the service no
                // longer holds this activity as its listener.
                if (compressionService != null && !keepServiceAlive!!) {
                    compressionService!!.progressListener = null
                }
                unbindCalled = true
                unbindService(this)
            }
        } catch (e: IOException) {
            e.stackTrace
        }
        super.onDestroy()
    }

    /**
     * Back handling works as follows. With the empty message shown, or with a queue that is
     * finished and not processing, it goes through exitFullScreenOrGoHome. A screen opened normally, not
     * from a notification and without START_MULTI_PROCESS, just finishes. Otherwise back only acts
     * when the progress panel is not visible, so it is ignored while a run is shown.
     */
    override fun onBackPressed() {
        if (emptyMessageView!!.visibility != View.VISIBLE) {
            // processing and finished are read with !!, so compressionState must be set whenever
            // back is pressed.
            if (!compressionState?.processing!!) {
                if (compressionState?.finished!!) {
                    exitFullScreenOrGoHome()
                    return
                }
            }
            if (!fromNotification && intent != null && !intent.getBooleanExtra("START_MULTI_PROCESS", false)) {
                finish()
                return
            }
            if (progressPanel!!.visibility != View.VISIBLE) {
                exitFullScreenOrGoHome()
            }
            return
        }
        exitFullScreenOrGoHome()
    }

    /**
     * Sends the base class's back request down the same path as the OK button.
     */
    override fun onBackRequested() {
        exitFullScreenOrGoHome()
    }

    /**
     * Ignored when the screen was opened with START_MULTI_PROCESS. Otherwise it fills the pager
     * with thumbnails of arrayList and rewires both arrows to PagerArrowListener, replacing the
     * listeners set in onCreate. Both arrows are hidden when there is a single item.
     */
    override fun onMediaLoaded(arrayList: ArrayList<MediaFile>) {
        if (!intent.getBooleanExtra("START_MULTI_PROCESS", false)) {
            val adapter = ThumbnailPagerAdapter(this@MutipleProcessScreenActivity, arrayList)
            (findViewCached(R.id.videoSlidder) as ViewPager).adapter = adapter
            (findViewCached(R.id.iv_next) as ImageView).setOnClickListener(PagerArrowListener(0, this))
            if (arrayList.size == 1) {
                findViewCached(R.id.iv_next)!!.visibility = View.GONE
                findViewCached(R.id.iv_previous)!!.visibility = View.GONE
            }
            (findViewCached(R.id.iv_previous) as ImageView).setOnClickListener(PagerArrowListener(1, this))
            (findViewCached(R.id.videoSlidder) as ViewPager).addOnPageChangeListener(PreviewPageListener(this, arrayList))
        }
    }

    /**
     * Dispatches share taps by view id. Three icons go through shareToApp with a fixed package
     * name, the generic icon through ProgressCalculator.shareVideo, and the mail icon through a
     * message/rfc822 chooser.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgFacebook -> {
                shareToApp("com.facebook.katana", "Facebook")
            }
            R.id.imgInstagram -> {
                shareToApp("com.instagram.android", "Instagram")
            }
            R.id.imgShare -> {
                // For taps at 5000 and 5400 ms, the second falls within 1000 ms and is ignored.
                // lastClickTime changes only for accepted taps, so a third tap at 6100 passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                if (processItems != null && processItems!!.size != 0 && (findViewCached(R.id.videoSlidder) as ViewPager).currentItem < processItems!!.size) {
                    val item: MultiProcess? = processItems?.get((findViewCached(R.id.videoSlidder) as ViewPager).currentItem)
                    ProgressCalculator.shareVideo(this, item!!.info!!.outputPath)
                }
            }
            R.id.imgWhatsApp -> shareToApp("com.whatsapp", "Whatsapp")
            R.id.imgmailShare -> if (processItems!!.size == 0 || (findViewCached(R.id.videoSlidder) as ViewPager).currentItem >= processItems!!.size) {
                Toast.makeText(this@MutipleProcessScreenActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT)
                    .show()
            } else {
                val item: MultiProcess? = processItems?.get((findViewCached(R.id.videoSlidder) as ViewPager).currentItem)
                val videoFile = File(item!!.info!!.outputPath)
                // When the output file is missing, the mail tap does nothing.
                if (videoFile.exists()) {
                    val videoUri = Uri.fromFile(videoFile)
                    val intent = Intent(Intent.ACTION_SEND)
                    // message/rfc822 asks the chooser for apps that handle email. If no activity
                    // can be started, a toast is shown instead.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_STREAM, videoUri)
                    try {
                        startActivity(
                            Intent.createChooser(
                                intent,
                                "Share via"
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            this, "No Email client found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Adopts a queue delivered through SelectedFilesTask.Listener, clearing the old queue first. A
     * finished queue goes straight to the result state. Otherwise the queue is handed to the
     * service, which must already be bound because of the !!, and the service is started.
     */
    override fun onRetrieve(queue: CompressionQueue?) {
        compressionState!!.clear()
        compressionState = queue
        if (queue!!.finished) {
            onQueueEmpty()
        } else {
            compressionService!!.multiProcessProcessor = queue
            startCompressionService()
            hideControllerPanel()
            showProgressPanel()
        }
    }

    /**
     * notifyDataSetChanged runs first, so the list redraws even in the empty case. An empty queue
     * hides the list and the controller and leaves processItems as it was.
     */
    fun refreshProcessList() {
        processList!!.adapter!!.notifyDataSetChanged()
        if (compressionState!!.size() == 0 || compressionState!!.items()!!.size == 0) {
            processList!!.visibility = View.GONE
            hideControllerPanel()
            return
        }
        // The cast requires items() to return an ArrayList, or it throws.
        processItems = compressionState!!.items() as ArrayList<MultiProcess?>
    }

    /**
     * With two or more items this is a one-based count, so currentIndex 1 of 3 gives 2/3. A single
     * item gives its progress, for example 57%, and currentIndex must then point inside the items.
     */
    val progressText: String
        get() = if (compressionState!!.size() > 1) {
            String.format(
                Locale.US,
                "%d/%d",
                compressionState!!.currentIndex + 1,
                compressionState!!.size()
            )
        } else String.format(
            Locale.US,
            "%d%%",
            compressionState!!.items()!!.get(compressionState!!.currentIndex)!!.info!!.progress
        )

    fun setLy_custom(view: View?) {
        customLayout = view
    }

    /**
     * A hit returns the stored view. A null entry, whether never stored or stored as null,
     * triggers another findViewById, so an id missing from the layout is searched again on every
     * call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View?
        if (viewCache!![id].also { view = it } == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * One tick of the playback updater, which reposts itself every 100 ms. In fullscreen it
     * mirrors the fullscreen player into both seek bars and the time labels, and leaves fullscreen
     * when the player stops. Otherwise it reads the player on the current pager page. Setting
     * isPlaybackPaused ends the chain at the next tick.
     */
    inner class PlaybackTicker : Runnable {
        override fun run() {
            if (!isPlaybackPaused)
                if (findViewCached(R.id.ly_full_video_play)!!.visibility == View.VISIBLE) {
                    // Positions and durations come as Long and are narrowed to Int, since SeekBar
                    // works in ints.
                    playbackPosition = (findViewCached(R.id.videoView) as VideoView).currentPosition.toInt()
                    (findViewCached(R.id.play_progress_bar) as SeekBar).max = (findViewCached(R.id.videoView) as VideoView).duration.toInt()
                    (findViewCached(R.id.sbVideo) as SeekBar).max = (findViewCached(R.id.videoView) as VideoView).duration.toInt()
                    elapsedMillis += 100
                    (findViewCached(R.id.tv_video_duration) as TextView).text =
                        VideoPlayActivity.formatTime((findViewCached(R.id.videoView) as VideoView).currentPosition)
                    elapsedTimeView!!.text =
                        VideoPlayActivity.formatTime((findViewCached(R.id.videoView) as VideoView).currentPosition)
                    totalTimeView!!.text =
                        VideoPlayActivity.formatTime((findViewCached(R.id.videoView) as VideoView).duration)
                    (findViewCached(R.id.play_progress_bar) as SeekBar).progress = playbackPosition
                    (findViewCached(R.id.sbVideo) as SeekBar).progress = playbackPosition
                    findViewCached(R.id.ivPlayPause)?.visibility = View.INVISIBLE
                    // The next tick is posted before the stop check, so the chain keeps running
                    // after the programmatic exit click.
                    playbackHandler.postDelayed(this, 100)
                    // When the fullscreen player is not playing, the exit-fullscreen click is
                    // triggered programmatically.
                    if (!(findViewCached(R.id.videoView) as VideoView).isPlaying)
                        (findViewCached(R.id.iv_exitfullscreen) as RelativeLayout).performClick()
                } else {
                    // The current page is found by the tag equal to the pager's current item. Its
                    // own seek bar and duration label are updated, along with the screen-level
                    // sbVideo.
                    val videoContainer = findViewCached(R.id.videoSlidder) as ViewGroup
                    val currentPosition = (findViewCached(R.id.videoSlidder) as ViewPager).currentItem
                    val page = videoContainer.findViewWithTag<View>(currentPosition)
                    val frameLayout = page.findViewById<View>(R.id.videoview_container)
                    val videoPlayer = page.findViewById<VideoView>(R.id.video_view)
                    val durationText = page.findViewById<TextView>(R.id.tv_video_duration)
                    val progressBar = page.findViewById<SeekBar>(R.id.play_progress_bar)
                    playbackPosition = videoPlayer.currentPosition.toInt()
                    progressBar.max = videoPlayer.duration.toInt()
                    (findViewCached(R.id.sbVideo) as SeekBar).max = videoPlayer.duration.toInt()
                    elapsedMillis += 100
                    durationText.text = VideoPlayActivity.formatTime(
                        videoPlayer.currentPosition
                    )
                    elapsedTimeView!!.text = VideoPlayActivity.formatTime(videoPlayer.currentPosition)
                    totalTimeView!!.text = VideoPlayActivity.formatTime(
                        videoPlayer.duration
                    )
                    progressBar.progress = playbackPosition
                    (findViewCached(R.id.sbVideo) as SeekBar).progress = playbackPosition
                    findViewCached(R.id.iv_play)?.visibility = View.INVISIBLE
                    // This branch does not check isPlaying, so ticks continue until
                    // isPlaybackPaused is set or the pending tick is removed in onPause or
                    // schedulePlaybackUpdate.
                    playbackHandler.postDelayed(this, 100)
                }
        }
    }

    companion object {
        // Formats a duration in milliseconds as mm:ss, or hh:mm:ss when it has hours
        @JvmStatic
        fun formatDuration(millis: Long): String {
            // Anything under one second prints 00:00; 999 gives 00:00.
            if (millis < 1000) {
                return String.format("%02d:%02d", 0, 0)
            }
            val seconds = (millis / 1000).toInt() % 60
            val minutes = (millis / 60000).toInt() % 60
            // With no whole hours left after taking them modulo 24, it prints the minutes within
            // the hour and the seconds, so 125000 ms gives 02:05.
            return if ((millis / 3600000).toInt() % 24 == 0) {
                String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    seconds
                )
            } else {
                // Here each smaller unit is found by subtracting the larger ones. For example,
                // 3725000 ms is 1 h, 2 min and 5 s, printed as 01:02:05.
                String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                )
            }
        }
    }
}
