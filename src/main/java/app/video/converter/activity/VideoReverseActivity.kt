/*
 * Lets the user preview a chosen video and save a reversed, silent MPEG-4 copy of it, which
 * VideoConverterService produces by running an FFmpeg command. onCreate wires the views, draws
 * eight preview frames and sets the kept length, and asks ConversionPresenter for stream info; a
 * save click runs startProcessing, whose first pass fixes the output path and whose second pass
 * binds to the service. onServiceConnected then builds the command, starts the conversion and
 * posts a notification, and the service reports back through onProgress, onFileInfoChanged,
 * onFinished and onFailure. A launch from the notification skips the preview and only binds,
 * taking over the file info of the run already going. The flags conversionStarted, processingDone,
 * pendingAction and fromNotification decide which of these steps run on each bind and each
 * onStart.
 */
package app.video.converter.activity

import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.StrictMode
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.constants.CustomContentProvider
import app.video.converter.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import app.video.converter.crystalrangeseekbar.widgets.CrystalSeekbar
import app.video.converter.base.BaseActivity
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import app.video.converter.presenter.ConversionPresenter
import app.video.converter.queue.CompressionRegistry
import app.video.converter.services.VideoConverterService
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.FileNameUtils
import app.video.converter.utils.ProgressCalculator

import com.arthenica.mobileffmpeg.Config
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize

import thirdparty.ads.helper.AdManager

import videoconverter.app.core.utils.PreferenceUtils

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

