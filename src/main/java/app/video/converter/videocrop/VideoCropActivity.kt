package app.video.converter.videocrop

import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.activity.FilePickerActivity
import app.video.converter.activity.VideoPlayActivity
import app.video.converter.adutils.SetAdData
import app.video.converter.queue.CompressionRegistry
import app.video.converter.base.BaseActivity
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.ProgressCalculator
import app.video.converter.constants.CustomContentProvider
import app.video.converter.crop.CancelClickListener
import app.video.converter.crop.CropClickListener
import app.video.converter.crop.DismissClickListener
import app.video.converter.crop.InitRunnable
import app.video.converter.crop.PathRunnable
import app.video.converter.crop.PlayClickListener
import app.video.converter.crop.RangeChangeListener
import app.video.converter.crop.RangeFinalValueListener
import app.video.converter.crop.SeekbarFinalValueListener
import app.video.converter.crop.player.VideoPlayer
import app.video.converter.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import app.video.converter.crystalrangeseekbar.widgets.CrystalSeekbar
import app.video.converter.enums.ConversionStatus
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import app.video.converter.presenter.ConversionPresenter
import app.video.converter.services.VideoConverterService
import app.video.converter.utils.FileNameUtils
import app.video.converter.videocrop.cropview.window.CropVideoView

import com.arthenica.mobileffmpeg.Config
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.gms.ads.AdSize

import thirdparty.ads.helper.AdManager
import videoconverter.app.core.utils.PreferenceUtils

import java.io.File
import java.util.Locale
import java.util.Objects

/**
 * The activity is its own listener for the player, the service connection, the converter service,
 * the registry, the seventeen ratio rows and the presenter, so all of them call back into this one
 * object. onStop detaches only the converter service listener; the other registrations stay
 * pointed at this instance for its lifetime.
 */
