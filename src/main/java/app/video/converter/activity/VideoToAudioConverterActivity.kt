/*
 * Previews a chosen video and extracts its audio into an MP3 or other audio file through a bound
 * VideoConverterService that runs an FFmpeg command. On a normal launch, the MediaFile arrives in
 * the "SELECTED_FILE" extra and ConversionPresenter loads its details into onVideoInfoLoaded. The
 * convert button then runs startConversion, and a bind to the service leads to onServiceConnected,
 * which builds the command and starts the job. Progress comes back through onProgress, and results
 * come back through onFileInfoChanged, onFinished and onFailure. A launch from the service
 * notification sets FROM_NOTIFICATION_KEY, binds at once and adopts the service's current job
 * instead of starting a new one. The inline preview runs on a VideoView, with a Handler ticker
 * that refreshes the seek bar every 100 ms.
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
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.constants.CustomContentProvider
import app.video.converter.services.VideoConverterService
import app.video.converter.base.BaseActivity
import app.video.converter.base.DismissDialogListener
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import app.video.converter.presenter.ConversionPresenter
import app.video.converter.queue.CompressionRegistry
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.FileNameUtils
import app.video.converter.utils.ProgressCalculator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.AdSize
import com.facebook.shimmer.ShimmerFrameLayout
import converter.shared.core.audio.AudioBitrate
import converter.shared.core.audio.AudioFormat
import converter.core.base.data.FfmpegCommand
import converter.shared.core.popup.BitratePopupWindow
import converter.shared.core.ui.BitrateSelectListener
import converter.shared.core.ui.OutputNameTask
import converter.shared.core.ui.SetExtensionTask
import converter.shared.core.ui.SetFileNameTask
import converter.shared.core.ui.SetResolutionTask
import converter.shared.core.ui.ShowPlayerTask
import converter.shared.core.ui.UpdateProgressUiTask
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import thirdparty.ads.helper.AdManager
import unnamed.DialogButtonListener
import videoconverter.app.core.utils.PreferenceUtils

/**
 * Receives service progress and results as the VideoConverterListener, binds the converter as the
 * ServiceConnection, takes a reported job status from CompressionRegistry and media details from
 * ConversionPresenter.
 */