open class VideoReverseActivity : BaseActivity(), ServiceConnection, VideoConverterService.VideoConverterListener,
    CompressionRegistry.AdListener, ConversionPresenter.ConversionPresenterListener {
    private var playButton: ImageView? = null
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * activity; it drives progressRunnable every 100 ms.
     */
    private val handler = Handler()
    /**
     * One shared instance, so every removeCallbacks call cancels the same pending tick that
     * restartProgressUpdates posts.
     */
    private val progressRunnable = ProgressUpdater()
    private var playProgressBar: SeekBar? = null
    /**
     * Playback position in milliseconds, written by ProgressUpdater and by a seek-bar drop;
     * ProgressUpdater also divides it by 1000 to move controllerSeekBar, which counts in seconds.
     */
    private var currentPositionMs = 0
    /**
     * Set by CompletionListener so ProgressUpdater stops posting itself; each start of playback
     * clears it again.
     */
    private var isPlaybackEnded = false
    private var videoView: VideoView? = null
    private var listItemClicker: View? = null
    private var saveButton: View? = null
    private var videoViewContainer: RelativeLayout? = null
    private var fullscreenButton: View? = null
    private var constraintShareOption: View? = null
    private var selectedFile: MediaFile? = null
    private var audioSelectionGroup: RadioGroup? = null
    private var emptyMessageLayout: View? = null
    /**
     * Gets the input path and duration in onCreate and the output path in startProcessing, and is
     * then stored as compressingFileInfo.
     */
    private var compressingFileInfoBuilder: CompressingFileInfo.CompressingFileInfoBuilder? = null
    private var compressingFileInfo: CompressingFileInfo? = null
    private var videoPath: String? = null
    private var elapsedTime: Long = 0
    private var rangeSeekBar: CrystalRangeSeekbar? = null
    private var startDurationText: TextView? = null
    private var controllerSeekBar: CrystalSeekbar? = null
    /**
     * Length of the clip in seconds: it becomes the controller seek bar's max, is multiplied by
     * 1000 for the file info, and by 1,000,000 for Glide frame times, which are in microseconds.
     */
    private var videoDuration: Long = 0
    /**
     * Seconds of the clip to keep, counted from the start; it begins as the full videoDuration,
     * follows the controller seek bar's final value, and feeds both the -t argument and the
     * progress duration.
     */
    private var durationLimit: Long = 0
    private var bannerContainer: LinearLayout? = null
    private var defaultBannerContainer: View? = null
    private var shimmerContainer: ShimmerFrameLayout? = null
    private var nativeContainer: LinearLayout? = null
    private var shimmerContainerSquare: ShimmerFrameLayout? = null
    private var defaultProgressBannerContainer: View? = null
    /**
     * 0 means the output still has to be prepared, 1 means it is ready and the next
     * startProcessing call binds to the service; each save click resets it to 0.
     */
    private var pendingAction = 0
    private var cropProgressLayout: View? = null
    private var cancelButton: ImageView? = null
    private var backProgressButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var processedCounter: TextView? = null
    private var compressionName: TextView? = null
    private var progressIndicator: View? = null
    private var presenter: ConversionPresenter? = null
    /**
     * Video bitrate in kbps written into -b:v, e.g. 2000 becomes "2000k"; onVideoInfoLoaded
     * replaces the default with the source's bitrate.
     */
    private var bitrateKbps = 2000
    private var thumbnailView: ImageView? = null
    private var thumbContainer: View? = null
    private var thumbCard: CardView? = null
    /**
     * True when the notification opened this screen; then no file is selected, the preview setup
     * is skipped and the screen only binds to the service.
     */
    private var fromNotification = false
    /**
     * Set once the run has finished, failed or been cancelled, so later binds do not register for
     * status again.
     */
    private var processingDone = false
    private var converterService: VideoConverterService? = null
    /**
     * Makes sure that onServiceConnected starts the conversion only once for each activity
     * instance, and makes onStart bind again after the screen comes back to the foreground.
     */
    private var conversionStarted = false
    private var outputPath: String? = null
    /**
     * Eight preview frames, taken at equal steps through the clip.
     */
    private var frameViews: Array<ImageView>? = null
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Title bar removed and fullscreen requested before setContentView; the screen also stays
        // on during preview and during the conversion.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_video_reverse)

        defaultBannerContainer =
            findViewById(R.id.default_banner_ad_container_video_reverse)
        // A null activeNetworkInfo means there is no network; in that case, and when it is not
        // connected, the banner placeholder is hidden instead of shimmering with nothing to load.
        val activeNetworkInfo =
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            defaultBannerContainer!!.visibility = View.GONE
        }

        selectedFile = intent.getParcelableExtra("SELECTED_FILE")
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION_KEY", false)

        compressionRegistry = getAppComponent()!!.compressionRegistry()
        rangeSeekBar = findViewById(R.id.range_seek_bar)
        startDurationText = findViewById(R.id.txt_start_duration)
        controllerSeekBar = findViewById(R.id.seekbar_controller)
        progressIndicator = findViewById(R.id.progress_indicator)
        presenter = getAppComponent()!!.conversionPresenter()
        frameViews = arrayOf<ImageView>(
            findViewById(R.id.image_one),
            findViewById(R.id.image_two),
            findViewById(R.id.image_three),
            findViewById(R.id.image_four),
            findViewById(R.id.image_five),
            findViewById(R.id.image_six),
            findViewById(R.id.image_seven),
            findViewById(R.id.image_eight)
        )
        // From a notification videoPath stays null here; onServiceConnected fills it from the
        // service's current file info.
        if (!fromNotification) {
            videoPath = getSelectedFile()!!.path
        }
        val context = MyApplication.getAppContext()
        var storagePath: String? = FileNameUtils.DEFAULT_STORAGE_PATH
        val sharedPreferences =
            context!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        // The folder comes from the "file_storage_path" preference and falls back to
        // FileNameUtils.DEFAULT_STORAGE_PATH; it is created here so output paths built under it
        // can be written.
        storagePath = sharedPreferences.getString("file_storage_path", storagePath)
        File(storagePath!!).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        // This VM policy replaces the process-wide one. It sets file-URI exposure detection and no
        // penalty of its own, which matters because the external player and the media scan both
        // get Uri.fromFile URIs.
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        builder.detectFileUriExposure()
        StrictMode.setVmPolicy(builder.build())

        bannerContainer = findViewById(R.id.banner_container_videoreverse)
        shimmerContainer =
            defaultBannerContainer!!.findViewById(R.id.shimmer_container_50)
        // The shimmer plays until setupAds either loads a banner into it or, for subscribers,
        // stops it.
        shimmerContainer!!.startShimmer()

        nativeContainer = findViewById(R.id.native_container_process)
        defaultProgressBannerContainer =
            findViewById(R.id.default_banner_ad_container_progress)
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            defaultProgressBannerContainer!!.visibility = View.GONE
        }

        shimmerContainerSquare =
            defaultProgressBannerContainer!!.findViewById(R.id.shimmer_container_square)
        audioSelectionGroup = findViewById(R.id.rdgroup_audioselection)
        saveButton = findViewById(R.id.btn_save)
        // Playback is paused and the tick cancelled first so the preview stops while processing
        // begins. When the "is_sunscribed" preference is true, processing starts at once;
        // otherwise it starts only from the interstitial's onComplete, after the next interstitial
        // has been queued to load.
        saveButton!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (videoView!!.isPlaying) {
                    videoView!!.pause(false)
                    playButton!!.visibility = View.VISIBLE
                    handler.removeCallbacks(progressRunnable)
                }
                // Forces startProcessing to run its preparing pass again, so every save gets a
                // fresh output path.
                pendingAction = 0
                if (MyApplication.getAppContext()!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                        .getBoolean("is_sunscribed", false)
                ) {
                    startProcessing()
                } else {
                    AdManager.showInterstitial(
                        this@VideoReverseActivity,
                        SetAdData.SHOW_INTER_VIDEO_PLAYBACK_SPEED_ACTIVITY,
                        object : AdManager.AdCallback {
                            public override fun onComplete() {
                                AdManager.loadInterstitial(
                                    this@VideoReverseActivity,
                                    SetAdData.INTERSTITIAL_ID_1,
                                    SetAdData.INTERSTITIAL_ID_2,
                                    SetAdData.INTERSTITIAL_ID_3,
                                    SetAdData.INTERSTITIAL_TIMER
                                )
                                startProcessing()
                            }
                        })
                }
            }
        })
        emptyMessageLayout = findViewById(R.id.ry_list_empty_message)
        findViewById<View>(R.id.btn_empty_back).setOnClickListener(
            ButtonClickListener(0, this)
        )
        thumbnailView = findViewById(R.id.iv_video_thumb)
        thumbContainer = findViewById(R.id.ry_thumb_container)
        thumbCard = findViewById(R.id.card_thumb)
        // Duration is stored as videoDuration × 1000, e.g. a 12 s clip gives 12000; a notification
        // launch leaves the builder empty, because the service's file info is used instead.
        compressingFileInfoBuilder = CompressingFileInfo.CompressingFileInfoBuilder().apply {
            if (!fromNotification) {
                inputPath = getSelectedFile()!!.path
                this@VideoReverseActivity.videoDuration =
                    MediaUtils.getDuration(
                        this@VideoReverseActivity,
                        Uri.parse(getSelectedFile()!!.path)
                    )
                duration =
                    this@VideoReverseActivity.videoDuration * 1000
            }
        }
        videoView = findViewById(R.id.video_view)
        findViewById<View>(R.id.btn_back).setOnClickListener(
            ButtonClickListener(1, this)
        )
        videoViewContainer = findViewById(R.id.videoview_container)
        // Tapping the video toggles play and pause: pausing shows the play button and stops ticks,
        // while playing hides it, restarts the ticks and clears isPlaybackEnded.
        videoView!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Only .avi and .m2ts files, whatever the case, go to an external app.
                if (videoPath!!.endsWith(".avi", true) || videoPath!!.endsWith(".m2ts", true)) {
                    openWithExternalPlayer()
                } else {
                    if (videoViewContainer!!.visibility != View.VISIBLE) {
                        videoViewContainer!!.visibility = View.VISIBLE
                    }
                    if (videoView!!.isPlaying) {
                        videoView!!.pause(false)
                        playButton!!.visibility = View.VISIBLE
                        handler.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView!!.visibility != View.VISIBLE) {
                            videoView!!.visibility = View.VISIBLE
                        }
                        videoView!!.start()
                        // The click handler already runs on the UI thread, so runOnUiThread runs
                        // this at once rather than posting it.
                        runOnUiThread(object : Runnable {
                            public override fun run() {
                                playButton!!.visibility = View.INVISIBLE
                            }
                        })
                        restartProgressUpdates()
                        isPlaybackEnded = false
                    }
                }
            }
        })
        // The small list-item overlay toggles playback in the same way as tapping the video.
        listItemClicker = findViewById(R.id.list_item_video_clicker_small)
        listItemClicker!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (videoPath!!.endsWith(".avi", true) || videoPath!!.endsWith(".m2ts", true)) {
                    openWithExternalPlayer()
                } else {
                    if (videoViewContainer!!.visibility != View.VISIBLE) {
                        videoViewContainer!!.visibility = View.VISIBLE
                    }
                    if (videoView!!.isPlaying) {
                        videoView!!.pause(false)
                        playButton!!.visibility = View.VISIBLE
                        handler.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView!!.visibility != View.VISIBLE) {
                            videoView!!.visibility = View.VISIBLE
                        }
                        videoView!!.start()
                        runOnUiThread(object : Runnable {
                            public override fun run() {
                                playButton!!.visibility = View.INVISIBLE
                            }
                        })
                        restartProgressUpdates()
                        isPlaybackEnded = false
                    }
                }
            }
        })
        playButton = findViewById(R.id.iv_play)
        playButton!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                if (videoPath!!.endsWith(".avi", true) || videoPath!!.endsWith(".m2ts", true)) {
                    openWithExternalPlayer()
                } else {
                    if (videoViewContainer!!.visibility != View.VISIBLE) {
                        videoViewContainer!!.visibility = View.VISIBLE
                    }
                    // Only the play button also hides the thumbnail card, which onCreate and
                    // CompletionListener lay over the video.
                    if (thumbCard!!.visibility == View.VISIBLE) {
                        thumbCard!!.visibility = View.GONE
                    }
                    if (videoView!!.isPlaying) {
                        videoView!!.pause(false)
                        playButton!!.visibility = View.VISIBLE
                        handler.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView!!.visibility != View.VISIBLE) {
                            videoView!!.visibility = View.VISIBLE
                        }
                        videoView!!.start()
                        runOnUiThread(object : Runnable {
                            public override fun run() {
                                playButton!!.visibility = View.INVISIBLE
                            }
                        })
                        restartProgressUpdates()
                        isPlaybackEnded = false
                    }
                }
            }
        })
        playProgressBar = findViewById(R.id.play_progress_bar)
        playProgressBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            public override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            public override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Ticks stop while the thumb is dragged so ProgressUpdater does not pull it back
                // to the playing position.
                handler.removeCallbacks(progressRunnable)
            }

            public override fun onStopTrackingTouch(seekBar: SeekBar) {
                handler.removeCallbacks(progressRunnable)
                // The bar's max is the duration in ms (see ProgressUpdater), so its progress is the
                // position in ms.
                currentPositionMs = seekBar.progress
                videoView!!.seekTo(seekBar.progress.toLong())
                // Ticks resume only if the video is playing; a paused video just keeps the new
                // position.
                if (videoView!!.isPlaying) {
                    restartProgressUpdates()
                }
            }
        })
        fullscreenButton = findViewById(R.id.iv_fullscreen)
        cropProgressLayout = findViewById(R.id.layout_view_crop_progress)
        cancelButton = findViewById(R.id.btn_cancel)
        backProgressButton = findViewById(R.id.btn_back_progress)
        backProgressButton!!.visibility = View.GONE
        progressBar = findViewById(R.id.progress_bar)
        processedCounter = findViewById(R.id.tv_processed_counter)
        compressionName = findViewById(R.id.tv_compression_name)
        // The add-to-queue button is hidden; this screen converts one file directly.
        findViewById<TextView>(R.id.btn_addtoqueue).visibility = View.GONE
        // Cancel uses mode 2 of ButtonClickListener, which asks for confirmation before stopping
        // the service.
        cancelButton!!.setOnClickListener(ButtonClickListener(2, this))

        // From a notification videoPath is still null here, so no URI is set until the screen is
        // reopened with a file.
        videoView!!.setVideoURI(videoPath?.let { Uri.parse(it) })
        videoView!!.setOnPreparedListener(PreparedListener())
        videoView!!.setOnCompletionListener(CompletionListener())
        var frameNumber = 1

        if (!fromNotification) {
            try {
                // Whole-second step between frames. For an 80 s clip it is 10, so the frames sit
                // at 10,000,000 µs, 20,000,000 µs and so on up to 80 s. A clip shorter than 8 s
                // gives 0, so every frame is taken at the start.
                val interval = videoDuration / 8
                for (imageView in frameViews!!) {
                    val position = frameNumber.toLong()
                    val options = RequestOptions().frame(interval * position * 1000000)
                    if (!fromNotification) {
                        Glide.with(this@VideoReverseActivity).load(getSelectedFile()!!.path).apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView)
                    }
                    // The frame index goes up only while it is below the clip length in seconds;
                    // e.g. for a 3 s clip it stops at 3, but there the step is already 0.
                    if (position < videoDuration) {
                        frameNumber++
                    }
                }
                // The range bar is replaced by a single controller from 0 to the full length. Its
                // end value starts at the max, so durationLimit keeps the whole clip until the
                // user releases the controller at another value.
                rangeSeekBar!!.visibility = View.GONE
                startDurationText!!.visibility = View.VISIBLE
                controllerSeekBar!!.maxValue = videoDuration.toFloat()
                controllerSeekBar!!.endValue = controllerSeekBar!!.maxValue
                controllerSeekBar!!.updateSeekbar()
                durationLimit = videoDuration
                controllerSeekBar!!.setOnSeekbarFinalValueListener { value ->
                    durationLimit = value!!.toLong()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            Glide.with(this).load(videoPath).apply(RequestOptions().centerCrop())
                .into(thumbnailView!!)

            runOnUiThread(object : Runnable {
                public override fun run() {
                    thumbCard!!.visibility = View.VISIBLE
                }
            })
            // The presenter answers through onVideoInfoLoaded, which supplies the bitrate or
            // rejects a file that has no video stream.
            presenter!!.mediaFile = getSelectedFile()
            presenter!!.load(this)
        } else {
            // From the notification, bind to the service (creating it if needed) to pick up
            // the conversion already in progress.
            bindService(
                Intent(this, VideoConverterService::class.java),
                this, Context.BIND_AUTO_CREATE
            )
        }
    }

    private fun openWithExternalPlayer() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.type = "video/*"
            for (next in packageManager.queryIntentActivities(intent, 0)) {
            }
            intent.setDataAndType(Uri.fromFile(File(videoPath!!)), "video/*")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                resources.getString(R.string.choose_another_player),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fills two slots, a standard banner and a medium rectangle shown in the progress layout; when
     * the "is_sunscribed" preference is true, both shimmers stop and their placeholders are
     * hidden. Called when a conversion starts and when the progress layout is first shown.
     */
    fun setupAds() {
        if (!MyApplication.getAppContext()!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("is_sunscribed", false)
        ) {
            AdManager.loadBanner(
                this, bannerContainer, shimmerContainer, SetAdData.BANNER_ID_1, SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3, SetAdData.SHOW_BANNER_VIDEO_PLAYBACK_SPEED_ACTIVITY, AdSize.BANNER,
                null
            )
        } else {
            defaultBannerContainer!!.visibility = View.GONE
            shimmerContainer!!.stopShimmer()
        }
        if (!MyApplication.getAppContext()!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("is_sunscribed", false)
        ) {
            AdManager.loadBanner(
                this, nativeContainer, shimmerContainerSquare, SetAdData.BANNER_ID_1, SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3, SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY, AdSize.MEDIUM_RECTANGLE,
                null
            )
        } else {
            shimmerContainerSquare?.stopShimmer()
            defaultProgressBannerContainer?.visibility = View.GONE
        }
    }

    /**
     * Removes the notification posted under id 222; it is called on every stop, on a rebind in
     * onStart and on the bind in startProcessing.
     */
    fun cancelNotification() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(222)
    }

    /**
     * Starts the service as a started service, so it can outlive the binding; a failure to start
     * is only printed.
     */
    fun startConverterService() {
        try {
            val intent = Intent(this, VideoConverterService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startService(intent)
            } else {
                startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A bound service is asked to finish itself; without a binding it is stopped through
     * stopService. In both cases the FFmpeg statistics callback is then cleared and the statistics
     * are reset.
     */
    fun stopConverterService() {
        if (converterService != null) {
            converterService!!.finishService(true)
        } else {
            stopService(Intent(this, VideoConverterService::class.java))
        }
        Config.enableStatisticsCallback(null)
        Config.resetStatistics()
    }

    /**
     * Any status other than SUCCESS, FAILED or ON_PROGRESS is only stored. With ON_PROGRESS and no
     * bound service, converterService?.converting is null, so the run is reported as failed with
     * no restart.
     */
    public override fun onFileInfoChanged(compressingFileInfo: CompressingFileInfo) {
        this.compressingFileInfo = compressingFileInfo
        if (compressingFileInfo.status === ConversionStatus.SUCCESS) {
            onFinished(true)
        } else if (compressingFileInfo.status === ConversionStatus.FAILED) {
            onFailure(false, compressingFileInfo.errorMessage)
        } else if (compressingFileInfo.status === ConversionStatus.ON_PROGRESS && converterService?.converting != true) {
            // While the status is ON_PROGRESS, a bound service that has stopped processing is
            // restarted while retryCount is 0, 1 or 2; from the third retry on, the run is
            // reported as failed. A service still converting is left to go on.
            if (converterService != null && !converterService!!.converting) {
                // Retry the service a limited number of times before reporting a failure
                if (compressingFileInfo.retryCount < 3) {
                    startConverterService()
                    return
                }
            }
            onFailure(false, resources.getString(R.string.compression_fail_msg))
        }
    }

    override fun onAdLoaded() {
    }

    /**
     * The command as built above; VideoPlayBackSpeedChangeActivity swaps its filters.
     */
    protected open fun command(args: Array<String?>): Array<String?> = args

    /**
     * Set in onCreate from the app component; takeReportedStatus needs it to be non-null.
     */
    private var compressionRegistry: CompressionRegistry? = null
    /**
     * Registers this activity with the app's CompressionRegistry; onServiceConnected calls it only
     * while the service is not converting.
     */
    fun takeReportedStatus() {
        compressionRegistry!!.register(this)
    }

    /**
     * Removing the callback first keeps at most one tick pending; the first update then comes 100
     * ms later.
     */
    fun restartProgressUpdates() {
        try {
            handler.removeCallbacks(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handler.postDelayed(progressRunnable, 100L)
    }

    /**
     * Cleans up through FileCleanupHelper and marks the run done, so later binds skip registering
     * for status.
     */
    public override fun onCancelled() {
        FileCleanupHelper.cleanup()
        processingDone = true
    }

    /**
     * Read from the intent on first use; it stays null after a notification launch, which carries
     * no file.
     */
    fun getSelectedFile(): MediaFile? {
        if (selectedFile == null) {
            selectedFile = getIntent().getParcelableExtra("SELECTED_FILE")
        }
        return selectedFile
    }

    /**
     * Stored under "single_process_status_active": true when a conversion starts, false on finish,
     * failure or cancel.
     */
    fun saveProcessStatus(active: Boolean) {
        PreferenceUtils.save(this, Boolean::class.javaPrimitiveType, "single_process_status_active", active)
    }

    override fun onBindingDied(componentName: ComponentName) {
    }

    override fun onNullBinding(componentName: ComponentName) {
    }

    /**
     * Playback is released and the pending tick removed before super.onDestroy, so no tick reaches
     * the released player.
     */
    override fun onDestroy() {
        videoView!!.stopPlayback(true)
        handler.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    public override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        // When the service is already converting, its current file info, input and output replace
        // this screen's values, so a notification launch shows the run in progress.
        converterService = (iBinder as VideoConverterService.ConverterBinder).service
        if (converterService!!.converting) {
            compressingFileInfo = converterService!!.currentFileInfo
            videoPath = compressingFileInfo!!.inputPath
            outputPath = compressingFileInfo!!.outputPath
        }
        // Set on every bind because onStop clears it; without it no progress or status would reach
        // this screen.
        converterService!!.listener = this
        if (!converterService!!.converting && (fromNotification || !processingDone)) {
            takeReportedStatus()
        }
        // This branch starts a new run. It needs the first pass of startProcessing to have set
        // compressingFileInfo and outputPath before binding.
        if (!converterService!!.converting && !fromNotification && !conversionStarted) {
            // Counts this attempt, so onFileInfoChanged allows at most three restarts of the service
            // for the same file.
            compressingFileInfo!!.retryCount++
            conversionStarted = true
            startConverterService()
            // Builds the arguments -y -ss 0 -t durationLimit -i input -filter_complex reverse -c:v
            // mpeg4 -r 25.0 -b:v "<bitrate>k" -an output, with times as
            // MediaUtils.formatCommandTime writes them. The result overwrites any existing output,
            // keeps no audio and keeps only the first durationLimit seconds, played backwards.
            val args: Array<String?> = arrayOfNulls(17)
            args[0] = "-y"
            args[1] = "-ss"
            args[2] = MediaUtils.formatCommandTime(0L)
            args[3] = "-t"
            args[4] = MediaUtils.formatCommandTime(durationLimit - 0L)
            args[5] = "-i"
            args[6] = videoPath
            args[7] = "-filter_complex"
            args[8] = "reverse"
            args[9] = "-c:v"
            args[10] = "mpeg4"
            args[11] = "-r"
            args[12] = 25.0f.toString()
            args[13] = "-b:v"
            args[14] =
                String.format(Locale.US, "%dk", *arrayOf<Any?>(bitrateKbps))
            args[15] = "-an"
            args[16] = outputPath
            MediaUtils.formatCommandTime(0L)
            MediaUtils.formatCommandTime(durationLimit - 0L)
            String.format(Locale.US, "%dk", *arrayOf<Any?>(bitrateKbps))
            audioSelectionGroup!!.checkedRadioButtonId
            // The progress layout is shown and the ad slots are loaded before the service begins,
            // so the cancel button is available from the first moment.
            cropProgressLayout!!.visibility = View.VISIBLE
            setupAds()
            // command lets a subclass rewrite the arguments before the service runs them.
            converterService!!.startConversion(command(args), compressingFileInfo!!)
            // javaClass is the runtime class, so the notification reopens whichever subclass
            // started the run.
            converterService!!.showNotification(
                Intent(
                    this,
                    javaClass
                )
            )
            // The return skips takeReportedStatus below while this run is being started.
            saveProcessStatus(true)
            return
        }
        // No status is taken while a conversion runs; from the notification, it is taken only
        // once the service is idle and the run is not done.
        if (converterService!!.converting || fromNotification || processingDone) {
            if (!converterService!!.converting && fromNotification && !processingDone) {
                takeReportedStatus()
            }
            return
        }
        takeReportedStatus()
    }

    public override fun onServiceDisconnected(componentName: ComponentName) {
    }

    /**
     * onStop unbinds, so a conversion started earlier, or one a notification launch has bound to,
     * needs a fresh bind to get progress again. The notification is removed because this screen
     * shows the progress itself.
     */
    override fun onStart() {
        // A bind set up here goes through onServiceConnected again; because conversionStarted is
        // already true, no second conversion starts.
        super.onStart()
        if (conversionStarted || (fromNotification && converterService != null)) {
            bindService(
                Intent(this, VideoConverterService::class.java),
                this, Context.BIND_AUTO_CREATE
            )
            cancelNotification()
        }
    }

    override fun onStop() {
        super.onStop()
        // The listener is cleared before unbinding so service callbacks stop reaching a screen
        // that is no longer visible; onProgress sets it again if callbacks arrive later.
        if (converterService != null) {
            converterService!!.listener = null
        }
        // converterService is not set to null after unbinding, and onStart relies on that to
        // rebind after a notification launch; an unbind error is only printed.
        if (converterService != null) {
            try {
                unbindService(this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        cancelNotification()
    }

    /**
     * Runs in two passes. Pass 0 builds the output path and the duration, sets pendingAction to 1
     * and calls itself, and runOnUiThread runs that call at once on the UI thread. Pass 1 binds to
     * the service, and onServiceConnected starts the run.
     */
    fun startProcessing() {
        if (pendingAction == 0) {
            val uri = Uri.parse(videoPath)
            // The output name starts from the input's display name, e.g. "clip" becomes
            // "clip_<millis>" before FileNameUtils adds the folder and ".mp4".
            val fileName = MediaUtils.getFileName(this, uri)
            runOnUiThread(object : Runnable {
                public override fun run() {
                    // Output is always written as a new .mp4 under the storage folder, named from
                    // the input and the time, whatever the input container was.
                    outputPath = FileNameUtils.buildOutputPath(fileName + "_" + System.currentTimeMillis(), ".mp4")
                    compressingFileInfoBuilder!!.outputPath = outputPath
                    // The output keeps durationLimit seconds of the clip; progress is measured
                    // against that length.
                    compressingFileInfoBuilder!!.duration = durationLimit * 1000
                    // From here the stored file info and the builder are the same object, so the
                    // output path and duration set above go to the service.
                    compressingFileInfo = compressingFileInfoBuilder
                    pendingAction = 1
                    startProcessing()
                }
            })
        } else if (pendingAction == 1) {
            bindService(
                Intent(this, VideoConverterService::class.java),
                this, Context.BIND_AUTO_CREATE
            )
            cancelNotification()
        }
    }

    /**
     * Rejects empty names and names containing / \ ? * " or :, so "clip:1" fails. With
     * allowExisting true an existing file of that name is accepted.
     */
    fun isValidFileName(mEtInput: EditText, allowExisting: Boolean, extension: String?): Boolean {
        val name = mEtInput.text.toString()
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("?") || name.contains(
                "*"
            ) || name.contains("\"") || name.contains(":")
        ) {
            mEtInput.error = resources.getString(R.string.invalid_file_name)
            return false
        } else if (allowExisting || !File(FileNameUtils.buildOutputPath(name, extension)).exists()) {
            return true
        } else {
            mEtInput.error = getString(R.string.file_already_exists)
            return false
        }
    }

    /**
     * Clears the saved status and stops the service, then swaps the progress layout for the
     * empty-message layout, whose back button leaves through onBackPressed.
     */
    public override fun onFailure(cancelled: Boolean, errorMessage: String?) {
        saveProcessStatus(false)
        stopConverterService()
        processingDone = true
        cropProgressLayout!!.visibility = View.GONE
        emptyMessageLayout!!.visibility = View.VISIBLE
    }

    /**
     * With success true, a row with the input and output paths, plus empty strings for size and
     * resolution, goes into CustomContentProvider, and a media scan is requested so other apps can
     * see the file. With success false, as onResume calls it, both steps are skipped. In both
     * cases VideoPlayActivity opens on the output and this screen finishes.
     */
    public override fun onFinished(success: Boolean) {
        saveProcessStatus(false)
        stopConverterService()
        processingDone = true
        saveButton!!.visibility = View.GONE
        cropProgressLayout!!.visibility = View.GONE
        if (success) {
            val contentValues = ContentValues()
            contentValues.put("file_path", compressingFileInfo!!.outputPath)
            contentValues.put("input_file_path", compressingFileInfo!!.inputPath)
            contentValues.put("inputresolution", "")
            contentValues.put("inputfilesize", "")
            contentValues.put("outputfilesize", "")
            contentValues.put("outputresolution", "")
            val uri = CustomContentProvider.CONTENT_URI
            contentResolver.insert(uri, contentValues)
            try {
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(compressingFileInfo!!.outputPath))
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val intent = Intent(this, VideoPlayActivity::class.java)
        intent.putExtra("video_path", compressingFileInfo!!.outputPath)
        startActivity(intent)
        finish()
    }

    public override fun onProgress(progress: Long, total: Long) {
        // Listens again after onStop cleared the listener, so updates that arrive after the screen
        // returns are not lost.
        if (converterService != null && converterService!!.listener == null) {
            converterService!!.listener = this
        }
        if (cropProgressLayout == null) {
            cropProgressLayout = findViewById(R.id.layout_view_crop_progress)
        }
        // Only the first progress report shows the layout; the ads load 100 ms later through the
        // main looper, so setupAds runs once per run.
        if (cropProgressLayout != null && cropProgressLayout!!.visibility != View.VISIBLE) {
            cropProgressLayout!!.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ setupAds() }, 100)
        }
        // Progress is measured against the file info's duration, i.e. durationLimit × 1000 for a
        // new run. The value is cut to an Int and shown as, e.g., "42%".
        val progress = ProgressCalculator.calculatePercent(progress, compressingFileInfo!!.duration).toInt()
        // The bar and counter are updated through runOnUiThread, whichever thread the service
        // reports from.
        runOnUiThread(object : Runnable {
            public override fun run() {
                progressBar!!.progress = progress
                processedCounter!!.text =
                    String.format(Locale.US, "%d%%", progress)
            }
        })
    }

    /**
     * These setters replace the view references that the rest of the class reads; e.g.
     * setLayout_view_crop_progress changes the layout that onProgress shows.
     */
    fun setBtn_save(view: View) {
        saveButton = view
    }

    fun setConstraint_share_option(view: View) {
        constraintShareOption = view
    }

    fun setIndeterminate_progress_indicator(view: View) {
        progressIndicator = view
    }

    fun setIv_fullscreen(view: View) {
        fullscreenButton = view
    }

    fun setLayout_view_crop_progress(view: View) {
        cropProgressLayout = view
    }

    fun setRy_thumb_container(view: View) {
        thumbContainer = view
    }

    /**
     * While the bound service is converting, back does nothing, so the cancel dialog or the top
     * back button are the ways out.
     */
    override fun onBackPressed() {
        if (converterService == null) {
            finish()
            super.onBackPressed()
        }
        if (converterService != null && !converterService!!.converting) {
            finish()
            super.onBackPressed()
        }
    }

    /**
     * If the stored file info already reads SUCCESS when the screen returns, the result screen
     * opens via onFinished(false), with no database row and no media scan.
     */
    override fun onResume() {
        super.onResume()
        if (compressingFileInfo != null && compressingFileInfo!!.status === ConversionStatus.SUCCESS) {
            onFinished(false)
        }
    }

    /**
     * A null result changes nothing, and the loading indicator stays visible.
     */
    override fun onVideoInfoLoaded(result: ConversionResult?) {
        if (result != null) {
            // A file without a video stream cannot be reversed, so a dialog explains this and
            // closing it finishes the screen; it is shown only if the activity is not already
            // finishing.
            if (!result.hasVideoStream) {
                val dialog = Dialog(this)
                dialog.setContentView(R.layout.layout_single_btn_dialog)
                val message: TextView = dialog.findViewById(R.id.tv_content)
                val dismissButton: Button = dialog.findViewById(R.id.btn_next)
                message.text = resources.getString(R.string.no_video_stream_found)
                dismissButton.text = resources.getString(R.string.dismiss)
                dismissButton.setOnClickListener {
                    dialog.dismiss()
                    finish()
                }
                dialog.window!!.attributes.windowAnimations = R.style.SettingDialogAnimation
                if (!isFinishing) {
                    dialog.show()
                }
                return
            }
            bitrateKbps = result.bitrate
            progressIndicator!!.visibility = View.GONE
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Each tick reads the position, sets the bar's max to the duration in milliseconds, and
     * formats the time. For example, 75,000 ms shows "01:15" and 3,725,000 ms shows "01:02:05",
     * while anything under 1,000 ms shows "00:00". It reposts itself after 100 ms until playback
     * ends. The controller seek bar is moved in seconds on every run, even after the end, e.g.
     * 75,000 ms gives 75.0.
     */
    inner class ProgressUpdater : Runnable {
        public override fun run() {
            if (!isPlaybackEnded) {
                currentPositionMs = videoView!!.currentPosition.toInt()
                playProgressBar!!.max = videoView!!.duration.toInt()
                val intervalMs = 100
                elapsedTime += intervalMs.toLong()
                val textView = startDurationText
                val currentPosition = videoView!!.currentPosition
                val text = if (currentPosition < 1000L) {
                    "%02d:%02d".format(0, 0)
                } else {
                    val seconds = (currentPosition / 1000).toInt() % 60
                    val minutes = (currentPosition / 60000).toInt() % 60
                    if ((currentPosition / 3600000).toInt() % 24 == 0) {
                        "%02d:%02d".format(
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(currentPosition)
                            ),
                            seconds
                        )
                    } else {
                        "%02d:%02d:%02d".format(
                            TimeUnit.MILLISECONDS.toHours(currentPosition),
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(currentPosition)
                            ),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                            )
                        )
                    }
                }
                textView!!.text = text
                playProgressBar!!.progress = currentPositionMs
                // The play button is hidden again on every tick, so it stays hidden as long as
                // playback continues.
                playButton!!.visibility = View.INVISIBLE
                handler.postDelayed(this, intervalMs.toLong())
            }
            controllerSeekBar!!.currentValue =
                this@VideoReverseActivity.currentPositionMs.toFloat() / 1000
            controllerSeekBar!!.updateSeekbar()
        }
    }

    /**
     * At the end of playback the ticks stop and the URI is set again, so the next start plays from
     * the beginning; the thumbnail card and the play button come back over the video.
     */
    inner class CompletionListener : OnCompletionListener {
        public override fun onCompletion() {
            isPlaybackEnded = true
            handler.removeCallbacks(progressRunnable)
            handler.removeCallbacks(progressRunnable)
            videoView!!.setVideoURI(Uri.parse(videoPath))
            if (thumbCard!!.visibility != View.VISIBLE) {
                thumbCard!!.visibility = View.VISIBLE
            }
            playButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Mode 0 is the back button of the empty state and only calls onBackPressed. Mode 1 is the top
     * back button: it releases playback and ticks, and then calls finish(), which closes the
     * screen even when onBackPressed declined because a conversion is running. Mode 2 is cancel:
     * "yes" clears the saved status, stops the service and finishes, while "no" only dismisses.
     */
    private class ButtonClickListener(private val mode: Int, private val host: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (this.mode) {
                0 -> (this.host as VideoReverseActivity).onBackPressed()
                1 -> {
                    (this.host as VideoReverseActivity).videoView!!.stopPlayback(true)
                    // The cast on the line above lets Kotlin treat host as VideoReverseActivity
                    // here, so its private handler and runnable can be reached.
                    this.host.handler.removeCallbacks(this.host.progressRunnable)
                    this.host.onBackPressed()
                    this.host.finish()
                }
                2 -> {
                    val activity = this.host as VideoReverseActivity
                    val dialog = Dialog(activity, R.style.ThemeWithCorners)
                    dialog.setContentView(R.layout.layout_custom_dialog)
                    val titleText = dialog.findViewById<TextView>(R.id.tv_title)
                    val contentText = dialog.findViewById<TextView>(R.id.tv_content)
                    val yesButton = dialog.findViewById<Button>(R.id.btn_next)
                    val noButton = dialog.findViewById<Button>(R.id.btn_negative)
                    titleText.text = activity.resources.getString(R.string.warning)
                    contentText.text = activity.resources.getString(R.string.cancel_all_process_msg)
                    yesButton.text = activity.resources.getString(R.string.yes)
                    noButton.text = activity.resources.getString(R.string.no)
                    yesButton.setOnClickListener {
                        dialog.dismiss()
                        activity.saveProcessStatus(false)
                        activity.stopConverterService()
                        activity.finish()
                    }
                    noButton.setOnClickListener { dialog.dismiss() }
                    if (!activity.isFinishing) dialog.show()
                }
                else -> throw NullPointerException()
            }
        }
    }

    private inner class PreparedListener : OnPreparedListener {
        public override fun onPrepared() {
            videoView!!.duration
            val i: Int = videoView!!.duration.toInt() / 1000
        }
    }
}