class VideoCropActivity : BaseActivity(), VideoPlayer.PlayerListener,
    ServiceConnection, VideoConverterService.VideoConverterListener,
    CompressionRegistry.AdListener, View.OnClickListener,
    ConversionPresenter.ConversionPresenterListener {

    /**
     * Cached MediaFile from the SELECTED_FILE extra. onCreate fills it on a normal launch; on a
     * notification launch getMediaFile tries again on demand and it stays null when the extra is
     * absent, which turns off presenter loading and thumbnail requests.
     */
    var selectedFile: MediaFile? = null

    /**
     * Path of the source video. On a normal launch it is the MediaFile's path; on a notification
     * launch it stays null until onServiceConnected copies it from the running job, so the
     * loadVideo call made from onCreate receives null and returns without doing anything.
     */
    var inputPath: String? = null
    /**
     * Target path written by ffmpeg, passed as the last command argument and later to
     * VideoPlayActivity. The only assignment inside this class copies it from the service's
     * current job info in onServiceConnected when a job is running.
     */
    var outputPath: String? = null
    /**
     * Set to true by onFinished, onFailure and onCancelled. onServiceConnected reads it to decide
     * whether to take the registry's reported status.
     */
    var compressionDone = false
    /**
     * When true, onStart resumes preview playback on return to the foreground, provided no job has
     * been started from this activity and no notification-mode bind has completed.
     */
    var wasPaused = false
    /**
     * Info object of the current job. onFileInfoChanged stores every report here,
     * onServiceConnected adopts the service's currentFileInfo when a job is running, and onResume,
     * onFinished and onProgress read it; onProgress needs its durationMs for the percentage and
     * onFinished its paths.
     */
    var compressingFile: CompressingFileInfo? = null
    /**
     * Handler created in onCreate; its no-argument constructor binds it to the main looper because
     * onCreate runs on the main thread. positionUpdater reposts itself on it every 1000 ms while
     * preview playback continues.
     */
    var handler: Handler? = null
    /**
     * True when the activity was opened from the job notification through FROM_NOTIFICATION_KEY.
     * It skips reading the file extra in onCreate, makes onCreate bind to the service instead of
     * running InitRunnable, keeps onServiceConnected from starting a new job, stops thumbnails
     * from loading, and sends back navigation to the file picker.
     */
    var fromNotification = false
    /**
     * Preview player created in loadVideo. It stays null if the path is null or the file is
     * missing, so code that dereferences it with !!, such as seekPlayer and positionUpdater,
     * depends on loadVideo having succeeded first.
     */
    var player: VideoPlayer? = null
    /**
     * Service instance taken from the binder in onServiceConnected. It is null until the first
     * bind completes; stopConverterService, onBackPressed and onFileInfoChanged choose their path
     * by whether it is set and whether it is converting.
     */
    var converterService: VideoConverterService? = null
    /**
     * Builder collecting the job's input path, file size, duration and resolution. onCreate sets
     * the input path on a normal launch and onVideoInfoLoaded adds the rest; onVideoInfoLoaded
     * also reads durationMs back from it to compute the duration in seconds.
     */
    var compressingFileInfoBuilder: CompressingFileInfo.CompressingFileInfoBuilder? = null
    /**
     * Selects what resolveInputUri does: 0 resolves the input URI to a file path, 1 binds to the
     * service and clears the notification. It starts at 0, and any value other than 0 or 1 makes
     * resolveInputUri do nothing.
     */
    var pendingAction = 0

    /**
     * Set once onServiceConnected has started a crop job. It keeps a later bind from starting a
     * second job and makes onStart rebind every time the activity returns to the foreground, so
     * progress and final status are picked up again.
     */
    var serviceStarted = false

    /**
     * Square shimmer placeholder inside the progress ad container. loadBannerAd passes it to
     * AdManager for non-subscribers and stops it for subscribers.
     */
    var squareShimmerContainer: ShimmerFrameLayout? = null
    /**
     * Container for the medium-rectangle ad on the progress overlay. onCreate hides it when there
     * is no connected network, and loadBannerAd hides it for subscribers.
     */
    var progressBannerAdContainer: View? = null

    /**
     * Shimmer placeholder of the bottom banner. onCreate starts it before the subscription check
     * and stops it on the path where no banner is requested.
     */
    var shimmerContainer: ShimmerFrameLayout? = null
    var defaultBannerAdContainer: View? = null
    /**
     * bannerContainer receives the standard banner requested in onCreate; nativeContainer, despite
     * its name, receives the medium-rectangle banner requested by loadBannerAd.
     */
    var bannerContainer: LinearLayout? = null
    var nativeContainer: LinearLayout? = null


    /**
     * Full-screen empty state. It is shown for an empty input path, a refused permission, a
     * missing file and a failed job. On a notification launch onBackPressed treats it being
     * visible as meaning no job is active.
     */
    var emptyMessageView: View? = null
    /**
     * Trim range and playhead, all in whole seconds. startSec begins at 0; endSec and durationSec
     * come from onVideoInfoLoaded. They are multiplied by 1000 for ExoPlayer calls and formatted
     * by MediaUtils for the ffmpeg command.
     */
    var startSec: Long = 0
    var endSec: Long = 0
    var currentPositionSec: Long = 0
    var durationSec: Long = 0
    /**
     * The eight thumbnail ImageViews, filled in array order by onVideoInfoLoaded with frames at
     * increasing times.
     */
    var thumbViews: Array<ImageView?>? = null
    var thumbContainer: View? = null

    /**
     * The play and crop controls are disabled in onServiceConnected when a job starts, so neither
     * can be pressed while that job runs; nothing in this class enables them again.
     */
    var playButton: ImageView? = null
    var cropButton: View? = null
    var startDurationText: TextView? = null
    var endDurationText: TextView? = null

    /**
     * Overlay holding the progress bar, the percentage text and the progress ad. It becomes
     * visible when a job starts or when the first progress report finds it hidden, and is hidden
     * again by onFinished and by loadVideo for a missing file.
     */
    var layout_view_crop_progress: View? = null
    var cancelButton: ImageView? = null
    var backProgressButton: ImageView? = null
    var progressBar: ProgressBar? = null
    /**
     * processedCounterText and progressBar are updated together in onProgress with the same
     * integer percent.
     */
    var processedCounterText: TextView? = null
    var compressionNameText: TextView? = null
    /**
     * rangeSeekbar picks the trim window and positionSeekbar shows the playhead; onVideoInfoLoaded
     * scales both to durationSec and positionUpdater moves the playhead once a second.
     */
    var rangeSeekbar: CrystalRangeSeekbar? = null
    var positionSeekbar: CrystalSeekbar? = null
    /**
     * Crop window drawn over the ExoPlayer output. It receives the video width, height and
     * rotation from loadVideo and onVideoInfoLoaded, the aspect lock from onClick, and supplies
     * the rectangle that onServiceConnected turns into the ffmpeg filter.
     */
    var cropView: CropVideoView? = null

    /**
     * ConversionPresenter from the app component. loadVideo hands it the MediaFile and calls
     * load(this), and the presenter answers through onVideoInfoLoaded.
     */
    var mediaHelper: ConversionPresenter? = null

    /**
     * Spinner shown while file info is loading. onVideoInfoLoaded hides it only on a successful
     * result; a null or unsuccessful result leaves it visible.
     */
    var indeterminate_progress_indicator: View? = null

    /**
     * Registry from the app component; takeReportedStatus registers this activity with it, which
     * is how a finished or failed job's status can reach onFileInfoChanged after a rebind.
     */
    var compressionRegistry: CompressionRegistry? = null


    /**
     * Seventeen ratio icons, one per row in the layout. onClick shows the selected drawable on the
     * tapped row and the unselected drawable on the other sixteen, so exactly one icon appears
     * selected after any tap.
     */
    var ratioOriginalIcon: ImageView? = null
    var ratioFreeIcon: ImageView? = null
    var ratioInsta1x1Icon: ImageView? = null
    var ratioInsta4x5Icon: ImageView? = null
    var ratioInsta9x16Icon: ImageView? = null
    var ratioSnap9x16Icon: ImageView? = null
    var ratioYoutube1x1Icon: ImageView? = null
    var ratioYoutube16x9Icon: ImageView? = null
    var ratioFb1x1Icon: ImageView? = null
    var ratioFb4x5Icon: ImageView? = null
    var ratioFb9x16Icon: ImageView? = null
    var ratioSquare3x4Icon: ImageView? = null
    var ratioSquare4x5Icon: ImageView? = null
    var ratioSquare9x16Icon: ImageView? = null
    var ratioRect3x1Icon: ImageView? = null
    var ratioRect3x2Icon: ImageView? = null
    var ratioRect16x9Icon: ImageView? = null
    /**
     * Source frame size and rotation. loadVideo reads them from MediaMetadataRetriever;
     * onVideoInfoLoaded replaces width and height with the presenter's resolution and sets the
     * crop view's rotation to 0.
     */
    var videoWidth = 0
    var videoHeight = 0
    var videoRotation = 0


    /**
     * Sets up the whole screen in one pass: window flag, launch mode, app-component services, ads,
     * views and listeners, then either requests the storage permission or loads the video. The
     * last step depends on the launch: a notification launch binds to the running service, a
     * normal one runs InitRunnable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display from timing out while this window is shown, during preview as well as
        // while the progress overlay is up.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_crop)
        // A notification launch has no SELECTED_FILE extra, so the cast is skipped. On a normal
        // launch the extra is required: casting null to the non-null MediaFile throws.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION_KEY", false)
        if (!fromNotification) {
            selectedFile = intent.getParcelableExtra<Parcelable>("SELECTED_FILE") as MediaFile
        }


        // Both services come from the app component; the !! means onCreate requires
        // getAppComponent to return a component.
        compressionRegistry = getAppComponent()!!.compressionRegistry()

        mediaHelper = getAppComponent()!!.conversionPresenter()

        bannerContainer =
            findViewById<View>(R.id.banner_container_videocrop) as LinearLayout
        defaultBannerAdContainer =
            findViewById(R.id.default_banner_ad_container_video_crop)

        val shimmerContainerLarge: ShimmerFrameLayout =
            defaultBannerAdContainer!!.findViewById(R.id.shimmer_container_50)

        shimmerContainer = shimmerContainerLarge

        // The banner shimmer runs until an ad is requested or the subscription check below stops
        // it.
        shimmerContainerLarge.startShimmer()
        nativeContainer =
            findViewById<View>(R.id.native_container_process) as LinearLayout
        progressBannerAdContainer = findViewById(R.id.default_banner_ad_container_progress)
        // activeNetworkInfo is null when there is no active network; in that case, or when the
        // network is not connected, the progress ad container is hidden from the start.
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        if (!(netInfo != null && netInfo.isConnected)) {
            progressBannerAdContainer!!.visibility = View.GONE
        }
        val shimmerContainerSquare: ShimmerFrameLayout =
            progressBannerAdContainer!!.findViewById(R.id.shimmer_container_square)

        squareShimmerContainer = shimmerContainerSquare


        // The is_sunscribed flag in video_compressor_shared_pref decides the bottom banner: false
        // requests a banner with the three banner ids and the video-crop placement flag, true
        // stops the shimmer and hides the banner container. Both reads use the same file and key.
        val mContext: Context? = MyApplication.getInstance()
        val appSharedPref = mContext!!.getSharedPreferences(
            "video_compressor_shared_pref",
            MODE_PRIVATE
        )
        val mIsSubscribe = appSharedPref.getBoolean("is_sunscribed", false)
        if (!mIsSubscribe) {
            val isSubscribed = MyApplication.getInstance()!!
                .getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
                .getBoolean("is_sunscribed", false)
            if (!isSubscribed) {
                AdManager.loadBanner(
                    this, bannerContainer, shimmerContainerLarge,
                    SetAdData.BANNER_ID_1,
                    SetAdData.BANNER_ID_2,
                    SetAdData.BANNER_ID_3, SetAdData.SHOW_BANNER_VIDEO_CROP_ACTIVITY,
                    AdSize.BANNER, null
                )
            } else {
                // Subscriber path: the shimmer is stopped and the banner container hidden, each
                // guarded by a null check on the field.
                if (shimmerContainer != null) {
                    shimmerContainer!!.stopShimmer()
                }
                if (defaultBannerAdContainer != null) {
                    defaultBannerAdContainer!!.visibility = View.GONE
                }
            }
        } else {
            shimmerContainerLarge.stopShimmer()
            defaultBannerAdContainer!!.visibility = View.GONE
        }

        handler = Handler()
        // On a notification launch the path is left null here; onServiceConnected later copies it
        // from the service's current job.
        if (!fromNotification) inputPath = getMediaFile()!!.path
        compressingFileInfoBuilder = CompressingFileInfo.CompressingFileInfoBuilder()
        if (!fromNotification) compressingFileInfoBuilder!!.inputPath = getMediaFile()!!.path
        emptyMessageView = findViewById(R.id.ry_list_empty_message)
        val emptyBackButton =
            findViewById<View>(R.id.btn_empty_back)
        // Both back buttons use BackOrFinishClickListener with a mode argument: 0 for the
        // empty-state button and 1 for the toolbar back button.
        emptyBackButton.setOnClickListener(BackOrFinishClickListener(0, this))
        if (!fromNotification) {
            // finish() does not end onCreate, so the remaining setup still runs after the toast;
            // the empty view covers the screen until the activity closes.
            if (TextUtils.isEmpty(inputPath)) {
                Toast.makeText(
                    this,
                    "input and output paths must be valid and not null",
                    Toast.LENGTH_SHORT
                ).show()
                emptyMessageView!!.visibility = View.VISIBLE
                finish()
            }
        }
        val backButton: View =
            findViewById<View>(R.id.btn_back)
        backButton.setOnClickListener(BackOrFinishClickListener(1, this))
        rangeSeekbar = findViewById<View>(R.id.range_seek_bar) as CrystalRangeSeekbar
        positionSeekbar = findViewById<View>(R.id.seekbar_controller) as CrystalSeekbar
        val thumbOne: ImageView =
            findViewById<View>(R.id.image_one) as ImageView
        val thumbTwo: ImageView =
            findViewById<View>(R.id.image_two) as ImageView
        val thumbThree: ImageView =
            findViewById<View>(R.id.image_three) as ImageView
        val thumbFour: ImageView =
            findViewById<View>(R.id.image_four) as ImageView
        val thumbFive: ImageView =
            findViewById<View>(R.id.image_five) as ImageView
        val thumbSix: ImageView =
            findViewById<View>(R.id.image_six) as ImageView
        val thumbSeven: ImageView =
            findViewById<View>(R.id.image_seven) as ImageView
        val thumbEight: ImageView =
            findViewById<View>(R.id.image_eight) as ImageView
        // Order matters: onVideoInfoLoaded fills these in array order with frames at increasing
        // times, so the strip reads left to right only if the array follows the layout.
        thumbViews = arrayOf<ImageView?>(
            thumbOne,
            thumbTwo,
            thumbThree,
            thumbFour,
            thumbFive,
            thumbSix,
            thumbSeven,
            thumbEight
        )

        thumbContainer = findViewById(R.id.card_thumb_container)

        cropView = findViewById<View>(R.id.cropVideoView) as CropVideoView
        playButton = findViewById<View>(R.id.iv_play) as ImageView
        cropButton = findViewById<View>(R.id.btn_crop)
        startDurationText = findViewById<View>(R.id.txt_start_duration) as TextView
        endDurationText = findViewById<View>(R.id.txt_end_duration) as TextView

        layout_view_crop_progress = findViewById(R.id.layout_view_crop_progress)
        cancelButton = findViewById<View>(R.id.btn_cancel) as ImageView
        backProgressButton = findViewById<View>(R.id.btn_back_progress) as ImageView
        // The progress back button and the add-to-queue button are hidden on this screen; of the
        // progress controls only cancel is wired, to CancelClickListener.
        backProgressButton!!.setVisibility(View.GONE)
        progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        processedCounterText = findViewById<View>(R.id.tv_processed_counter) as TextView
        compressionNameText = findViewById<View>(R.id.tv_compression_name) as TextView
        val addToQueueButton: TextView =
            findViewById<View>(R.id.btn_addtoqueue) as TextView
        addToQueueButton.setVisibility(View.GONE)
        cancelButton!!.setOnClickListener(CancelClickListener(this))

        ratioOriginalIcon = findViewById(R.id.iv_original)
        ratioFreeIcon = findViewById(R.id.iv_free)
        ratioInsta1x1Icon = findViewById(R.id.iv_insta1_1)
        ratioInsta4x5Icon = findViewById(R.id.iv_insta4_5)
        ratioInsta9x16Icon = findViewById(R.id.iv_insta9_16)
        ratioSnap9x16Icon = findViewById(R.id.iv_snap9_16)
        ratioYoutube1x1Icon = findViewById(R.id.iv_youtube1_1)
        ratioYoutube16x9Icon = findViewById(R.id.iv_youtube16_9)
        ratioFb1x1Icon = findViewById(R.id.iv_fb1_1)
        ratioFb4x5Icon = findViewById(R.id.iv_fb4_5)
        ratioFb9x16Icon = findViewById(R.id.iv_fb9_16)
        ratioSquare3x4Icon = findViewById(R.id.iv_square3_4)
        ratioSquare4x5Icon = findViewById(R.id.iv_square4_5)
        ratioSquare9x16Icon = findViewById(R.id.iv_square9_16)
        ratioRect3x1Icon = findViewById(R.id.iv_rect3_1)
        ratioRect3x2Icon = findViewById(R.id.iv_rect3_2)
        ratioRect16x9Icon = findViewById(R.id.iv_rect16_9)

        // All seventeen ratio rows route to onClick, which switches on the view id to pick the
        // ratio and the icon set.
        findViewById<View>(R.id.ly_original_value).setOnClickListener(this)
        findViewById<View>(R.id.ly_free).setOnClickListener(this)
        findViewById<View>(R.id.ly_insta1_1).setOnClickListener(this)
        findViewById<View>(R.id.ly_insta4_5).setOnClickListener(this)
        findViewById<View>(R.id.ly_insta9_16).setOnClickListener(this)
        findViewById<View>(R.id.ly_snap9_16).setOnClickListener(this)

        // Youtube Ratios
        findViewById<View>(R.id.ly_youtube1_1).setOnClickListener(this)
        findViewById<View>(R.id.ly_youtube16_9).setOnClickListener(this)

        //FaceBook Ratios
        findViewById<View>(R.id.ly_fb1_1).setOnClickListener(this)
        findViewById<View>(R.id.ly_fb4_5).setOnClickListener(this)
        findViewById<View>(R.id.ly_fb9_16).setOnClickListener(this)

        // Squar Ratios
        findViewById<View>(R.id.ly_square3_4).setOnClickListener(this)
        findViewById<View>(R.id.ly_square4_5).setOnClickListener(this)
        findViewById<View>(R.id.ly_square9_16).setOnClickListener(this)

        //Rectangular Ratios
        findViewById<View>(R.id.ly_rect3_1).setOnClickListener(this)
        findViewById<View>(R.id.ly_rect3_2).setOnClickListener(this)
        findViewById<View>(R.id.ly_rect16_9).setOnClickListener(this)



        // Play toggling and starting the crop live in separate listener classes that receive this
        // activity and work through its public fields and methods.
        playButton!!.setOnClickListener(PlayClickListener(this))
        cropButton!!.setOnClickListener(CropClickListener(this))

        indeterminate_progress_indicator = findViewById(R.id.progress_indicator)


        // Request code 100 must match the check in onRequestPermissionsResult. When the permission
        // is already granted the video loads at once; on a notification launch inputPath is still
        // null here, so loadVideo returns without doing anything.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat
                .requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100
                )
        } else {
            loadVideo(inputPath)
        }
        // On a notification launch the bind leads to onServiceConnected, which adopts the running
        // job. runOnUiThread runs InitRunnable immediately, because onCreate is already on the
        // main thread.
        if (fromNotification) {
            // Bind to existing service
            val serviceIntent =
                Intent(
                    this,
                    VideoConverterService::class.java
                )
            bindService(serviceIntent, this, BIND_AUTO_CREATE)
        } else {
            runOnUiThread(InitRunnable(this))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only request 100 is handled. An empty grantResults, which Android delivers when the request
     * is interrupted, counts as a denial and shows the empty view; a grant loads the video.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideo(inputPath)
            } else {
                Toast.makeText(
                    this,
                    "You must grant a write storage permission to use this functionality",
                    Toast.LENGTH_SHORT
                ).show()
                emptyMessageView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * If the last stored job info says SUCCESS, the result screen opens on return to the
     * foreground. It passes false, so the content provider insert and the media scan in onFinished
     * are skipped on this path.
     */
    override fun onResume() {
        super.onResume()
        if (compressingFile != null) {
            if (compressingFile!!.status == ConversionStatus.SUCCESS) {
                onFinished(false)
            }
        }
    }

    /**
     * Lazily reads the "SELECTED_FILE" extra and caches it, so notification launches can still
     * reach the file later. It returns null if the extra is missing, as on a notification launch.
     */
    fun getMediaFile(): MediaFile? {
        if (selectedFile == null) {
            selectedFile = intent.getParcelableExtra<Parcelable>("SELECTED_FILE") as MediaFile?
        }
        return selectedFile
    }


    /**
     * Prepares the preview and reads frame metadata for a local file path. A null path does
     * nothing; a missing file shows a toast, hides the progress overlay, shows the empty view and
     * returns before any player exists, so player stays null.
     */
    fun loadVideo(path: String?) {
        if (path != null) {
            val file = File(path)
            if (!File(path).exists()) {
                Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show()
                layout_view_crop_progress!!.visibility = View.GONE
                emptyMessageView!!.visibility = View.VISIBLE
                return
            }

            // The crop view is attached to the player's ExoPlayer before the media source is
            // prepared.
            player = VideoPlayer(this)
            cropView!!.setPlayer(player!!.exoPlayer)
            val exoPlayer = player!!.exoPlayer
            // The user agent joins the app's versionName, or ? when the package lookup fails, with
            // the Android release string and the fixed library tag.
            var versionName: String? = "?"
            try {
                versionName = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // the user agent keeps "?" as version
            }
            val userAgent = "ExoPlayer" + "/" + versionName + " (Linux;Android " +
                    Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.9.6"

            val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
            val extractorsFactory = DefaultExtractorsFactory()

            // Uri.parse on a plain path gives a URI with no scheme, which DefaultDataSource reads
            // as a local file. The two nulls mean no event handler and no event listener are
            // attached to the source.
            val videoSource = ExtractorMediaSource(
                Uri.parse(path),
                dataSourceFactory, extractorsFactory, null, null
            )
            exoPlayer!!.prepare(videoSource)
            // player is registered on the ExoPlayer and this activity on player, which is how
            // PlayerListener callbacks reach this activity.
            exoPlayer.addListener(player)
            player!!.listener = this
            // The presenter load runs only when a MediaFile exists, so a notification launch
            // without the extra gets no onVideoInfoLoaded from here.
            if (getMediaFile() != null) {
                mediaHelper!!.mediaFile = getMediaFile()
                mediaHelper!!.load(this)
            }
            val retriever =
                MediaMetadataRetriever()
            // An IllegalArgumentException from setDataSource is only logged, and the metadata
            // reads below still run.
            try {
                retriever.setDataSource(File(path).absolutePath)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }


            // Integer.valueOf throws NumberFormatException for a null or non-numeric string, so a
            // missing key falls back as well: width and height to 300, rotation to 0.
            videoWidth = try {
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                300
            }
            videoHeight = try {
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                300
            }
            videoRotation = try {
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0
            }
            // release frees the retriever's native resources once the three values are read.
            retriever.release()


            // The crop view gets the metadata values now; onVideoInfoLoaded replaces width and
            // height and sets rotation to 0 when its result arrives.
            cropView!!.videoWidth = videoWidth
            cropView!!.videoHeight = videoHeight
            cropView!!.videoRotation = videoRotation
        }
    }

    /**
     * Called when a job starts in onServiceConnected and from onProgress 100 ms after the progress
     * overlay first becomes visible. Non-subscribers get a medium-rectangle banner in
     * nativeContainer with the square shimmer as placeholder; subscribers get the shimmer stopped
     * and the progress ad container hidden.
     */
    fun loadBannerAd() {
        val mContext: Context? = MyApplication.getInstance()
        val appSharedPref = mContext!!.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
        val mIsSubscribe = appSharedPref.getBoolean("is_sunscribed", false)


        if (!mIsSubscribe) {
            AdManager.loadBanner(
                this, this.nativeContainer, this.squareShimmerContainer,
                SetAdData.BANNER_ID_1,
                SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3,
                SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY,
                AdSize.MEDIUM_RECTANGLE,
                null
            )

        } else {
            if (squareShimmerContainer != null) {
                squareShimmerContainer!!.stopShimmer()
            }
            if (progressBannerAdContainer != null) {
                progressBannerAdContainer!!.visibility = View.GONE
            }
        }
    }


    /**
     * Runs the step chosen by pendingAction. inputPath must be set for case 0, since Uri.parse
     * does not accept null.
     */
    fun resolveInputUri() {
        when (pendingAction) {
            0 -> {
                val uri = Uri.parse(inputPath)
                // FileCleanupHelper.getPath turns the URI into a file path, and PathRunnable
                // applies that path on the main thread.
                val actualPath =
                    FileCleanupHelper.getPath(this, uri)
                runOnUiThread(PathRunnable(this, actualPath))
            }
            1 -> {

                // Bind to existing service
                val serviceIntent =
                    Intent(this, VideoConverterService::class.java)
                // Binding leads to onServiceConnected, which decides from the flags whether to
                // start a job or take the status; the notification is removed right after the bind
                // is requested.
                bindService(serviceIntent, this, BIND_AUTO_CREATE)
                cancelNotification()
            }
        }
    }

    /**
     * Checks the text of an EditText as an output file name. Names that are empty or contain any
     * of / \ ? * " : fail with invalid_file_name; for example my:clip fails and my_clip passes. A
     * valid name still fails with file_already_exists when overwrite is false and the built path
     * exists. The error is shown on the EditText and the method returns false.
     */
    fun isValidFileName(mEtInput: EditText, overwrite: Boolean, extension: String?): Boolean {
        val fileName = mEtInput.text.toString()
        if (fileName.isNotEmpty() && !fileName.contains("/") && !fileName.contains("\\")
            && !fileName.contains("?") && !fileName.contains("*") && !fileName.contains("\"")
            && !fileName.contains(":")
        ) {
            // The output path is built from the name and extension exactly as FileNameUtils builds
            // it, so the existence test matches the file that would be written.
            if (overwrite || !File(FileNameUtils.buildOutputPath(fileName, extension)).exists()) {
                return true
            }
            mEtInput.error = getString(R.string.file_already_exists)
        } else {
            mEtInput.error = resources.getString(R.string.invalid_file_name)
        }
        return false
    }

    /**
     * Handles each job-info report. SUCCESS goes to onFinished(true), FAILED to onFailure with the
     * report's errorMessage, and ON_PROGRESS is acted on only when the service is not converting.
     * Other statuses, and ON_PROGRESS while converting, only update compressingFile.
     */
    override fun onFileInfoChanged(compressingFileInfo: CompressingFileInfo) {
        compressingFile = compressingFileInfo
        if (compressingFileInfo.status == ConversionStatus.SUCCESS) {
            onFinished(true)
        } else if (compressingFileInfo.status == ConversionStatus.FAILED) {
            onFailure(false, compressingFileInfo.errorMessage)
        } else if (compressingFileInfo.status == ConversionStatus.ON_PROGRESS && converterService?.converting != true) {
            // An ON_PROGRESS report while the bound service is idle means the job stopped without
            // a final status. It is restarted while fewer than three attempts have been counted.
            // A service still converting is left to go on.
            val service = converterService
            // restart the service while it is idle and retries remain
            if (service != null && !service.converting) {
                // Worked case: retryCount 2 restarts the service and returns; retryCount 3 falls
                // through to the failure below. With no bound service at all the retry check is
                // skipped and the report ends as a failure.
                if (compressingFileInfo.retryCount < 3) {
                    startConverterService()
                    return
                }
            }
            // The generic compression_fail_msg is used in place of any error text in the report.
            val msg = resources.getString(R.string.compression_fail_msg)
            onFailure(false, msg)
        }
    }

    /**
     * Starts the service with a plain intent; this does not bind, which happens separately. Any
     * exception from startService is logged and otherwise ignored.
     */
    fun startConverterService() {
        try {
            val service =
                Intent(this, VideoConverterService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startService(service)
            } else {
                startService(service)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the service through the bound instance when there is one, passing true to
     * finishService, or by intent otherwise. It then removes mobile-ffmpeg's statistics callback
     * and resets its collected statistics, so the next run starts from empty statistics.
     */
    fun stopConverterService() {
        if (converterService != null) {
            converterService!!.finishService(true)
        } else {
            stopService(
                Intent(
                    this,
                    VideoConverterService::class.java
                )
            )
        }
        Config.enableStatisticsCallback(null)
        Config.resetStatistics()
    }

    /**
     * Registers this activity with the CompressionRegistry taken in onCreate; the !! requires
     * onCreate to have run.
     */
    fun takeReportedStatus() {
        compressionRegistry!!.register(this)
    }

    /**
     * Called on every completed bind, from onCreate, onStart and resolveInputUri. It picks up the
     * service, adopts a running job, attaches the listener, and then chooses between starting a
     * new crop job and taking the reported status.
     */
    override fun onServiceConnected(
        componentName: ComponentName,
        iBinder: IBinder
    ) {
        // The cast requires the service to return its ConverterBinder from onBind.
        val binder =
            iBinder as VideoConverterService.ConverterBinder
        converterService = binder.service
        // When a job is running, this activity adopts it: the info and both paths come from the
        // service, which is how a notification launch learns which files it is working on.
        if (converterService!!.converting) {
            compressingFile = converterService!!.currentFileInfo
            inputPath = compressingFile!!.inputPath
            outputPath = compressingFile!!.outputPath
        }
        // From here the service reports progress and results to this activity until onStop sets
        // the listener to null.
        converterService!!.listener = this


        // No reported status is taken while a job is running.
        if (!converterService!!.converting && (fromNotification || !compressionDone)) {
            takeReportedStatus()
        }
        // The start branch runs only on a normal launch, with the service idle, before any job has
        // been started from this activity.
        if (!converterService!!.converting && !fromNotification && !serviceStarted) {
            // Counts this start toward the three-attempt limit checked in
            // onFileInfoChanged.
            compressingFile!!.retryCount++
            serviceStarted = true
            startConverterService()
            // The crop rectangle is read before the buttons are disabled and the progress overlay
            // and ad are shown.
            val rect = cropView!!.getCropRect()
            cropButton!!.isEnabled = false
            playButton!!.isEnabled = false
            layout_view_crop_progress!!.visibility = View.VISIBLE
            loadBannerAd()
            var cropCommand: Array<String?>
            // The rect's right, bottom, left and top fill ffmpeg's crop width, height, x and y in
            // that order, with exact=0. Example: right 640, bottom 360, left 10, top 20 give
            // crop=640:360:10:20:exact=0.
            val cropFilter: String = String.format(
                "crop=%d:%d:%d:%d:exact=0",
                rect.right,
                rect.bottom,
                rect.left,
                rect.top
            )
            // -ss before -i seeks the input to startSec, -t limits the output to the selected
            // length, and -y overwrites an existing outputPath. Example: startSec 5 and endSec 20
            // give a 15-second clip starting at 5 s, both times formatted by
            // MediaUtils.formatCommandTime.
            cropCommand = arrayOf(
                "-y",
                "-ss",
                MediaUtils.formatCommandTime(startSec),
                "-i",
                getMediaFile()!!.path,
                "-t",
                MediaUtils.formatCommandTime(endSec - startSec), "-vf",
                cropFilter,
                outputPath
            )
            // With no known duration, 0 or less, the trim arguments are dropped and the whole file
            // is cropped, keeping only -y, the input, the filter and the output.
            if (durationSec <= 0) {
                cropCommand = arrayOf(
                    "-y",
                    "-i",
                    getMediaFile()!!.path,
                    "-vf",
                    cropFilter,
                    outputPath
                )
            }
            // The job and its info object go to the service together. Status updates come back
            // through onFileInfoChanged.
            converterService!!.startConversion(cropCommand, compressingFile!!)
            // The notification's intent reopens this activity with FROM_NOTIFICATION_KEY set,
            // which puts it in notification mode: no file extra is read and the running job is
            // adopted on bind.
            val notificationIntent =
                Intent(
                    this,
                    VideoCropActivity::class.java
                )
            notificationIntent.putExtra("FROM_NOTIFICATION_KEY", true)
            converterService!!.showNotification(notificationIntent)
            // The persisted flag is set after the job and notification are started; onFinished and
            // onFailure set it back to false.
            setProcessingStatus(true)
        } else if (!converterService!!.converting && !fromNotification && !compressionDone) {
            takeReportedStatus()
        } else if (!converterService!!.converting && fromNotification && !compressionDone) {
            takeReportedStatus()
        }
    }

    /**
     * A disconnect, a dead binding and a null binding leave all fields as they are;
     * converterService keeps its last value until the next bind replaces it.
     */
    override fun onServiceDisconnected(componentName: ComponentName) {}

    override fun onBindingDied(name: ComponentName) {}

    override fun onNullBinding(name: ComponentName) {}

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}


    /**
     * Persists whether a single crop job is running under single_process_status_active through
     * PreferenceUtils, with Boolean as the value type. It is set true when onServiceConnected
     * starts a job and false in onFinished and onFailure.
     */
    fun setProcessingStatus(status: Boolean) {
        PreferenceUtils.save(
            this,
            Boolean::class.java,
            "single_process_status_active",
            status
        )
    }

    /**
     * After a job has started, or once a notification launch has bound, each return to the
     * foreground rebinds, to pick up progress or a final status, and removes the notification.
     * Otherwise only preview playback may resume.
     */
    override fun onStart() {
        super.onStart()
        // The rebind goes through onServiceConnected again, which by then skips the start branch
        // because serviceStarted or fromNotification is set.
        if (serviceStarted || (fromNotification && converterService != null)) {
            val serviceIntent =
                Intent(this, VideoConverterService::class.java)
            bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
            cancelNotification()
        } else {
            // Preview resumes only if wasPaused is true and a player exists.
            if (wasPaused) {
                if (player != null) player!!.setPlaybackActive(true)
            }
        }
    }

    /**
     * Pauses the preview, detaches from the service and removes the notification whenever the
     * activity leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        if (player != null) player!!.setPlaybackActive(false)
        // Clearing the listener stops progress and status calls from the service while the
        // activity is stopped; onServiceConnected sets it again on the next bind.
        if (converterService != null) converterService!!.listener = null
        if (converterService != null) {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example when a bind never completed; the exception is only logged.
            try {
                unbindService(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cancelNotification()
    }

    /**
     * Seeks to a position in seconds: 2 becomes 2000 ms.
     */
    fun seekPlayer(seconds: Long) {
        // player itself must be non-null; only its inner ExoPlayer is checked before seeking.
        if (player!!.exoPlayer != null) {
            val exoPlayer = player!!.exoPlayer
            exoPlayer!!.seekTo(seconds * 1000)
        }
    }

    /**
     * Presenter callback with the source file's info. A null result is ignored. An unsuccessful
     * result shows a one-button dialog with no_video_stream_found and returns without touching the
     * seekbars. A success parses the resolution, sets the duration, loads eight thumbnails, scales
     * both seekbars, attaches their listeners and hides the spinner.
     */
    override fun onVideoInfoLoaded(info: ConversionResult?) {
        if (info == null) return
        if (!info.success) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.layout_single_btn_dialog)
            val mTvContent: TextView =
                dialog.findViewById(R.id.tv_content)
            val btnNext: AppCompatButton =
                dialog.findViewById(R.id.btn_next)
            mTvContent.text = resources.getString(R.string.no_video_stream_found)
            btnNext.text = resources.getString(R.string.dismiss)
            btnNext.setOnClickListener(DismissClickListener(this, dialog))
            // Objects.requireNonNull throws if the dialog has no window. The isFinishing check
            // keeps show from running on an activity that is already closing, where showing a
            // dialog would fail.
            val window = Objects.requireNonNull(dialog.window)!!
            window.attributes.windowAnimations = R.style.SettingDialogAnimation
            if (!isFinishing) dialog.show()
            return
        }


        // resolution must have the form WIDTHxHEIGHT: 1920x1080 splits into 1920 and 1080. A
        // string without x makes dimensions[1] throw, and a null resolution throws at !!, both
        // before the try below.
        val resolution: String = info.resolution!!
        val dimensions = resolution.split("x").toTypedArray()
        videoWidth = dimensions[0].toInt()
        videoHeight = dimensions[1].toInt()
        cropView!!.videoWidth = videoWidth
        cropView!!.videoHeight = videoHeight
        // Rotation is set to 0 here, replacing the value loadVideo read from the metadata.
        cropView!!.videoRotation = 0

        compressingFileInfoBuilder!!.fileSize = info.fileSize
        compressingFileInfoBuilder!!.durationMs = info.durationMs
        // Integer division drops to whole seconds: 65432 ms gives 65 s, and anything under 1000 ms
        // gives 0.
        val duration = compressingFileInfoBuilder!!.durationMs / 1000
        durationSec = duration
        endSec = duration
        try {
            // step is the spacing between thumbnails in seconds: 65 / 8 = 8, so the eight frames
            // come from 8, 16, up to 64 s. RequestOptions.frame takes microseconds, hence the
            // factor 1000000. Under 8 s the step is 0 and every thumbnail shows the frame at time
            // 0.
            val step = duration / 8
            var frameNumber = 1
            for (imageView in thumbViews!!) {
                val position = frameNumber.toLong()
                val options = RequestOptions().frame(step * position * 1000000)
                // On a notification launch no thumbnails are requested, but the loop still runs to
                // advance frameNumber.
                if (!fromNotification) {
                    val requestBuilder = Glide.with(this)
                        .load(getMediaFile()!!.path)
                        .apply(options)
                    // Each thumbnail fades in over 300 ms.
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(300))
                    requestBuilder.into(imageView!!)
                }
                // frameNumber advances only while it is below durationSec, so it never grows past
                // the duration in whole seconds.
                if (position < durationSec) frameNumber++
            }
            rangeSeekbar!!.setVisibility(View.VISIBLE)
            startDurationText!!.visibility = View.VISIBLE
            endDurationText!!.visibility = View.VISIBLE
            // A zero duration hides the range seekbar and makes the position seekbar invisible;
            // both still receive a maximum of 0 below.
            if (durationSec <= 0) {
                rangeSeekbar!!.visibility = View.GONE
                positionSeekbar!!.setVisibility(View.INVISIBLE)
            }
            // positionSeekbar's end and maximum are set to durationSec, and updateSeekbar redraws
            // it with those values.
            positionSeekbar!!.endValue = durationSec
            positionSeekbar!!.maxValue = durationSec
            positionSeekbar!!.updateSeekbar()
            // rangeSeekbar gets maximum, end, maximum start and selected maximum all equal to
            // durationSec, with apply() after each group. The whole sequence runs inside the try,
            // so an exception from the widget is logged and the lines after it are skipped.
            rangeSeekbar!!.maxValue = durationSec
            rangeSeekbar!!.endValue = durationSec
            rangeSeekbar!!.apply()
            rangeSeekbar!!.maxStartValue = durationSec
            rangeSeekbar!!.selectedMaxValue = durationSec
            rangeSeekbar!!.apply()
            rangeSeekbar!!.gap = 2f
            rangeSeekbar!!.apply()
            endSec = durationSec
            endDurationText!!.text = MediaUtils.formatTime(endSec)
            // The listeners go on after the ranges are set: RangeFinalValueListener and
            // RangeChangeListener handle the trim window, SeekbarFinalValueListener the playhead.
            rangeSeekbar!!.setOnRangeSeekbarFinalValueListener(
                RangeFinalValueListener(
                    this
                )
            )
            rangeSeekbar!!.setOnRangeSeekbarChangeListener(RangeChangeListener(this))
            positionSeekbar!!.setOnSeekbarFinalValueListener(
                SeekbarFinalValueListener(
                    this
                )
            )
        } catch (e: Exception) {
            // Any exception in thumbnail or seekbar setup is logged and execution continues below,
            // so the resolution is still stored and the spinner still hidden.
            e.printStackTrace()
        }


        // Set progress information
        compressingFileInfoBuilder!!.resolution = info.resolution
        // The spinner is hidden only on this successful path.
        indeterminate_progress_indicator!!.visibility = View.GONE
    }

    /**
     * Ad dismissal has no effect on this screen.
     */
    override fun onAdDismissed() {}

    /**
     * Cancellation runs FileCleanupHelper.cleanup and sets the done flag; unlike onFailure and
     * onFinished it does not change the views, the service or the processing flag here.
     */
    override fun onCancelled() {
        FileCleanupHelper.cleanup()
        // Marks the job as ended, which stops onServiceConnected from taking the reported status
        // on a later normal-launch bind.
        compressionDone = true
    }

    /**
     * Back behaves by launch mode and job state: a notification launch with no active job goes to
     * the file picker, other presses close the activity unless the bound service is converting.
     */
    override fun onBackPressed() {
        if (fromNotification) {
            // On a notification launch a job counts as active only while the service is bound,
            // still converting and the empty view is hidden.
            val jobActive =
                converterService != null && converterService!!.converting && emptyMessageView!!.visibility != View.VISIBLE
            if (!jobActive) {
                // With no active job, back leads to the file picker rather than the previous
                // screen: playback pauses, the app feature is set to VIDEO_CROP, and CLEAR_TOP
                // with NEW_TASK clears anything above an existing picker; the picker receives the
                // notification flag and any MediaFile.
                val filePickerIntent =
                    Intent(
                        this,
                        FilePickerActivity::class.java
                    )
                if (player != null && player!!.isPlaying()) player!!.exoPlayer!!.setPlayWhenReady(false)
                MyApplication.getInstance()!!
                    .setFeature(MyApplication.Feature.VIDEO_CROP)
                filePickerIntent.putExtra("FROM_NOTIFICATION_KEY", fromNotification)
                filePickerIntent.putExtra("SELECTED_FILE", getMediaFile())
                filePickerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                filePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(filePickerIntent)
                finish()
                return
            }
        }

        // On other launches, and on a notification launch with an active job, back closes the
        // activity only when no service is bound or the bound service is idle; while it is
        // converting the press is ignored and the progress screen stays.
        if (converterService == null) {
            if (player != null && player!!.isPlaying()) player!!.exoPlayer!!.setPlayWhenReady(false)
            finish()
            super.onBackPressed()
        } else {
            if (!converterService!!.converting) {
                if (player != null && player!!.isPlaying()) player!!.exoPlayer!!.setPlayWhenReady(false)
                finish()
                super.onBackPressed()
            }
        }
    }

    /**
     * Ends a failed job. The processing flag is cleared, the service stopped and the empty view
     * shown. compressionDone stops a later bind from taking the reported status.
     */
    override fun onFailure(interrupted: Boolean, message: String?) {
        setProcessingStatus(false)
        stopConverterService()
        emptyMessageView!!.visibility = View.VISIBLE
        compressionDone = true
    }

    /**
     * Ends a job and opens the result. The processing flag, the service stop and the done marker
     * happen for every call; only success records the output in the content provider and asks the
     * media scanner to index it.
     */
    override fun onFinished(success: Boolean) {
        setProcessingStatus(false)
        stopConverterService()
        compressionDone = true
        if (success) {
            // Update processed video cache in content provider
            val values = ContentValues()
            // compressingFile must be set on the success path. onFileInfoChanged assigns it
            // before calling here.
            values.put("file_path", compressingFile!!.outputPath)
            values.put("input_file_path", compressingFile!!.inputPath)
            values.put("inputresolution", "")
            values.put("inputfilesize", "")
            values.put("outputfilesize", "")
            values.put("outputresolution", "")

            contentResolver.insert(
                CustomContentProvider.CONTENT_URI, values
            )

            try {
                val outputFile =
                    File(compressingFile!!.outputPath)
                val outputUri = Uri.fromFile(outputFile)

                // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system to scan the new
                // file so it shows up in media apps; any exception is logged and the flow
                // continues.
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        outputUri
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val intent =
            Intent(this, VideoPlayActivity::class.java)
        // VideoPlayActivity receives the outputPath field and whether this was a notification
        // launch. The overlay is hidden after finish(), which works because finish only schedules
        // the close.
        intent.putExtra("video_path", outputPath)
        intent.putExtra("startedFromNotification", fromNotification)
        startActivity(intent)
        finish()
        layout_view_crop_progress!!.visibility = View.GONE
    }

    /**
     * Service callback with the elapsed output time. The percent is computed on the calling thread
     * from timeMs and the job's durationMs through ProgressCalculator, so compressingFile must be
     * set; the view updates are posted to the main thread.
     */
    override fun onProgress(timeMs: Long, totalTimeMs: Long) {
        val percent =
            ProgressCalculator.calculatePercent(timeMs, compressingFile!!.durationMs).toInt()
        runOnUiThread(object : Runnable {
            override fun run() {
                // The listener is set again here if it is null, so progress keeps reaching this
                // activity after onStop cleared it.
                if (converterService != null && converterService!!.listener == null) converterService!!.listener =
                    this@VideoCropActivity
                if (layout_view_crop_progress == null) layout_view_crop_progress =
                    findViewById(R.id.layout_view_crop_progress)
                // The overlay is shown on the first report that finds it hidden, for example after
                // a notification launch; the banner request follows 100 ms later on the main
                // looper.
                if (layout_view_crop_progress != null && layout_view_crop_progress!!.visibility != View.VISIBLE) {
                    layout_view_crop_progress!!.visibility = View.VISIBLE

                    Handler(Looper.getMainLooper()).postDelayed({ loadBannerAd() }, 100)
                }
                progressBar!!.progress = percent
                // Locale.US keeps the digits in a fixed format: 42 becomes 42%.
                processedCounterText!!.text = String.format(Locale.US, "%d%%", percent)
            }
        })
    }

    /**
     * Every branch updates the crop view and then all seventeen icons: the tapped row gets its
     * selected drawable, the other sixteen their unselected one. Several rows share a ratio: 1:1
     * for insta, youtube and fb; 4:5 for insta, fb and square; 9:16 for insta, snap, fb and
     * square; 16:9 for youtube and rect; so for those only the icons tell them apart.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Original and free both just release the ratio lock without passing a ratio, so the
            // crop view receives the same call for either; only the highlighted icon differs.
            R.id.ly_original_value -> {
                cropView!!.setFixedAspectRatio(false)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }

            // Free row: the lock is released and no ratio is passed, as for original; only
            // free_size is shown selected.
            R.id.ly_free -> {
                cropView!!.setFixedAspectRatio(false)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }

            // Fixed-ratio rows turn the lock on first and then pass width and height, here 1 by 1.
            R.id.ly_insta1_1 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(1, 1)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.insta1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }

            // Insta 4:5: lock on, width 4 and height 5, so the window is taller than wide.
            R.id.ly_insta4_5 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(4, 5)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.insta4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }

            // Insta 9:16: lock on, width 9 and height 16, the tall ratio shared with the snap, fb
            // and square 9:16 rows.
            R.id.ly_insta9_16 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(9, 16)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.insta9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }

            // Snap row: the crop view gets 9 by 16, the same as the other 9:16 rows; its selected
            // drawable is snap16_9.
            R.id.ly_snap9_16 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(9, 16)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.snap16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // YouTube 1:1 passes the same square ratio as the insta and fb 1:1 rows; only
            // youtube1_1 is shown selected.
            R.id.ly_youtube1_1 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(1, 1)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.youtube1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // YouTube 16:9: lock on, width 16 and height 9, the wide ratio shared with the rect
            // 16:9 row.
            R.id.ly_youtube16_9 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(16, 9)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.youtube16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Facebook 1:1: square ratio again, with fb1_1 as the selected icon.
            R.id.ly_fb1_1 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(1, 1)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.fb1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Facebook 4:5: same ratio as the insta and square 4:5 rows, with fb4_5 selected.
            R.id.ly_fb4_5 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(4, 5)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.fb4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Facebook 9:16: same tall ratio as the insta, snap and square 9:16 rows, with fb9_16
            // selected.
            R.id.ly_fb9_16 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(9, 16)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.fb9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Square 3:4 is the only row with this ratio: width 3, height 4.
            R.id.ly_square3_4 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(3, 4)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.square3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Square 4:5 passes the same ratio as the insta and fb 4:5 rows, with square4_5
            // selected.
            R.id.ly_square4_5 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(4, 5)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.square4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Square 9:16 passes the same ratio as the other 9:16 rows, with square9_16 selected.
            R.id.ly_square9_16 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(9, 16)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.square9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Rect 3:1 is the widest ratio offered: width 3, height 1.
            R.id.ly_rect3_1 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(3, 1)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.rect3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Rect 3:2 is the only row with this ratio: width 3, height 2.
            R.id.ly_rect3_2 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(3, 2)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.rect3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_16_9
                    )
                )
            }
            // Rect 16:9 passes the same ratio as the YouTube 16:9 row, with rect16_9 selected.
            R.id.ly_rect16_9 -> {
                cropView!!.setFixedAspectRatio(true)
                cropView!!.setAspectRatio(16, 9)
                ratioOriginalIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_original_value
                    )
                )
                ratioFreeIcon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_free_size
                    )
                )
                ratioInsta1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_1_1
                    )
                )
                ratioInsta4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_4_5
                    )
                )
                ratioInsta9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_insta_9_16
                    )
                )
                ratioSnap9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_snap_16_9
                    )
                )
                ratioYoutube1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_1_1
                    )
                )
                ratioYoutube16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_youtube_16_9
                    )
                )
                ratioFb1x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_1_1
                    )
                )
                ratioFb4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_4_5
                    )
                )
                ratioFb9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_fb_9_16
                    )
                )
                ratioSquare3x4Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_3_4
                    )
                )
                ratioSquare4x5Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_4_5
                    )
                )
                ratioSquare9x16Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_square_9_16
                    )
                )
                ratioRect3x1Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_1
                    )
                )
                ratioRect3x2Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.unselect_rect_3_2
                    )
                )
                ratioRect16x9Icon!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.rect16_9
                    )
                )
            }
        }
    }

    /**
     * These PlayerListener callbacks for ad progress and seek progress are not used on this
     * screen.
     */
    override fun onAdLoadProgress(adPausePosition: Long, adTotalDuration: Long) {}

    override fun onSeekProgress(seekPosition: Long, adPausePosition: Long, duration: Long) {}

    /**
     * Playhead loop for the preview. Each run reads the position in whole seconds and, while
     * playing, moves the position seekbar and reposts itself 1000 ms later. Past endSec it pauses,
     * restores the play icon and seeks back to startSec; the next run then finds play-when-ready
     * off and stops. Example: startSec 5, endSec 20 and a position of 21 s pause and seek to 5000
     * ms. player, its ExoPlayer and handler must be non-null.
     */
    val positionUpdater: Runnable = object : Runnable {
        override fun run() {
            // Integer division truncates: 20999 ms reads as 20 s, so with endSec 20 the stop
            // triggers only from 21 s.
            currentPositionSec = player!!.exoPlayer!!.getCurrentPosition() / 1000
            // When getPlayWhenReady() is false the runnable returns without reposting, which ends
            // the loop.
            if (!player!!.exoPlayer!!.getPlayWhenReady()) {
                return
            }
            // The comparison includes endSec itself, so the clip plays through its last whole
            // second before the loop pauses it.
            if (currentPositionSec <= endSec) {
                positionSeekbar!!.currentValue = currentPositionSec
                positionSeekbar!!.updateSeekbar()
                handler!!.postDelayed(this, 1000)
            } else {
                player!!.exoPlayer!!.setPlayWhenReady(false)
                playButton!!.setImageResource(R.drawable.ic_play_vector)
                player!!.seekTo(startSec * 1000)
                handler!!.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Removes this app's notification posted under id 222; other notifications stay. It is called
     * from onStop, from onStart's rebind path and from resolveInputUri's bind path.
     */
    fun cancelNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(222)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