class VideoToAudioConverterActivity
    : BaseActivity(), VideoConverterService.VideoConverterListener, ServiceConnection, CompressionRegistry.AdListener, ConversionPresenter.ConversionPresenterListener {

    // The format picker is wired to NoOpClickListener in onCreate, so tapping it changes nothing.
    var audioFormatPicker: LinearLayout? = null
    var bitratePicker: LinearLayout? = null
    var thumbImage: ImageView? = null
    // @JvmField exposes this as a plain field, so the getSelectedFile function below does not
    // clash with a generated getter.
    @JvmField
    var selectedFile: MediaFile? = null
    // The intent extra is read only while the field is still null, so a notification launch, which
    // skips the read in onCreate, can still get the file here if its intent carries one; otherwise
    // the result is null.
    fun getSelectedFile(): MediaFile? {
        if (selectedFile == null)
            selectedFile = intent.getParcelableExtra("SELECTED_FILE")
        return selectedFile
    }//get mediaFile Here

    var fileNameText: TextView? = null
    var convertButton: RelativeLayout? = null
    var service: VideoConverterService? = null
    // True when the service notification opened this screen; onCreate then binds instead of
    // loading the preview, and back navigation goes to the file picker.
    var fromNotification = false
    // Its bitratevalue is appended after "-b:a" when the FFmpeg command is built.
    var audioBitrate: AudioBitrate? = AudioBitrate.BITRATE128
    // Becomes the FFmpeg output and the "audio_path" extra for AudioPlayActivity; here it is
    // assigned only from the running service's file info.
    var outputPath: String? = null
    // Set by onFinished, onFailure and onCancelled; once true, onServiceConnected no longer asks
    // the registry for a reported status.
    var conversionFinished: Boolean = false
    // The job record. It comes from the service while a job runs, or from onFileInfoChanged.
    // onProgress and ProgressViewInitializer dereference it with !!, so it must be set before
    // progress arrives.
    var compressingFileInfo: CompressingFileInfo? = null
    // Set the first time onServiceConnected launches a job, so later rebinds from onStart never
    // start a second one.
    var processStarted = false

    // Builder filled before conversion with the input path, duration, size and resolution.
    var fileInfo: CompressingFileInfo.CompressingFileInfoBuilder? = null

    var compressionRegistry: CompressionRegistry? = null
    var layout_view_audio_progress: View? = null
    var cancelButton: ImageView? = null
    var btn_back_progress: View? = null
    var progressBar: ProgressBar? = null
    var processedCounter: TextView? = null
    var compressionNameText: TextView? = null
    var emptyMessageLayout: View? = null
    var conversionPresenter: ConversionPresenter? = null
    var indeterminate_progress_indicator: View? = null
    var fileSizeText: TextView? = null
    var resolutionText: TextView? = null
    var thumbContainer: RelativeLayout? = null
    var videoView: VideoView? = null
    // The no-argument Handler uses the looper of the thread that constructs the activity, which is
    // the main thread, so ticks run on the UI thread.
    val handler = Handler()
    // One shared instance lets every removeCallbacks call cancel whatever tick was posted.
    val progressRunnable = ProgressTicker()
    // Playback position in milliseconds, mirrored into the seek bar.
    var seekPosition: Int = 0
    // Set when playback completes, which stops ProgressTicker from reposting itself; each start of
    // play clears it.
    var playbackEnded: Boolean = false
    var playIconView: ImageView? = null
    var smallClickerView: View? = null
    var videoViewContainer: RelativeLayout? = null
    var playProgressBar: SeekBar? = null
    var durationText: TextView? = null
    var inputPath: String? = null
    var playButtonView: ImageView? = null
    var bannerContainer: LinearLayout? = null
    var defaultBannerAdContainer: View? = null
    var shimmerBanner: ShimmerFrameLayout? = null
    var nativeContainer: LinearLayout? = null
    var progressBannerAdContainer: View? = null
    var shimmerSquare: ShimmerFrameLayout? = null
    // Chooses the branch in startConversion; the convert button resets it to 0.
    var pendingAction: Int = 0
    // After the launched settings screen returns on Android R or later, a toast reports that
    // all-files access is still not granted.
    var storagePermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Toast.makeText(this, R.string.unable_get_permission, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    var dialog: Dialog? = null
    var editText: EditText? = null
    var outputName: String? = null
    // The user's wish to play. onPause leaves it set, so onStart can resume the preview.
    var isPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on while this activity is visible, including during a long conversion.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_video_to_audio_converter)
        defaultBannerAdContainer = findViewById(R.id.default_banner_ad_container_video_toaudio)
        // A null activeNetworkInfo fails the == true test, so having no network hides the banner
        // space just as a disconnected one does.
        if (!((getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true)) {
            defaultBannerAdContainer!!.visibility =
                View.GONE
        }
        val backButton = findViewById<View>(R.id.btn_back)
        backButton?.setOnClickListener(ToolbarClickListener(2,this))


        layout_view_audio_progress = findViewById(R.id.layout_view_audio_progress)
        // The add-to-queue button is hidden, so this screen handles a single file.
        findViewById<TextView>(R.id.btn_addtoqueue)?.visibility = View.GONE
        cancelButton =
            layout_view_audio_progress!!.findViewById<ImageView>(R.id.btn_cancel)
        btn_back_progress =
            layout_view_audio_progress!!.findViewById<View>(R.id.btn_back_progress)
        // The progress layout's own back button is hidden; the cancel button is the way to leave a
        // running job from that view.
        btn_back_progress?.visibility = View.GONE
        indeterminate_progress_indicator = findViewById(R.id.progress_indicator)

        videoView = findViewById(R.id.video_view)
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION_KEY", false)
        // A notification launch leaves selectedFile unread here, because the running job supplies
        // its file info in onServiceConnected.
        if (!fromNotification) {
            selectedFile = intent.getParcelableExtra("SELECTED_FILE")
        }

        compressionRegistry = appComponent?.compressionRegistry()
        fileInfo = CompressingFileInfo.CompressingFileInfoBuilder()
        // Only a normal launch fills the builder, because a notification launch has no new input.
        if (!fromNotification) {
            fileInfo?.let {
                it.inputFilePath = getSelectedFile()?.path
            }
            fileInfo?.let {
                // The duration from MediaUtils is scaled by 1000 here, and onVideoInfoLoaded later
                // overwrites it with the presenter's duration when the file has a video stream.
                it.durationAtStart =
                    MediaUtils.getDuration(
                        this,
                        Uri.parse(getSelectedFile()?.path)
                    ) * 1000
            }
        }
        bannerContainer = findViewById(R.id.banner_container_videotoaudio)
        shimmerBanner =
            defaultBannerAdContainer?.findViewById(R.id.shimmer_container_50)
        shimmerBanner?.startShimmer()
        nativeContainer = findViewById(R.id.native_container_process)
        progressBannerAdContainer = findViewById(R.id.default_banner_ad_container_progress)
        if (!((getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true)) {
            progressBannerAdContainer!!.visibility =
                View.GONE
        }
        shimmerSquare = progressBannerAdContainer?.findViewById(R.id.shimmer_container_square)
        // The subscription flag is read under the key exactly as stored. Subscribers get no
        // banner, and the shimmer placeholder is stopped and hidden.
        val sp = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        val isSubscribe = sp.getBoolean("is_sunscribed", false)
        if (!isSubscribe) {
            AdManager.loadBanner(this, bannerContainer, shimmerBanner, SetAdData.BANNER_ID_1, SetAdData.BANNER_ID_2, SetAdData.BANNER_ID_3, SetAdData.SHOW_BANNER_VIDEO_TO_AUDIO_ACTIVITY, AdSize.BANNER, null)
        } else {
            shimmerBanner?.stopShimmer()
            defaultBannerAdContainer?.visibility = View.GONE
        }
        thumbImage = findViewById(R.id.iv_video_thumb)
        thumbContainer = findViewById(R.id.ry_thumb_container)
        conversionPresenter = appComponent?.conversionPresenter()
        emptyMessageLayout = findViewById(R.id.ry_list_empty_message)
        findViewById<View>(R.id.btn_empty_back)?.setOnClickListener(
            ToolbarClickListener(3,this)
        )
        convertButton = findViewById(R.id.btn_convert)

        // The preview is paused and its ticker stopped before conversion, so playback does not run
        // under the progress view.
        convertButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (videoView?.isPlaying()!!) {
                    videoView?.pause(false)
                    playButtonView?.setImageDrawable(resources.getDrawable(R.drawable.ic_play_vector))
                    playIconView?.visibility = View.VISIBLE
                    handler!!.removeCallbacks(progressRunnable)
                }
                // Mode 0 makes startConversion go through OutputNameTask first.
                pendingAction = 0
                val sp = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                val isSubscribe = sp.getBoolean("is_sunscribed", false)
                val sp_1 = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                val isSubscribe_1 = sp_1.getBoolean("is_sunscribed", false)
                // Subscribers convert at once. Others see the interstitial, and when its flow
                // completes the next interstitial is preloaded and then conversion starts.
                if (isSubscribe_1) {
                    startConversion()
                } else if (isSubscribe) {
                    startConversion()
                } else {
                    AdManager.showInterstitial(this@VideoToAudioConverterActivity, SetAdData.SHOW_INTER_VIDEO_TO_AUDIO_ACTIVITY,object : AdManager.AdCallback{
                        override fun onComplete() {
                            AdManager.loadInterstitial(this@VideoToAudioConverterActivity, SetAdData.INTERSTITIAL_ID_1,SetAdData.INTERSTITIAL_ID_2,SetAdData.INTERSTITIAL_ID_3,SetAdData.INTERSTITIAL_TIMER)
                            startConversion()
                        }

                    })
                }
            }
        })

        videoViewContainer = findViewById(R.id.videoview_container)
        // AVI and M2TS go to an external player. Any other file toggles the inline preview: when
        // playing it pauses, shows the play icons and stops the ticker; otherwise it starts, shows
        // the pause icon, starts the ticker and clears playbackEnded.
        videoView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only .avi and .m2ts files, whatever the case, go to an external player instead
                // of the inline preview. Any failure to launch shows choose_another_player.
                if (inputPath!!.endsWith(".avi", true) || inputPath!!.endsWith(".m2ts", true)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setType("video/*")
                        this@VideoToAudioConverterActivity.packageManager.queryIntentActivities(
                            intent, 0
                        )
                        // setDataAndType replaces the type set above and attaches the file Uri. A
                        // failed startActivity, for example when no app handles the Uri, lands in
                        // the catch and shows a toast.
                        intent.setDataAndType(
                            Uri.fromFile(File(inputPath)), "video/*"
                        )
                        this@VideoToAudioConverterActivity.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@VideoToAudioConverterActivity,
                            this@VideoToAudioConverterActivity.resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    if (videoViewContainer?.visibility != View.VISIBLE) {
                        videoViewContainer?.visibility = View.VISIBLE
                    }
                    if (videoView!!.isPlaying()) {
                        videoView?.pause(false)
                        isPlaying = false
                        playButtonView?.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_play_vector)
                        )
                        playIconView?.visibility = View.VISIBLE
                        handler!!.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView?.visibility != View.VISIBLE) {
                            videoView?.visibility = View.VISIBLE
                        }
                        videoView?.start()
                        isPlaying = true
                        // Icon changes are posted to the UI thread; since a click already runs
                        // there, they take effect right away.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                playButtonView?.setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_pause)
                                )
                                playIconView?.visibility = View.INVISIBLE
                            }
                        })
                        scheduleProgressUpdate()
                        playbackEnded = false
                    }
                }
            }
        })

        // The small clicker on the list row behaves exactly like tapping the video itself.
        smallClickerView = findViewById(R.id.list_item_video_clicker_small)
        smallClickerView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (inputPath!!.endsWith(".avi", true) || inputPath!!.endsWith(".m2ts", true)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setType("video/*")
                        this@VideoToAudioConverterActivity.packageManager.queryIntentActivities(
                            intent, 0
                        )
                        intent.setDataAndType(
                            Uri.fromFile(File(inputPath)), "video/*"
                        )
                        this@VideoToAudioConverterActivity.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@VideoToAudioConverterActivity,
                            this@VideoToAudioConverterActivity.resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    if (videoViewContainer?.visibility != View.VISIBLE) {
                        videoViewContainer?.visibility = View.VISIBLE
                    }
                    if (videoView!!.isPlaying()) {
                        videoView?.pause(false)
                        isPlaying = false
                        playButtonView?.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_play_vector)
                        )
                        playIconView?.visibility = View.VISIBLE
                        handler!!.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView?.visibility != View.VISIBLE) {
                            videoView?.visibility = View.VISIBLE
                        }
                        videoView?.start()
                        isPlaying = true
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                playButtonView?.setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_pause)
                                )
                                playIconView?.visibility = View.INVISIBLE
                            }
                        })
                        scheduleProgressUpdate()
                        playbackEnded = false
                    }
                }
            }
        })

        // Same toggle as the video click, but it also hides the thumbnail so the video surface
        // shows through.
        playButtonView = findViewById(R.id.img_play)
        playButtonView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (inputPath!!.endsWith(".avi", true) || inputPath!!.endsWith(".m2ts", true)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setType("video/*")
                        this@VideoToAudioConverterActivity.packageManager.queryIntentActivities(
                            intent, 0
                        )
                        intent.setDataAndType(
                            Uri.fromFile(File(inputPath)), "video/*"
                        )
                        this@VideoToAudioConverterActivity.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@VideoToAudioConverterActivity,
                            this@VideoToAudioConverterActivity.resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    if (videoViewContainer?.visibility != View.VISIBLE) {
                        videoViewContainer?.visibility = View.VISIBLE
                    }
                    if (thumbContainer?.visibility == View.VISIBLE) {
                        thumbContainer?.visibility = View.GONE
                    }
                    if (videoView!!.isPlaying()) {
                        videoView?.pause(false)
                        isPlaying = false
                        playButtonView?.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_play_vector)
                        )
                        playIconView?.visibility = View.VISIBLE
                        handler!!.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView?.visibility != View.VISIBLE) {
                            videoView?.visibility = View.VISIBLE
                        }
                        videoView?.start()
                        isPlaying = true
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                playButtonView?.setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_pause)
                                )
                                playIconView?.visibility = View.INVISIBLE
                            }
                        })
                        scheduleProgressUpdate()
                        playbackEnded = false
                    }
                }
            }
        })

        // The large play icon repeats the play button's behaviour, including hiding the thumbnail.
        playIconView = findViewById(R.id.iv_play)
        playIconView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (inputPath!!.endsWith(".avi", true) || inputPath!!.endsWith(".m2ts", true)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setType("video/*")
                        this@VideoToAudioConverterActivity.packageManager.queryIntentActivities(
                            intent, 0
                        )
                        intent.setDataAndType(
                            Uri.fromFile(File(inputPath)), "video/*"
                        )
                        this@VideoToAudioConverterActivity.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@VideoToAudioConverterActivity,
                            this@VideoToAudioConverterActivity.resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    if (videoViewContainer?.visibility != View.VISIBLE) {
                        videoViewContainer?.visibility = View.VISIBLE
                    }
                    if (thumbContainer?.visibility == View.VISIBLE) {
                        thumbContainer?.visibility = View.GONE
                    }
                    if (videoView!!.isPlaying()) {
                        videoView?.pause(false)
                        isPlaying = false
                        playButtonView?.setImageDrawable(
                            resources.getDrawable(R.drawable.ic_play_vector)
                        )
                        playIconView?.visibility = View.VISIBLE
                        handler!!.removeCallbacks(progressRunnable)
                    } else {
                        if (videoView?.visibility != View.VISIBLE) {
                            videoView?.visibility = View.VISIBLE
                        }
                        videoView?.start()
                        isPlaying = true
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                playButtonView?.setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_pause)
                                )
                                playIconView?.visibility = View.INVISIBLE
                            }
                        })
                        scheduleProgressUpdate()
                        playbackEnded = false
                    }
                }
            }
        })

        durationText = findViewById(R.id.tv_video_duration)
        playProgressBar = findViewById(R.id.play_progress_bar)
        playProgressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            // The ticker is stopped while dragging so it does not pull the thumb away from the
            // finger.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                handler!!.removeCallbacks(progressRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                handler!!.removeCallbacks(progressRunnable)
                // The bar's max is the duration in ms (see ProgressTicker), so its progress is the
                // position in ms.
                seekPosition = seekBar.progress
                videoView?.seekTo(seekBar.progress.toLong())
                // The ticker restarts only if the video is still playing; a paused preview just
                // moves its position.
                if (videoView!!.isPlaying()) {
                    scheduleProgressUpdate()
                }
            }
        })
        // PreparedListener positions each newly loaded source, and CompletionListener resets the
        // player when the video ends.
        videoView?.setOnPreparedListener(PreparedListener())
        videoView?.setOnCompletionListener(CompletionListener())
        fileNameText = findViewById<View>(R.id.tv_file_name) as TextView
        fileSizeText = findViewById<View>(R.id.tv_file_size) as TextView
        resolutionText =
            findViewById<View>(R.id.tv_video_resolution) as TextView


        // File details are filled through task objects posted to the UI thread.
        runOnUiThread(SetFileNameTask(this, getSelectedFile()?.getFileName()))
        audioFormatPicker =
            findViewById<View>(R.id.ly_audio_format_picker) as LinearLayout?
        audioFormatPicker?.setOnClickListener(
            NoOpClickListener
        )
        bitratePicker =
            findViewById<View>(R.id.ly_audio_bitrate_picker) as LinearLayout?
        bitratePicker?.setOnClickListener(
            ToolbarClickListener(0,this)
        )
        // The input path is checked for AVI/M2TS on every play tap and is reloaded into the player
        // after completion.
        inputPath = getSelectedFile()?.path
        // thumbImage is dereferenced with !!, so the layout must contain iv_video_thumb.
        Glide.with(this).load(getSelectedFile()?.uri).apply(RequestOptions().centerCrop()).into(thumbImage!!)
        videoView?.setVideoURI(getSelectedFile()?.uri)
        if (!fromNotification) {
            // On a normal launch the selected file and its extension must be present, otherwise
            // the !! throws.
            val extension = getSelectedFile()?.getExtension()!!
            runOnUiThread(
                SetExtensionTask(
                    this,
                    extension
                )
            )
        }
        progressBar = layout_view_audio_progress!!.findViewById(R.id.progress_bar)
        processedCounter =
            layout_view_audio_progress!!.findViewById(R.id.tv_processed_counter)
        compressionNameText =
            layout_view_audio_progress!!.findViewById(R.id.tv_compression_name)
        // The cancel button opens the confirmation dialog through mode 1.
        cancelButton?.setOnClickListener(ToolbarClickListener(1,this))

        // A notification launch binds to the running service right away. A normal launch shows the
        // player and asks the presenter for media details, which return through onVideoInfoLoaded
        // and onFileInfoChanged.
        if (fromNotification) {
            bindService(Intent(this, VideoConverterService::class.java), this, Context.BIND_AUTO_CREATE)
        } else {
            runOnUiThread(ShowPlayerTask(this))
            conversionPresenter?.mediaFile = getSelectedFile()
            conversionPresenter?.load(this)
        }
    }

    // Every 100 ms while playback has not ended, it copies the position into the seek bar, sets
    // the bar's max to the duration and shows "position/duration", then reposts itself. For
    // example, 65000 ms of 200000 ms reads "01:05/03:20".
    inner class ProgressTicker : Runnable {
        override fun run() {
            if (!playbackEnded) {
                seekPosition = videoView!!.currentPosition.toInt()
                if (playProgressBar != null) {
                    playProgressBar!!.max = videoView!!.duration.toInt()
                }
                if (durationText != null) {
                    durationText!!.text = formatTime(videoView!!.currentPosition) + "/" + formatTime(videoView!!.duration)
                }
                playProgressBar?.progress = seekPosition
                playButtonView?.setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
                playIconView?.visibility = View.INVISIBLE
                handler!!.postDelayed(this, 100L)
            }
        }
    }

    inner class PreparedListener : OnPreparedListener {
        override fun onPrepared() {
            // Runs after every load, including the reload done on completion, and places the video
            // at 100 ms.
            videoView?.seekTo(100)
        }
    }

    inner class CompletionListener : OnCompletionListener {
        override fun onCompletion() {
            // The ticker stops and the source is reloaded, so the next tap plays from the start
            // (PreparedListener then seeks to 100 ms) and the play icons return.
            playbackEnded = true
            handler!!.removeCallbacks(progressRunnable)
            handler!!.removeCallbacks(progressRunnable)
            videoView?.setVideoURI(Uri.parse(inputPath))
            playButtonView?.setImageDrawable(resources.getDrawable(R.drawable.ic_play_vector))
            playIconView?.visibility = View.VISIBLE
        }
    }

    // Loads a medium-rectangle banner into the processing view's container for non-subscribers. It
    // is called when a job starts and 100 ms after the progress view first appears; subscribers
    // get the placeholder hidden instead.
    fun loadBannerAd() {
        val sp = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        val isSubscribe = sp.getBoolean("is_sunscribed", false)
        if (!isSubscribe) {
            AdManager.loadBanner(this, nativeContainer, shimmerSquare, SetAdData.BANNER_ID_1, SetAdData.BANNER_ID_2, SetAdData.BANNER_ID_3, SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY,
                AdSize.MEDIUM_RECTANGLE, null)
        } else {
            shimmerSquare?.stopShimmer()
            progressBannerAdContainer?.visibility = View.GONE
        }
    }

    override fun onProgress(currentTime: Long, totalTime: Long) {
        // onStop clears the service's listener, so a progress callback arriving through another
        // reference reattaches this activity.
        if (service != null && service!!.listener == null) {
            service!!.listener = this
        }
        if (layout_view_audio_progress == null) {
            layout_view_audio_progress = findViewById(R.id.layout_view_audio_progress)
        }
        // On the first progress callback while the layout is hidden, the layout is shown and its
        // views are bound (mode 0). The banner loads 100 ms later on the main looper (mode 1).
        // Later callbacks skip this because the layout is already visible.
        if (layout_view_audio_progress != null && layout_view_audio_progress!!.visibility != View.VISIBLE) {
            layout_view_audio_progress?.visibility = View.VISIBLE
            runOnUiThread(ProgressViewInitializer(0, this@VideoToAudioConverterActivity))
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                ProgressViewInitializer(1, this@VideoToAudioConverterActivity),
                100
            )
        }
        // The !! needs compressingFileInfo and its durationAtStart to be set before progress
        // arrives.
        val progressPercent = ProgressCalculator.calculatePercent(
            currentTime,
            compressingFileInfo?.durationAtStart!!
        ).toInt()
        runOnUiThread(object : Runnable {
            override fun run() {
                progressBar?.progress = progressPercent
                // Locale.US keeps ASCII digits, so 42 shows as "42%" in every locale.
                processedCounter?.text = String.format(
                    Locale.US,
                    "%d%%",
                    progressPercent
                )
            }
        })
    }

    // Mode 0 posts OutputNameTask with the current output extension. Mode 1 binds the converter
    // service and removes the progress notification.
    fun startConversion() {
        // Any other pendingAction value does nothing.
        when (pendingAction) {
            0 -> runOnUiThread(
                OutputNameTask(
                    this@VideoToAudioConverterActivity,
                    outputFormat?.extension
                )
            )
            1 -> {
                bindService(
                    Intent(this@VideoToAudioConverterActivity, VideoConverterService::class.java),
                    this@VideoToAudioConverterActivity, Context.BIND_AUTO_CREATE
                )
                // The notification is removed because this screen is about to bind and show
                // progress itself.
                cancelNotification()
            }
        }
    }

    // A name passes only if it is non-empty, has none of / \ ? * " :, has no space, and either
    // allowExisting is true or no file exists at FileNameUtils.buildOutputPath for it. For
    // example, "my song" gets the space error, "a:b" gets the invalid-name error, and "song" fails
    // only if its output file already exists and existing files are not allowed.
    fun validateFileName(mEtInput: EditText, allowExisting: Boolean, extension: String?): Boolean {
        val name = mEtInput.text.toString()
        if (name.isNotEmpty() && !name.contains("/") && !name.contains("\\")
            && !name.contains("?") && !name.contains("*") && !name.contains("\"")
            && !name.contains(":")
        ) {
            if (name.contains(" ")) {
                mEtInput.error = resources.getString(R.string.file_name_contains_space)
            } else {
                // An existing file only blocks the name when existing files are not allowed
                if (allowExisting || !File(FileNameUtils.buildOutputPath(name, extension)).exists()) {
                    return true
                }
                mEtInput.error = getString(R.string.file_already_exists)
            }
        } else {
            mEtInput.error = resources.getString(R.string.invalid_file_name)
        }
        return false
    }

    // The registry hands the activity the status of a job that ended while it was away; the
    // service binding is left as is.
    fun takeReportedStatus() {
        compressionRegistry?.register(this)
    }

    // Persists whether a single conversion is running under "single_process_status_active": true
    // when a job starts, false on finish or failure.
    fun setProcessRunning(processRunning: Boolean) {
        PreferenceUtils.save(
            this, Boolean::class.java, "single_process_status_active",
            processRunning
        )
    }

    // NotificationManager.cancel does nothing when no notification with that id is showing.
    fun cancelNotification() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            222
        )
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast requires the service's onBind to return a ConverterBinder.
        this.service = (service as VideoConverterService.ConverterBinder).service
        // When a job is already running, its record and output path are adopted, so progress and
        // onFinished refer to that job.
        if (this.service!!.converting) {
            compressingFileInfo = this.service?.currentFileInfo
            outputPath = compressingFileInfo?.outputFilePath
        }
        this.service?.listener = this
        runOnUiThread(UpdateProgressUiTask(this@VideoToAudioConverterActivity))

        // An idle service on a notification launch or an unfinished run means the job may have
        // ended while this screen was away, so the registry is asked for the reported status.
        if (!this.service?.converting!! && (fromNotification || !conversionFinished)) {
            takeReportedStatus()
        }
        // Only an idle service on a normal launch that has not started yet begins a new job.
        // processStarted is set before the work, so a later rebind from onStart takes the branches
        // below instead.
        if (!this.service?.converting!! && !fromNotification && !processStarted) {

            compressingFileInfo?.let {
                // attemptCount is what onFileInfoChanged compares against 3 when it decides
                // whether to restart; with no record yet, let skips the increment.
                it.attemptCount = it.attemptCount!! + 1
            }
            processStarted = true
            // Starting the service as well as binding keeps it running after onStop unbinds.
            startConverterService()
            runOnUiThread(UpdateProgressUiTask(this@VideoToAudioConverterActivity))
            loadBannerAd()
            // FFmpeg arguments: drop the video stream and encode the first audio stream
            val builder = FfmpegCommand.FfmpegCommandBuilder()
            builder.args.add("-y")
            builder.setInput(getSelectedFile()?.path)
            builder.output = outputPath
            builder.addArg("-vn")
            // For MP3 no -c:a is added, so FFmpeg picks the encoder for the mp3 muxer; every other
            // extension is encoded with libfdk_aac.
            val audioCodec = if (outputFormat?.extension!!.equals("mp3", ignoreCase = true)) {
                ""
            } else {
                "-c:a libfdk_aac"
            }
            if (audioCodec != "") {
                builder.addArg(audioCodec)
            }
            // The remaining arguments take the first audio stream of input 0, resample to 44100
            // Hz, downmix to 2 channels, set the chosen bitrate and force the container named by
            // the extension. For MP3 at the default bitrate the added arguments are -y, the input,
            // -vn, -map 0:a:0, -ar 44100, -ac 2, -b:a with BITRATE128's value, and -f mp3.
            builder.addArg("-map 0:a:0")
            builder.addArg("-ar 44100")
            builder.addArg("-ac 2")
            builder.addArg("-b:a " + audioBitrate?.bitratevalue)
            builder.addArg("-f " + outputFormat?.extension)
            val cmd = builder.build().toArray()
            if (this.service != null) {
                // The job is handed to the service only while it is bound, and compressingFileInfo
                // must be non-null here.
                this.service!!.startConversion(cmd, compressingFileInfo!!)
            }
            // Tapping the notification reopens this activity with FROM_NOTIFICATION_KEY true,
            // which makes onCreate bind to the running job.
            val intent = Intent(this, VideoToAudioConverterActivity::class.java)
            intent.putExtra("FROM_NOTIFICATION_KEY", true)
            this.service?.showNotification(intent)
            setProcessRunning(true)
        } else if (!this.service?.converting!! && !fromNotification && !conversionFinished) {
            takeReportedStatus()
        } else if (!this.service?.converting!! && fromNotification && !conversionFinished) {
            takeReportedStatus()
        }
    }

    override fun onPresenterReady() {}

    // The record is stored first, so onFinished and onFailure read the latest output and input
    // paths.
    override fun onFileInfoChanged(fileInfo: CompressingFileInfo) {
        compressingFileInfo = fileInfo
        if (fileInfo.status == ConversionStatus.SUCCESS) {
            onFinished(true)
        } else if (fileInfo.status == ConversionStatus.FAILED) {
            onFailure(false, fileInfo.errorMessage)
        } else if (fileInfo.status == ConversionStatus.ON_PROGRESS && service?.converting != true) {
            // A file stuck in ON_PROGRESS while the service is idle is restarted while
            // attemptCount is below 3, so attempts 0, 1 and 2 retry and the next one fails. A null
            // service also goes straight to failure; a service still converting is left to go on.
            if (service != null && !service!!.converting && fileInfo.attemptCount!! < 3) {
                startConverterService()
            } else {
                onFailure(false, resources.getString(R.string.compression_fail_msg))
            }
        }
    }

    // The extension drives the codec choice, the -f argument and the name passed to
    // OutputNameTask; the default is MP3.
    var outputFormat: AudioFormat? = AudioFormat.MP3

    // Any exception from startService is printed and swallowed, so callers carry on whether or not
    // the service started.
    fun startConverterService() {
        try {
            val intent = Intent(this@VideoToAudioConverterActivity, VideoConverterService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startService(intent)
            } else {
                startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // A pending tick is removed before posting, so only one ticker chain runs; the first tick
    // comes 100 ms later.
    fun scheduleProgressUpdate() {
        try {
            handler!!.removeCallbacks(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handler!!.postDelayed(progressRunnable, 100)
    }

    // With a video stream, it shows the resolution and fills the builder, creating the builder if
    // needed. Without one, it shows a dismiss-only dialog and returns, leaving the loading
    // indicator visible. A null result only hides the indicator.
    override fun onVideoInfoLoaded(conversionResult: ConversionResult?) {
        if (conversionResult != null) {
            if (conversionResult.hasVideoStream) {
                val resolution = conversionResult.resolution
                runOnUiThread(SetResolutionTask(this, resolution))
                if (fileInfo == null) {
                    fileInfo = CompressingFileInfo.CompressingFileInfoBuilder()
                    fileInfo!!.inputFilePath = getSelectedFile()?.path
                }
                fileInfo?.let {
                    it.fileSize = conversionResult.fileSize
                }
                fileInfo?.let {
                    it.durationAtStart = conversionResult.duration
                }
                fileInfo?.let {
                    it.resolution = conversionResult.resolution
                }
            } else {
                val dialog = Dialog(this@VideoToAudioConverterActivity)
                dialog.setContentView(R.layout.layout_single_btn_dialog)
                val tvContent = dialog.findViewById<View>(R.id.tv_content) as TextView
                val btnNext = dialog.findViewById<View>(R.id.btn_next) as AppCompatButton
                tvContent.text = resources.getString(R.string.no_video_stream_found)
                btnNext.text = resources.getString(R.string.dismiss)
                btnNext.setOnClickListener(
                    DismissDialogListener(
                        this,
                        dialog
                    )
                )
                val window = dialog.window
                if (window != null) {
                    val wlp = window.attributes
                    wlp?.windowAnimations = R.style.SettingDialogAnimation
                }
                // The dialog is not shown while the activity is finishing.
                if (!isFinishing) {
                    dialog.show()
                }
                return
            }
        }
        indeterminate_progress_indicator?.visibility = View.GONE
    }

    // The service is stopped and the run marked finished. Only a successful run adds a history row
    // and asks the media scanner to index the file. In either case AudioPlayActivity opens with
    // the output and input paths, and this screen finishes.
    override fun onFinished(successful: Boolean) {
        setProcessRunning(false)
        stopService(Intent(this@VideoToAudioConverterActivity, VideoConverterService::class.java))
        conversionFinished = true

        if (successful) {
            val values = ContentValues()
            values.put("file_path", compressingFileInfo?.outputFilePath)
            values.put("input_file_path", compressingFileInfo?.inputFilePath)
            // Size and resolution columns are stored as empty strings; only the two paths carry
            // data.
            values.put("inputresolution", "")
            values.put("inputfilesize", "")
            values.put("outputfilesize", "")
            values.put("outputresolution", "")
            contentResolver.insert(CustomContentProvider.CONTENT_URI, values)
            try {
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index the new audio file; any
                // exception is printed and ignored.
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(compressingFileInfo?.outputFilePath))
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intent = Intent(this@VideoToAudioConverterActivity, AudioPlayActivity::class.java)
        intent.putExtra("audio_path", outputPath)
        intent.putExtra("inputfilepath", inputPath)
        intent.putExtra("startedFromNotification",fromNotification)
        startActivity(intent)
        finish()
    }

    // Ends the job state and stops the service; nothing is shown and the screen stays open.
    override fun onFailure(cancelled: Boolean, errorMessage: String?) {
        setProcessRunning(false)
        stopService(Intent(this@VideoToAudioConverterActivity, VideoConverterService::class.java))
        conversionFinished = true

    }

    // A lost connection is not handled; the service field keeps the old reference.
    override fun onServiceDisconnected(name: ComponentName) {}
    override fun onStart() {
        super.onStart()
        // After a conversion has started, or once a notification launch has bound, coming back to
        // the foreground rebinds for progress and removes the notification, since this screen now
        // shows the progress itself.
        if (processStarted || (fromNotification && service != null)) {
            // Each return to the foreground after a start binds again; onServiceConnected's
            // processStarted guard keeps that from launching a second job.
            bindService(Intent(this, VideoConverterService::class.java), this, Context.BIND_AUTO_CREATE)
            cancelNotification()
        } else {
            // If the preview was playing before the activity stopped, it resumes with its ticker.
            // isPlaying is not cleared in onPause for this reason.
            if (!videoView!!.isPlaying() && isPlaying) {
                videoView!!.start()
                scheduleProgressUpdate()
            }
        }
    }

    // The listener is detached before unbinding so no callback reaches a stopped screen.
    // unbindService throws when not bound, and that is caught. The service field stays set, which
    // is what onStart checks for a notification launch.
    override fun onStop() {
        super.onStop()
        if (service != null) {
            service?.listener = null
        }
        if (service != null) {
            try {
                unbindService(this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    // FileCleanupHelper runs first. Marking the run finished then keeps a later bind of a normal
    // launch from taking the reported status.
    override fun onCancelled() {
        FileCleanupHelper.cleanup()
        conversionFinished = true
    }

    // The mode chooses the action: 0 opens the bitrate popup, 1 opens the cancel confirmation, 2
    // and 3 act as back, and any other value throws. Modes 0 to 3 cast target to this activity.
    class ToolbarClickListener(val mode: Int, val target: Any?) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                0 -> {
                    (target as VideoToAudioConverterActivity).findViewById<View>(R.id.album_toggle_bitrate)
                        .animate()
                        .rotation(180f).setDuration(200).start()
                    val bitratePopupWindow =
                        BitratePopupWindow(target)
                    bitratePopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val density = target.resources.displayMetrics.density
                    // 130 dp is converted to pixels; at density 3.0 the popup is 390 px wide.
                    bitratePopupWindow.width = (130 * density).toInt()
                    bitratePopupWindow.isOutsideTouchable = true
                    bitratePopupWindow.isFocusable = true
                    bitratePopupWindow.showAsDropDown(target.bitratePicker)
                    val selectListener =
                        BitrateSelectListener(target, bitratePopupWindow)
                    // The popup's adapter must already exist; the listener handles the picked
                    // bitrate and the popup.
                    bitratePopupWindow.adapter!!.listener = selectListener
                }
                1 -> {
                    val dialog = Dialog(target as VideoToAudioConverterActivity, R.style.ThemeWithCorners)
                    dialog.setContentView(R.layout.layout_custom_dialog)
                    val tvTitle = dialog.findViewById<View>(R.id.tv_title) as TextView
                    val tvContent = dialog.findViewById<View>(R.id.tv_content) as TextView
                    val btnNext = dialog.findViewById<View>(R.id.btn_next) as AppCompatButton
                    val btnNegative = dialog.findViewById<View>(R.id.btn_negative) as AppCompatButton
                    tvTitle.text = target.resources.getString(R.string.warning)
                    tvContent.text = target.resources.getString(R.string.cancel_all_process_msg)
                    btnNext.text = target.resources.getString(R.string.yes)
                    btnNegative.text = target.resources.getString(R.string.no)
                    // The yes button gets DialogButtonListener mode 0 and the no button mode 1,
                    // both sharing this dialog.
                    btnNext.setOnClickListener(
                        DialogButtonListener(0,target, dialog)
                    )
                    btnNegative.setOnClickListener(
                        DialogButtonListener(1,target, dialog)
                    )
                    if (!target.isFinishing) {
                        dialog.show()
                    }
                }
                2,3 -> {
                    target as VideoToAudioConverterActivity
                    target.onBackPressed()
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Playback and the ticker stop first. A notification launch goes to the file picker only when
    // no service is bound, the service is idle, or the empty message is showing; otherwise back is
    // ignored. A normal launch finishes when no service is bound or it is idle; while converting,
    // it finishes only when the empty message is visible.
    override fun onBackPressed() {
        videoView?.stopPlayback(true)
        handler?.removeCallbacks(progressRunnable)
        if (fromNotification) {
            if (service == null || !service!!.converting || emptyMessageLayout!!.visibility == View.VISIBLE) {
                val intent = Intent(this, FilePickerActivity::class.java)
                // The app's feature is set to VIDEO_TO_MP3 before the picker opens. CLEAR_TOP with
                // NEW_TASK reuses an existing picker instance in the task.
                MyApplication.getInstance()!!.setFeature(MyApplication.Feature.VIDEO_TO_MP3)
                intent.putExtra("FROM_NOTIFICATION_KEY", fromNotification)
                intent.putExtra("SELECTED_FILE", getSelectedFile())
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
            return
        }
        if (service == null) {
            finish()
            super.onBackPressed()
            return
        }
        if (service != null && !service!!.converting) {
            finish()
            super.onBackPressed()
            return
        }
        if (emptyMessageLayout!!.visibility != View.VISIBLE) {
            return
        }
        finish()
        super.onBackPressed()
    }

    // isPlaying is kept so onStart can resume the preview after a stop. The ticker stops with
    // the preview, so it no longer shows the pause icon.
    override fun onPause() {
        super.onPause()
        // Only a playing preview is paused.
        if (videoView!!.isPlaying()) {
            videoView!!.pause(false)
            playIconView!!.visibility = View.VISIBLE
            playButtonView?.setImageDrawable(resources.getDrawable(R.drawable.ic_play_vector))
            handler!!.removeCallbacks(progressRunnable)
        }
    }

    // Stopping playback and removing the ticker first keeps any tick from running after the views
    // are gone.
    override fun onDestroy() {
        videoView?.stopPlayback(true)
        handler!!.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    // A record already marked SUCCESS when the screen resumes goes straight to the player through
    // onFinished(false), which skips the history row and media scan.
    override fun onResume() {
        super.onResume()
        if (compressingFileInfo != null) {
            if (compressingFileInfo!!.status == ConversionStatus.SUCCESS) {
                onFinished(false)
            }
        }
    }


    // Click listener that ignores clicks
    object NoOpClickListener : View.OnClickListener {
        /**
         * Empty on purpose; used for the format picker.
         */
        override fun onClick(v: View) {}
    }

    // Mode 0 shows the progress layout, binds its views and titles it with the job's display name,
    // so compressingFileInfo must be set. Mode 1 loads the square banner. Any other mode throws.
    class ProgressViewInitializer(val mode: Int, val target: Any) : Runnable {
        override fun run() {
            when (mode) {
                0 -> {
                    (target as VideoToAudioConverterActivity).layout_view_audio_progress!!.visibility =
                        View.VISIBLE
                    target.progressBar =
                        target.layout_view_audio_progress!!.findViewById(R.id.progress_bar)
                    target.processedCounter =
                        target.layout_view_audio_progress!!.findViewById(R.id.tv_processed_counter)
                    target.compressionNameText =
                        target.layout_view_audio_progress!!.findViewById(R.id.tv_compression_name)
                    target.compressionNameText!!.text =
                        target.compressingFileInfo!!.getDisplayName()
                    target.compressionNameText!!.text =
                        target.compressingFileInfo!!.getDisplayName()
                }
                1 -> (target as VideoToAudioConverterActivity).loadBannerAd()
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmStatic
        fun formatTime(millis: Long): String {
            if (millis < 1000) {
                return String.format(Locale.getDefault(), "%02d:%02d", 0, 0)
            }
            val seconds = (millis / 1000).toInt() % 60
            val minutes = (millis / (1000 * 60) % 60).toInt()
            val hours = (millis / (1000 * 60 * 60) % 24).toInt()
            return if (hours == 0) {
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            } else {
                String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            millis
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            millis
                        )
                    )
                )
            }
        }
    }
}
