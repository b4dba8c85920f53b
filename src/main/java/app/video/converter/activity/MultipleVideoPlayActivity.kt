package app.video.converter.activity

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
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

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adapter.PreviewPagerAdapter
import app.video.converter.adutils.SetAdData
import app.video.converter.base.BaseActivity
import app.video.converter.ui.PageListener
import app.video.converter.ui.QueueClickListener
import app.video.converter.ui.SeekListener
import app.video.converter.utils.ProgressCalculator
import converter.core.base.queue.CompressionQueue

import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize
import thirdparty.ads.helper.AdManager

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import unnamed.IndexClickListener

class MultipleVideoPlayActivity : BaseActivity(), View.OnClickListener {
    var singleView: View? = null
    var outputPaths = ArrayList<String>()
    var inputResolutions = ArrayList<String>()
    var outputResolutions = ArrayList<String>()
    var inputSizes = ArrayList<String>()
    var outputSizes = ArrayList<String>()
    var compressionQueue: CompressionQueue? = null
    var multiControllerView: View? = null
    var multiProgressView: View? = null
    var cancelButton: View? = null
    var clearButton: View? = null
    var startButton: View? = null
    var pagerAdapter: PreviewPagerAdapter? = null
    var customPathText: TextView? = null
    var mLastClickTime: Long = 0
    var multiBannerContainer: View? = null
    var multiShimmer: ShimmerFrameLayout? = null
    var progressBannerContainer: View? = null
    var shimmerSquare: ShimmerFrameLayout? = null
    var isUserSeeking = false
    var playPosition = 0
    var elapsedTime: Long = 0
    var currentTimeText: TextView? = null
    var totalTimeText: TextView? = null
    val progressHandler: Handler = Handler()
    val progressRunnable: Runnable = ProgressTicker()
    var lyCustomView: View? = null
    var multiNativeContainer: LinearLayout? = null
    var processNativeContainer: LinearLayout? = null
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Cancels any queued run of the ticker before posting a new one 100 ms out, so repeated calls
     * leave one update chain running rather than several that would each repost themselves.
     */
    fun restartProgressUpdates() {
        try {
            progressHandler.removeCallbacks(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        progressHandler.postDelayed(progressRunnable, 100)
    }

    // Refreshes the playback time texts and seek bars every 100 ms while playing
    inner class ProgressTicker : Runnable {
        /**
         * Each tick reposts itself only while it finds something playing. When the user is
         * seeking, or the pager page's container is hidden in non-full-screen mode, it returns
         * without reposting, and updates stay stopped until restartProgressUpdates is called
         * again.
         */
        override fun run() {
            if (!isUserSeeking) {
                // The visibility of the full-screen layout picks the source. When it is visible,
                // times come from the activity-level videoView; otherwise they come from the
                // video_view inside the current pager page.
                if (findCachedView(R.id.ly_full_video_play)!!.visibility == View.VISIBLE) {
                    playPosition =
                        (findCachedView(R.id.videoView) as VideoView).currentPosition.toInt()
                    // Grows by 100 per tick only in full-screen mode, matching the ticker's delay
                    // rather than measuring real time.
                    elapsedTime += 100
                    // Takes the pager page tagged with the current item. When no page exists
                    // there, the page views are skipped, but the ticker still reposts.
                    val v =
                        (findCachedView(R.id.videoSlidder) as ViewGroup).findViewWithTag<View>((findCachedView(
                            R.id.videoSlidder
                        ) as ViewPager).currentItem)
                    if (v != null) {
                        val tvDuration = v.findViewById<TextView>(R.id.tv_video_duration)
                        val seekBar = v.findViewById<SeekBar>(R.id.play_progress_bar)
                        tvDuration.text = formatDuration((findCachedView(R.id.videoView) as VideoView).currentPosition)
                        seekBar.progress = playPosition
                    }

                    (findCachedView(R.id.sbVideo) as SeekBar).max = (findCachedView(R.id.videoView) as VideoView).duration.toInt()

                    currentTimeText!!.text = formatDuration((findCachedView(R.id.videoView) as VideoView).currentPosition)
                    totalTimeText!!.text = formatDuration((findCachedView(R.id.videoView) as VideoView).duration)
                    (findCachedView(R.id.sbVideo) as SeekBar).progress = playPosition
                    // In full-screen mode the ticker reposts even when the pager page lookup above
                    // found nothing.
                    progressHandler.postDelayed(this, 100)
                } else {
                    val v =
                        (findCachedView(R.id.videoSlidder) as ViewGroup).findViewWithTag<View>((findCachedView(
                            R.id.videoSlidder
                        ) as ViewPager).currentItem)

                    if (v != null) {
                        val container = v.findViewById<View>(R.id.videoview_container)
                        val videoView = v.findViewById<VideoView>(R.id.video_view)
                        val tvDuration = v.findViewById<TextView>(R.id.tv_video_duration)
                        val seekBar = v.findViewById<SeekBar>(R.id.play_progress_bar)

                        // A hidden container ends the chain here, because the repost below is
                        // skipped.
                        if (container.visibility == View.VISIBLE) {
                            playPosition = videoView.currentPosition.toInt()
                            (findCachedView(R.id.sbVideo) as SeekBar).max = videoView.duration.toInt()

                            tvDuration.text = formatDuration(videoView.currentPosition)

                            currentTimeText!!.text = formatDuration(videoView.currentPosition)
                            totalTimeText!!.text = formatDuration(videoView.duration)

                            seekBar.progress = playPosition

                            (findCachedView(R.id.sbVideo) as SeekBar).progress = playPosition
                            progressHandler.postDelayed(this, 100)
                        }
                    }

                }
            }
        }
    }


    /**
     * Finishes this screen before launching the home screen. CLEAR_TOP removes activities above an
     * existing home instance, so back does not return here.
     */
    override fun onBackPressed() {
        finish()
        val intent = Intent(this, HomeScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgFacebook -> shareToApp("com.facebook.katana", "Facebook")
            R.id.imgInstagram -> shareToApp("com.instagram.android", "Instagram")
            R.id.imgWhatsApp -> shareToApp("com.whatsapp", "Whatsapp")
            R.id.imgmailShare -> {

                // The current page index is checked against outputPaths so it cannot index past
                // the list. If the file at that index no longer exists, nothing happens and no
                // toast is shown.
                if (outputPaths != null && outputPaths.size != 0 && (findCachedView(R.id.videoSlidder) as ViewPager).currentItem < outputPaths.size) {
                    val destFile =
                        File(outputPaths[(findCachedView(R.id.videoSlidder) as ViewPager).currentItem])
                    if (destFile.exists()) {
                        val uri = Uri.fromFile(destFile)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "message/rfc822"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        try {
                            startActivity(Intent.createChooser(intent, "Share via"))
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(this, "No Email client found", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()

                }
            }
            R.id.imgShare -> {
                // Debounces repeated taps. For example, a tap at 5000 ms and another at 5600 ms
                // gives 600 < 1000, so the second is ignored. The timestamp only moves on accepted
                // taps.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()


                if (outputPaths != null && outputPaths.size != 0 && (findCachedView(R.id.videoSlidder) as ViewPager).currentItem < outputPaths.size) {
                    // Shares the output file shown on the current pager page.
                    ProgressCalculator.shareVideo(
                        this@MultipleVideoPlayActivity,
                        outputPaths[(findCachedView(R.id.videoSlidder) as ViewPager).currentItem]
                    )

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_multiple_process_screen)

        multiBannerContainer = findViewById(R.id.default_banner_ad_container_multi)
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When offline, only the multi banner container is hidden here. Its shimmer is still
        // started below.
        val isConnected = cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        if (!isConnected) {
            multiBannerContainer!!.visibility = View.GONE
        }

        val nMgr =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification posted under id 2001, if one is still showing.
        nMgr.cancel(2001)
        // An empty VM policy lets file:// URIs be shared with other apps
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        (findCachedView(R.id.process_control_panel_container) as RelativeLayout).visibility =
            View.GONE
        val startIntent = intent
        // Each cast to a non-null ArrayList throws if its extra is missing, so all six lists must
        // be supplied. They are parallel lists: index i of each describes the same video.
        val inputPaths: ArrayList<String> =
            startIntent.getStringArrayListExtra("inputArraylist") as ArrayList<String>
        outputPaths = startIntent.getStringArrayListExtra("outputArraylist") as ArrayList<String>
        inputResolutions =
            startIntent.getStringArrayListExtra("inputResolutionArraylist") as ArrayList<String>
        outputResolutions =
            startIntent.getStringArrayListExtra("outputResolutionArraylist") as ArrayList<String>
        inputSizes = startIntent.getStringArrayListExtra("inputSizeArraylist") as ArrayList<String>
        outputSizes =
            startIntent.getStringArrayListExtra("outputSizeArraylist") as ArrayList<String>

        // With no outputs, the empty message replaces the main layout. Setup still continues, but
        // the pager block below is skipped.
        if (outputPaths.size == 0) {
            (findCachedView(R.id.tv_list_empty_message) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.layout_main) as NestedScrollView).visibility = View.GONE

        }

        // If getAppComponent() returns null, compressionQueue stays null. Otherwise the shared
        // queue is emptied each time this screen is created.
        if (getAppComponent() != null) {
            compressionQueue = getAppComponent()!!.compressionQueue()
            compressionQueue!!.clear()
        }

        (findCachedView(R.id.btn_back) as ImageView).setOnClickListener(
            IndexClickListener(
                0, this
            )
        )
        processNativeContainer = findViewById(R.id.native_container_process)
        multiNativeContainer = findViewById(R.id.native_container_multi)

        // Checks connectivity again, this time for the progress banner container.
        progressBannerContainer = findViewById(R.id.default_banner_ad_container_progress)
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (!(networkInfo != null && networkInfo.isConnected)) {
            progressBannerContainer!!.visibility = View.GONE
        }

        // Both shimmers start before it is known whether ads will load. The subscribed branch and
        // the onResume branch stop them when no ad will fill them.
        shimmerSquare = progressBannerContainer!!.findViewById(R.id.shimmer_container_square)
        shimmerSquare!!.startShimmer()

        multiShimmer = multiBannerContainer!!.findViewById(R.id.shimmer_container_300)
        multiShimmer!!.startShimmer()

        // MyApplication.instance must be set before this screen is created, because the !! below
        // throws otherwise.
        val context = MyApplication.instance
        // When the flag under "is_sunscribed" is true, ad loading is skipped and the progress
        // banner is hidden instead. Both use the container and shimmer found above.
        if (!context!!.getSharedPreferences(
                "video_compressor_shared_pref",
                Context.MODE_PRIVATE
            ).getBoolean("is_sunscribed", false)
        ) {
            // The banner is loaded into processNativeContainer, with shimmerSquare as the
            // placeholder. The three ids are passed together with the flag and a medium rectangle
            // size.
            AdManager.loadBanner(
                this,
                processNativeContainer,
                shimmerSquare,
                SetAdData.BANNER_ID_1,
                SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3,
                SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY,
                AdSize.MEDIUM_RECTANGLE,
                null
            )

        } else {
            shimmerSquare?.stopShimmer()
            progressBannerContainer?.visibility = View.GONE
        }

        // All five share icons route to onClick, which dispatches on the view id.
        findViewById<View>(R.id.imgFacebook).setOnClickListener(this)
        findViewById<View>(R.id.imgWhatsApp).setOnClickListener(this)
        findViewById<View>(R.id.imgInstagram).setOnClickListener(this)
        findViewById<View>(R.id.imgShare).setOnClickListener(this)
        findViewById<View>(R.id.imgmailShare).setOnClickListener(this)
        (findCachedView(R.id.iv_next) as ImageView).setOnClickListener(IndexClickListener(1, this))
        (findCachedView(R.id.iv_previous) as ImageView).setOnClickListener(
            IndexClickListener(
                2, this
            )
        )
        (findCachedView(R.id.iv_exitfullscreen) as RelativeLayout).setOnClickListener(
            IndexClickListener(
                3,
                this
            )
        )
        (findCachedView(R.id.videoView) as VideoView).setOnClickListener(
            IndexClickListener(
                4,
                this
            )
        )
        findCachedView(R.id.list_item_video_clicker)!!.setOnClickListener(
            IndexClickListener(
                5,
                this
            )
        )
        (findCachedView(R.id.ivPlayPause) as ImageView).setOnClickListener(
            IndexClickListener(
                6, this
            )
        )
        // Despite the ids, tvDuration1 holds the current position and tvDuration the total length;
        // the ticker writes them in that roles.
        currentTimeText = findViewById(R.id.tvDuration1)
        totalTimeText = findViewById(R.id.tvDuration)
        (findCachedView(R.id.sbVideo) as SeekBar).setOnSeekBarChangeListener(SeekListener(this))
        // These views are kept in fields, while several lookups below are held only in locals and
        // are not used again in this method.
        multiControllerView = findViewById(R.id.view_multi_controller)
        multiProgressView = findViewById(R.id.view_multi_progress)
        val btnBack_progress = findViewById<View>(R.id.btn_back_progress)
        btnBack_progress.visibility = View.GONE
        val controller_list: RecyclerView = findViewById(R.id.ry_lulti_process_item_list)
        startButton = findViewById(R.id.btn_start)
        clearButton = findViewById(R.id.btn_clear)
        val progressBar: ProgressBar = findViewById(R.id.progress_bar)
        val processCounter: TextView = findViewById(R.id.tv_processed_counter)
        val processPercent: TextView = findViewById(R.id.tv_process_percentage)
        singleView = findViewById(R.id.view_single)
        (findCachedView(R.id.btn_addtoqueue) as TextView).setOnClickListener(
            QueueClickListener(
                this
            )
        )
        val name: TextView = findViewById(R.id.tv_compression_name)
        cancelButton = findViewById(R.id.btn_cancel)
        val okButton: Button? = findViewById(R.id.btn_ok)
        val message: TextView? = findViewById(R.id.tv_list_empty_message)
        customPathText = findViewById(R.id.tv_custompath)
        if (outputPaths != null && outputPaths.size != 0) {
            // The adapter builds one page per output path. The ticker and onPause find those pages
            // by tag and by child index.
            pagerAdapter = PreviewPagerAdapter(this, this, outputPaths)

            (findCachedView(R.id.iv_previous) as ImageView).visibility =
                View.GONE
            // The pager starts on item 0, so previous is hidden. Next is shown only when there is
            // a second item to move to.
            if (outputPaths.size != 1) {
                (findCachedView(R.id.iv_next) as ImageView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.iv_next) as ImageView).visibility = View.GONE
            }

            (findCachedView(R.id.videoSlidder) as ViewPager).adapter = pagerAdapter
            (findCachedView(R.id.tv_original_resolution) as TextView).text = inputResolutions[0]
            (findCachedView(R.id.tv_compressed_resolution) as TextView).text =
                outputResolutions[0]
            (findCachedView(R.id.tv_size_original) as TextView).text = inputSizes[0]
            // Shortens the shared-storage prefix for display, for example
            // "/storage/emulated/0/Movies/a.mp4" becomes "PhoneStorage/Movies/a.mp4". Paths
            // without that prefix are shown unchanged.
            customPathText!!.text = outputPaths[0].replace("/storage/emulated/0", "PhoneStorage")
            (findCachedView(R.id.tv_size_compressed) as TextView).text = outputSizes[0]

            (findCachedView(R.id.videoSlidder) as ViewPager).addOnPageChangeListener(
                PageListener(
                    this
                )
            )
        }
    }

    /**
     * The native ad is requested on every resume, not once, while the subscription flag is false.
     */
    override fun onResume() {
        super.onResume()
        val context = MyApplication.instance
        if (!context!!.getSharedPreferences(
                "video_compressor_shared_pref",
                Context.MODE_PRIVATE
            ).getBoolean("is_sunscribed", false)
        ) {
            AdManager.loadNativeAd(
                this,
                multiNativeContainer,
                multiShimmer,
                SetAdData.NATIVE_ID_1,
                SetAdData.NATIVE_ID_2,
                SetAdData.NATIVE_ID_3,
                SetAdData.SHOW_NATIVE_PROCESSING_ACTIVITY,
                R.layout.admob_layout_300dp_new,
                null
            )

        } else {
            // The shimmer is stopped with !!, which relies on onCreate having assigned
            // multiShimmer first.
            multiShimmer!!.stopShimmer()
            if (multiBannerContainer != null) {
                multiBannerContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Pauses both the full-screen player and every player inside the pager's current child pages,
     * and shows their play icons. This leaves no video running in the background.
     */
    override fun onPause() {
        super.onPause()
        (findCachedView(R.id.videoView) as VideoView).pause(false)

        (findCachedView(R.id.ivPlayPause) as ImageView?)?.visibility = View.VISIBLE
        try {
            // The whole loop sits inside one try, so an exception on any child ends the loop and
            // the remaining children are left as they are.
            val count = (findCachedView(R.id.videoSlidder) as ViewGroup?)!!.childCount

            for (i in 0 until count) {

                val v =
                    (findCachedView(R.id.videoSlidder) as ViewGroup?)?.getChildAt(i)

                if (v != null) {
                    val videoView = v.findViewById<VideoView>(R.id.video_view)
                    // Only players that are playing are paused, but every page's play icon is made
                    // visible.
                    if (videoView.isPlaying) {
                        videoView.pause(false)
                    }
                    val btn_play = v.findViewById<View>(R.id.iv_play)
                    btn_play.visibility = View.VISIBLE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Pending ticks are removed before teardown so the ticker does not run against destroyed
        // views.
        progressHandler.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    /**
     * Only stores the view passed in. Nothing in this class reads lyCustomView back.
     */
    fun setLy_custom(lyCustom: View?) {
        lyCustomView = lyCustom
    }

    /**
     * Shares the current page's output file directly with the app named by pkg. If no file is
     * available for the current page, a generic error toast is shown instead.
     */
    fun shareToApp(pkg: String, appName: String) {
        if (outputPaths != null && outputPaths.size != 0 && (findCachedView(R.id.videoSlidder) as ViewPager).currentItem < outputPaths.size) {
            val file = File(outputPaths[(findCachedView(R.id.videoSlidder) as ViewPager).currentItem])
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            share.type = "video/mp4"
            share.putExtra(
                Intent.EXTRA_TEXT,
                "Try out this amazing app from playstore http://play.google.com/store/apps/details?id=$packageName ".trimIndent()
            )
            var installed = false
            // getPackageInfo throws when the package is not installed. Any exception here counts
            // as not installed.
            installed = try {
                packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: Exception) {
                false
            }
            if (installed) {
                // setPackage limits the chooser to the named app, so the share skips the full app
                // list.
                share.setPackage(pkg)
                startActivity(Intent.createChooser(share, "Share via"))

            } else {
                Toast.makeText(this, "Please Install $appName", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()

        }


    }

    /**
     * Looks up views lazily and keeps them by id. A null result is stored too, but since null
     * entries count as misses, those ids are looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        @JvmStatic
        fun formatDuration(durationMs: Long): String {
            val millisPerSecond = 1000
            // Any value under one second, including zero and negatives, returns "00:00".
            if (durationMs < millisPerSecond) {
                return String.format("%02d:%02d", 0, 0)
            }

            val totalSeconds = (durationMs / millisPerSecond).toInt()
            val seconds = totalSeconds % 60
            val minutes = (totalSeconds / 60) % 60
            // This hours value only chooses between the two formats. The printed hours come from
            // TimeUnit on the full duration.
            val hours = (totalSeconds / 3600) % 24

            // The printed minutes subtract whole hours from the total minutes, so they stay within
            // 0 to 59. The seconds come from totalSeconds % 60.
            return if (hours == 0) {
                String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(
                        durationMs
                    ) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            durationMs
                        )
                    ), seconds
                )
            } else String.format(
                "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationMs), TimeUnit.MILLISECONDS.toMinutes(
                    durationMs
                ) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        durationMs
                    )
                ), TimeUnit.MILLISECONDS.toSeconds(
                    durationMs
                ) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs))
            )
        }
    }
}
