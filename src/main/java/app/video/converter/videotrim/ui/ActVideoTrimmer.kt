/*
 * Runs the video trim screen. It previews the chosen video in ExoPlayer with a strip of eight
 * frame thumbnails, lets the user choose a start and end second on a range seekbar, and hands an
 * ffmpeg stream-copy command to VideoConverterService. Setup runs in order: onCreate reads the
 * intent and prepares the ads and the job builder, then onPostCreate finds the views, builds the
 * player and calls loadVideo, which leads through setupThumbnail and setupPlayer to setupSeekbars.
 * The trim button calls trimVideo, and a later bind to the idle service makes onServiceConnected
 * start the conversion. The service reports back through onProgress, onFileInfoChanged,
 * onFinished, onFailure and onCancelled. trimStart, trimEnd, videoDuration and currentPositionSec
 * are shared in whole seconds by the seekbar listeners, the one-second progress loop and
 * togglePlayback.
 */
package app.video.converter.videotrim.ui

import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import app.video.converter.MyApplication
import app.video.converter.activity.FilePickerActivity
import app.video.converter.activity.VideoPlayActivity
import app.video.converter.adutils.SetAdData
import app.video.converter.base.BaseActivity
import app.video.converter.constants.CustomContentProvider
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener
import app.video.converter.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener
import app.video.converter.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import app.video.converter.crystalrangeseekbar.widgets.CrystalSeekbar
import app.video.converter.enums.ConversionStatus
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.ProgressCalculator
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.MediaFile
import app.video.converter.queue.CompressionRegistry
import app.video.converter.services.VideoConverterService
import app.video.converter.trimmer.ui.FileNameDialogRunnable
import app.video.converter.trimmer.utils.MediaUtils
import app.video.converter.utils.FileNameUtils
import videoconverter.app.core.utils.PreferenceUtils
import com.arthenica.mobileffmpeg.Config
import com.facebook.shimmer.ShimmerFrameLayout
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdSize
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.io.File
import java.util.Locale
import thirdparty.ads.helper.AdManager
import unnamed.CancelDialogClickListener

/**
 * Acts as the ServiceConnection for VideoConverterService, as that service's listener for job
 * updates, and as an AdListener for the compression registry.
 */
class ActVideoTrimmer : BaseActivity(), ServiceConnection, VideoConverterService.VideoConverterListener,
    CompressionRegistry.AdListener {
    /**
     * Taken from the app component in onCreate; takeReportedStatus registers this activity with
     * it.
     */
    var compressionRegistry: CompressionRegistry? = null
    var bannerAdContainer: View? = null
    var backButtonProgress: ImageView? = null
    var bannerContainer: LinearLayout? = null
    var cancelButton: ImageView? = null
    /**
     * The job being converted. It is adopted from a converting service on bind and replaced by
     * each onFileInfoChanged. The start path in onServiceConnected and onProgress dereference it
     * with !!, so it must be set before a conversion starts.
     */
    var compressingFileInfo: CompressingFileInfo? = null
    var compressionName: TextView? = null
    /**
     * Created in onCreate and given its duration by loadVideo, so onCreate must have run before
     * loadVideo.
     */
    var compressionOptions: CompressingFileInfo.CompressingFileInfoBuilder? = null
    var converterService: VideoConverterService? = null
    var cropProgressView: View? = null
    /**
     * Player position in whole seconds, refreshed on each run of progressRunnable; togglePlayback
     * pauses at this value and resumes from it.
     */
    var currentPositionSec = 0L
    var emptyMessageView: View? = null
    var endTimeText: TextView? = null
    /**
     * True when the intent carries FROM_NOTIFICATION_KEY. In that case onCreate reads no
     * SELECTED_FILE, and the video and paths come from the bound service.
     */
    var fromNotification = false
    var inputPath: String? = null
    var mediaFile: MediaFile? = null
    var nativeAdContainer: LinearLayout? = null
    /**
     * Set in onServiceConnected from the service's running job; onFinished passes it to
     * VideoPlayActivity.
     */
    var outputPath: String? = null
    var player: SimpleExoPlayer? = null
    var playButton: ImageView? = null
    /**
     * Set on STATE_ENDED and cleared on STATE_READY; while it is set, togglePlayback rewinds to
     * trimStart instead of resuming.
     */
    var playbackEnded = false
    var playerView: PlayerView? = null
    var processedCounter: TextView? = null
    /**
     * Set by onFinished, onFailure and onCancelled. While it is false, or on a notification
     * launch, onServiceConnected registers with compressionRegistry whenever the service is idle.
     */
    var processingFinished = false
    var progressBar: ProgressBar? = null
    /**
     * Created in onPostCreate on the UI thread, so every repost of progressRunnable runs on the
     * main looper.
     */
    var progressHandler: Handler? = null
    var progressRunnable: Runnable? = null
    var progressSeekbar: CrystalSeekbar? = null
    var rangeSeekbar: CrystalRangeSeekbar? = null
    var shimmerBanner: ShimmerFrameLayout? = null
    var shimmerSquare: ShimmerFrameLayout? = null
    var squareAdContainer: View? = null
    var startTimeText: TextView? = null
    var thumbnailContainer: View? = null
    var thumbnailView: ImageView? = null
    /**
     * Eight strip images, matching the videoDuration / 8 frame interval used in setupSeekbars.
     */
    var thumbnails: Array<ImageView>? = null
    var trimButton: RelativeLayout? = null
    /**
     * End of the selection in seconds. It starts at videoDuration and changes only when the range
     * seekbar reports a final value.
     */
    var trimEnd = 0L
    /**
     * Value 0 makes trimVideo show the file name dialog and value 1 makes it bind to the service;
     * the trim button always sets 0.
     */
    var trimMode = 0
    /**
     * Start of the selection in seconds. It stays 0 until a final value from the range seekbar
     * moves it.
     */
    var trimStart = 0L
    /**
     * Set when onServiceConnected starts a conversion. After that, onStart rebinds and later binds
     * do not start a second job.
     */
    var trimStarted = false
    val useFfmpegCommand = true
    /**
     * Duration in the seconds the seekbars use. It is 0 until loadVideo runs, which lets
     * onServiceConnected load a notification launch's video only once.
     */
    var videoDuration = 0L
    var videoUri: Uri? = null

    /**
     * The loop ends itself by returning without a repost when the player is paused. Otherwise it
     * reposts every 1000 ms, including once after pausing at trimEnd, and that next run then
     * returns.
     */
    init {
        progressRunnable = object : Runnable {
            override fun run() {
                // Integer division drops the fraction, so 12,700 ms gives 12.
                currentPositionSec = player!!.getCurrentPosition() / 1000
                if (!player!!.getPlayWhenReady()) {
                    return
                }
                // A position equal to trimEnd still counts as inside. With trimEnd 25, playback
                // pauses at the first tick that reads 26.
                if (currentPositionSec <= trimEnd) {
                    progressSeekbar!!.currentValue = currentPositionSec
                    progressSeekbar!!.updateSeekbar()
                    progressHandler!!.postDelayed(this, 1000)
                    return
                }
                player!!.setPlayWhenReady(false)
                playButton!!.setVisibility(View.VISIBLE)
                thumbnailContainer!!.setVisibility(View.VISIBLE)
                progressHandler!!.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Prepares the player paused on uri, attaches the state listener and then lays out the
     * seekbars. Any exception is only printed, and an exception in prepare skips setupSeekbars.
     */
    fun setupPlayer(uri: Uri?) {
        try {
            // The app name serves as the user agent for the data source, and the two nulls pass no
            // event handler and no listener.
            player!!.prepare(ExtractorMediaSource(
                    uri,
                    DefaultDataSourceFactory(this, getString(app.video.converter.R.string.app_name)),
                    DefaultExtractorsFactory(),
                    null,
                    null
                )
            )
            // Starting paused keeps the thumbnail cover in place until the user taps play.
            player!!.setPlayWhenReady(false)
            player!!.addListener(object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // Ready clears playbackEnded and restarts the progress loop.
                        when (playbackState) {
                            Player.STATE_IDLE -> {
                                Log.v("ActVideoTrimmer", "onPlayerStateChanged: STATE_IDLE.")
                            }
                            Player.STATE_BUFFERING -> {
                                Log.v("ActVideoTrimmer", "onPlayerStateChanged: STATE_BUFFERING.")
                            }
                            Player.STATE_READY -> {
                                playbackEnded = false
                                progressRunnable!!.run()
                                // While playing, the play button and thumbnail cover are hidden; a
                                // paused ready state shows the button again.
                                playButton!!.setVisibility(if (playWhenReady) View.GONE else View.VISIBLE)
                                if (playWhenReady) {
                                    thumbnailContainer!!.setVisibility(View.GONE)
                                }
                                Log.v("ActVideoTrimmer", "onPlayerStateChanged: Ready to play.")
                            }
                            Player.STATE_ENDED -> {
                                Log.v("ActVideoTrimmer", "onPlayerStateChanged: Video ended.")
                                playButton!!.setVisibility(View.VISIBLE)
                                thumbnailContainer!!.setVisibility(View.VISIBLE)
                                // togglePlayback checks this flag, so the next tap rewinds to
                                // trimStart.
                                playbackEnded = true
                            }
                        }
                    }

                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                    }
                })
            setupSeekbars()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads SELECTED_FILE once and caches it in mediaFile. It returns null when the extra is
     * absent, as on a notification launch, so callers that use !! must skip that case.
     */
    fun getSelectedFile(): MediaFile? {
        if (mediaFile == null) {
            if (intent.getParcelableExtra<Parcelable>("SELECTED_FILE") != null) {
                mediaFile = intent.getParcelableExtra<Parcelable>("SELECTED_FILE") as MediaFile
            }
        }
        return mediaFile
    }

    /**
     * For non-subscribers, loads a medium-rectangle banner into nativeAdContainer with
     * shimmerSquare as the placeholder. For subscribers, it stops the shimmer and hides the square
     * container.
     */
    fun loadSquareBannerAd() {
        val userProFile: SharedPreferences = MyApplication.getInstance()!!.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
        if (!userProFile.getBoolean("is_sunscribed", false)) {
            AdManager.loadBanner(
                this,
                nativeAdContainer,
                shimmerSquare,
                SetAdData.BANNER_ID_1,
                SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3,
                SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY,
                AdSize.MEDIUM_RECTANGLE, null
            )
        } else {
            shimmerSquare?.stopShimmer()
            squareAdContainer?.setVisibility(View.GONE)
        }
    }

    /**
     * Stores the latest job info and then acts on its status. SUCCESS goes to onFinished(true) and
     * FAILED goes to onFailure with the job's message. Other statuses only update the field, apart
     * from the stalled-progress case below.
     */
    override fun onFileInfoChanged(compressingFileInfo: CompressingFileInfo) {
        this.compressingFileInfo = compressingFileInfo
        if (compressingFileInfo.status == ConversionStatus.SUCCESS) {
            onFinished(true)
        } else if (compressingFileInfo.status == ConversionStatus.FAILED) {
            onFailure(
                false,
                compressingFileInfo.errorMessage
            )
        } else if (compressingFileInfo.status == ConversionStatus.ON_PROGRESS && converterService?.converting != true) {
            // A job still marked in progress while the bound service is idle is restarted only
            // while retryCount is below 3. With retryCount at 3, or with no bound service, it is
            // reported as failed. A service still converting is left to go on.
            if (converterService != null && !converterService!!.converting && compressingFileInfo.retryCount < 3) {
                // This only starts the service again; retryCount is raised in onServiceConnected,
                // not here.
                startConverterService()
            } else {
                onFailure(
                    false,
                    resources.getString(app.video.converter.R.string.compression_fail_msg)
                )
            }
        }
    }

    /**
     * Returns false and sets an error on mEtInput when the name is empty or contains a slash, a
     * backslash, ?, *, a double quote or a colon; for example, "clip:1" fails. With allowOverwrite
     * false, the name also fails when the file at FileNameUtils.getFilePath(text, path) already
     * exists.
     */
    fun validateFileName(mEtInput: EditText, allowOverwrite: Boolean, path: String?): Boolean {
        val text = mEtInput.getText().toString()
        return if ((text.length == 0 || text.contains("/") || text.contains("\\") || text.contains("?")
                    || text.contains("*") || text.contains("\"") || text.contains(":"))) {
            mEtInput.setError(resources.getString(app.video.converter.R.string.invalid_file_name))
            false
        } else {
            if (!allowOverwrite) {
                val file = File(FileNameUtils.getFilePath(text, path))
                if (file.exists()) {
                    mEtInput.setError(getString(app.video.converter.R.string.file_already_exists))
                    return false
                }
            }
            true
        }
    }

    /**
     * Called from trimVideo, onStart and onStop whenever the activity binds, rebinds or stops.
     */
    fun cancelNotification() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(222)
    }

    /**
     * Needs both the player and compressionOptions, so it runs after onCreate and after the player
     * is built in onPostCreate. Any exception, such as no selected file, is printed and ends the
     * rest of the setup.
     */
    fun loadVideo() {
        try {
            // On a notification launch no SELECTED_FILE is read: videoUri is set by
            // onServiceConnected, which then loads the video again.
            if (!fromNotification) {
                videoUri = Uri.parse(
                    getSelectedFile()!!.path
                )
            }
            Log.v("ActVideoTrimmer", "VideoUri:: $videoUri")
            videoDuration = MediaUtils.getDuration(this, videoUri)
            compressionOptions!!.duration = videoDuration * 1000
            // Both the play button (type 0) and a tap on the video surface (type 1) lead to
            // togglePlayback.
            playButton!!.setOnClickListener(
                PlaybackToggleListener(
                    0,
                    this
                )
            )
            playerView!!.getVideoSurfaceView()!!
                .setOnClickListener(
                    PlaybackToggleListener(
                        1,
                        this
                    )
                )
            setupThumbnail()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the thumbnail strip and sets both seekbars to span the whole video. It then installs
     * the listeners that turn drags into trimStart and trimEnd, or into seeks.
     */
    fun setupSeekbars() {
        try {
            // Integer division: 80 s gives 10, so the frames come from 10, 20, up to 80 s.
            // Anything under 8 s gives 0, and every thumbnail shows the first frame.
            val interval = videoDuration / 8
            var frameNumber = 1
            for (imageView: ImageView in thumbnails!!) {
                val position = frameNumber.toLong()
                // Glide's frame option takes microseconds, hence the factor of 1,000,000 on
                // seconds.
                val options = RequestOptions().frame(interval * position * 1000000)
                // A notification launch has no selected file, so its strip stays empty.
                if (!fromNotification) {
                    val builder = Glide
                        .with(this)
                        .load(
                            getSelectedFile()!!.path
                        )
                        .apply(options)
                    builder.transition(DrawableTransitionOptions.withCrossFade(300))
                    builder.into(imageView)
                }
                if (position < videoDuration) {
                    frameNumber++
                }
            }
            rangeSeekbar!!.setVisibility(View.VISIBLE)
            startTimeText!!.setVisibility(View.VISIBLE)
            endTimeText!!.setVisibility(View.VISIBLE)
            // Both seekbars span 0 to videoDuration in seconds, the same unit as trimStart,
            // trimEnd and currentPositionSec.
            progressSeekbar!!.endValue = videoDuration
            progressSeekbar!!.maxValue = videoDuration
            progressSeekbar!!.updateSeekbar()
            rangeSeekbar!!.maxValue = videoDuration
            rangeSeekbar!!.endValue = videoDuration
            rangeSeekbar!!.apply()
            rangeSeekbar!!.maxStartValue = videoDuration
            rangeSeekbar!!.selectedMaxValue = videoDuration
            rangeSeekbar!!.apply()
            rangeSeekbar!!.gap = 2.0f
            rangeSeekbar!!.apply()
            // The selection starts out as the whole video.
            trimEnd = videoDuration
            endTimeText!!.setText(MediaUtils.formatTime(trimEnd))
            // Runs when a drag on the range ends. A moved start seeks the player there and hides
            // the progress thumb; then both trim fields and both labels take the new values.
            rangeSeekbar!!.setOnRangeSeekbarFinalValueListener(object : OnRangeSeekbarFinalValueListener {
                override fun finalValue(minValue: Number?, maxValue: Number?) {
                    val start = minValue as Long
                    val end = maxValue as Long
                    if (trimStart != start) {
                        seekToPosition(this@ActVideoTrimmer, start)
                        progressSeekbar!!.setVisibility(View.INVISIBLE)
                    }
                    maxValue.toInt()
                    minValue.toInt()
                    trimStart = start
                    trimEnd = end
                    startTimeText!!.setText(MediaUtils.formatTime(trimStart))
                    endTimeText!!.setText(MediaUtils.formatTime(trimEnd))
                }
            })
            // During a drag only the labels follow the thumbs and the progress thumb is shown
            // again; trimStart and trimEnd wait for the final value.
            rangeSeekbar!!.setOnRangeSeekbarChangeListener(object : OnRangeSeekbarChangeListener {
                override fun valueChanged(minValue: Number?, maxValue: Number?) {
                    progressSeekbar!!.setVisibility(View.VISIBLE)
                    val start = minValue as Long
                    val end = maxValue as Long
                    startTimeText!!.setText(MediaUtils.formatTime(start))
                    endTimeText!!.setText(
                        MediaUtils.formatTime(end)
                    )
                }
            })
            // Runs when a drag on the playback thumb ends, and keeps the thumb within the current
            // selection.
            progressSeekbar!!.setOnSeekbarFinalValueListener(object : OnSeekbarFinalValueListener {
                override fun finalValue(number: Number?) {
                    val value = number as Long
                    // A value strictly inside the selection seeks directly. Past trimEnd the thumb
                    // snaps back without seeking. Before trimStart it snaps to trimStart and seeks
                    // only while playing. A value equal to either bound is ignored.
                    if (value < trimEnd && value > trimStart) {
                        seekToPosition(this@ActVideoTrimmer, value)
                    } else {
                        if (value > trimEnd) {
                            progressSeekbar!!.currentValue = trimEnd
                            progressSeekbar!!.updateSeekbar()
                        } else if (value < trimStart) {
                            progressSeekbar!!.currentValue = trimStart
                            progressSeekbar!!.updateSeekbar()
                            if (player!!.getPlayWhenReady()) {
                                seekToPosition(this@ActVideoTrimmer, trimStart)
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts VideoConverterService without binding, so it keeps running after an unbind; any
     * exception is printed and swallowed.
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
     * Uses the bound service's finishService(true) when there is a binding and stops the service
     * by intent when there is none.
     */
    fun stopConverterService() {
        if (converterService != null) {
            converterService!!.finishService(true)
        } else {
            stopService(Intent(this, VideoConverterService::class.java))
        }
        // Clears the mobile-ffmpeg statistics callback and resets the statistics, so figures from
        // this run are not kept for a later one.
        Config.enableStatisticsCallback(null)
        Config.resetStatistics()
    }

    /**
     * Registers this activity with compressionRegistry; onServiceConnected calls this when it
     * finds the service idle.
     */
    fun takeReportedStatus() {
        compressionRegistry!!.register(this)
    }

    /**
     * Persists single_process_status_active: true when a conversion is started, false on finish or
     * failure.
     */
    fun saveProcessStatus(isSingleProcess: Boolean) {
        PreferenceUtils.save(
            this,
            Boolean::class.java,
            "single_process_status_active",
            isSingleProcess
        )
    }

    /**
     * Prepares the player first, then loads the selected file's thumbnail, center-cropped, into
     * the cover. Only IllegalArgumentException is caught here; other exceptions reach the catch in
     * loadVideo.
     */
    fun setupThumbnail() {
        try {
            setupPlayer(videoUri)
            Glide.with(this)
                .load(
                    getSelectedFile()!!.thumbnail
                )
                .apply(
                    RequestOptions().centerCrop()
                )
                .into(thumbnailView!!)
        } catch (e2: IllegalArgumentException) {
            e2.printStackTrace()
        }
    }

    /**
     * Releases the player and removes pending progress ticks, so progressRunnable does not run
     * against a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        progressHandler!!.removeCallbacks(progressRunnable)
    }

    /**
     * Pausing here lets the progress loop end at its next tick.
     */
    override fun onPause() {
        super.onPause()
        player!!.setPlayWhenReady(false)
    }

    /**
     * Runs after onCreate, so compressionOptions already exists when loadVideo sets its duration.
     * Views are found first, then the player is built, then loadVideo runs; the cancel button
     * opens a confirmation dialog.
     */
    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        playerView = findViewById(app.video.converter.R.id.player_view_lib)
        playButton = findViewById(app.video.converter.R.id.iv_play)
        rangeSeekbar = findViewById(app.video.converter.R.id.range_seek_bar)
        startTimeText = findViewById(app.video.converter.R.id.txt_start_duration)
        endTimeText = findViewById(app.video.converter.R.id.txt_end_duration)
        progressSeekbar = findViewById(app.video.converter.R.id.seekbar_controller)
        // Exactly eight views, the count setupSeekbars divides the duration by.
        thumbnails = arrayOf<ImageView>(
            findViewById(app.video.converter.R.id.image_one),
            findViewById(app.video.converter.R.id.image_two), findViewById(
                app.video.converter.R.id.image_three
            ), findViewById(app.video.converter.R.id.image_four),
            findViewById(app.video.converter.R.id.image_five), findViewById(
                app.video.converter.R.id.image_six
            ), findViewById(app.video.converter.R.id.image_seven),
            findViewById(app.video.converter.R.id.image_eight)
        )
        progressHandler = Handler()
        try {
            // If this throws, player stays null and the error is only printed; the !! uses in
            // loadVideo then fail inside its own catch.
            player = ExoPlayerFactory.newSimpleInstance(
                this,
                DefaultRenderersFactory(this),
                DefaultTrackSelector(AdaptiveTrackSelection.Factory()),
                DefaultLoadControl()
            )
            playerView!!.setResizeMode(0)
            playerView!!.setPlayer(player)
            // Passing true lets the player handle audio focus for this movie playback.
            player!!.setAudioAttributes(
                AudioAttributes.Builder().setContentType(
                    C.CONTENT_TYPE_MOVIE).setUsage(
                    C.USAGE_MEDIA).build(
                ), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadVideo()
        cropProgressView = findViewById(app.video.converter.R.id.layout_view_crop_progress)
        cancelButton = findViewById(app.video.converter.R.id.btn_cancel)
        backButtonProgress = findViewById(app.video.converter.R.id.btn_back_progress)
        // The back button of the progress view stays hidden during a trim.
        backButtonProgress!!.setVisibility(View.GONE)
        progressBar = findViewById(app.video.converter.R.id.progress_bar)
        processedCounter = findViewById(app.video.converter.R.id.tv_processed_counter)
        compressionName = findViewById(app.video.converter.R.id.tv_compression_name)
        // This screen hides the add-to-queue option.
        findViewById<TextView>(app.video.converter.R.id.btn_addtoqueue).setVisibility(View.GONE)
        cancelButton!!.setOnClickListener {
            val dialog = Dialog(this@ActVideoTrimmer, app.video.converter.R.style.ThemeWithCorners)
            dialog.setContentView(app.video.converter.R.layout.layout_custom_dialog)
            val titleText: TextView = dialog.findViewById(app.video.converter.R.id.tv_title)
            val contentText: TextView = dialog.findViewById(app.video.converter.R.id.tv_content)
            val yesButton: AppCompatButton = dialog.findViewById(app.video.converter.R.id.btn_next)
            val noButton: AppCompatButton =
                dialog.findViewById(app.video.converter.R.id.btn_negative)
            titleText.setText(resources.getString(app.video.converter.R.string.warning))
            contentText.setText(
                resources.getString(
                    app.video.converter.R.string.cancel_all_process_msg
                )
            )
            yesButton.setText(getResources().getString(app.video.converter.R.string.yes))
            noButton.setText(getResources().getString(app.video.converter.R.string.no))
            // The yes button passes type 0 and the no button type 1 to CancelDialogClickListener,
            // each with this activity and the dialog.
            yesButton.setOnClickListener(CancelDialogClickListener(0, this@ActVideoTrimmer, dialog))
            noButton.setOnClickListener(CancelDialogClickListener(1, this@ActVideoTrimmer, dialog))
            dialog.show()
        }
    }

    /**
     * Reads the launch mode, loads the top banner for non-subscribers, prepares the job builder
     * and binds at once on a notification launch. The trim button here starts the trim flow.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The screen stays on while this activity is visible, for the preview and the conversion
        // progress alike.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(app.video.converter.R.layout.act_video_trimmer)
        // A notification launch reads no SELECTED_FILE; its input comes from the bound service in
        // onServiceConnected.
        fromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION_KEY", false)
        if (!fromNotification) {
            mediaFile = getIntent().getParcelableExtra<Parcelable>("SELECTED_FILE") as MediaFile
        }
        if (!fromNotification) {
            inputPath = getSelectedFile()!!.path
        }
        compressionRegistry = getAppComponent()!!.compressionRegistry()
        bannerContainer = (findViewById(app.video.converter.R.id.banner_container_videotrim))

        bannerAdContainer = findViewById(app.video.converter.R.id.default_banner_ad_container_video_trim)
        shimmerBanner = bannerAdContainer!!.findViewById(app.video.converter.R.id.shimmer_container_50)
        shimmerBanner!!.startShimmer()
        nativeAdContainer = findViewById(app.video.converter.R.id.native_container_process)
        squareAdContainer = findViewById(app.video.converter.R.id.default_banner_ad_container_progress)
        val activeNetworkInfo =
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).getActiveNetworkInfo()
        // Without an active connection, the square ad area is hidden before any ad is requested.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            squareAdContainer!!.setVisibility(View.GONE)
        }
        shimmerSquare = squareAdContainer!!.findViewById(app.video.converter.R.id.shimmer_container_square)
        val sharedPreferences =
            MyApplication.getInstance()!!.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
        // Subscribers, marked by the is_sunscribed preference, get no top banner; the shimmer is
        // stopped and the container hidden.
        if (!sharedPreferences.getBoolean("is_sunscribed", false)) {
            val userProFile: SharedPreferences = MyApplication.getInstance()!!.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
            if (!userProFile.getBoolean("is_sunscribed", false)) {
                AdManager.loadBanner(
                    this,
                    bannerContainer,
                    shimmerBanner,
                    SetAdData.BANNER_ID_1,
                    SetAdData.BANNER_ID_2,
                    SetAdData.BANNER_ID_3,
                    SetAdData.SHOW_BANNER_VIDEO_TRIM_ACTIVITY,
                    AdSize.BANNER, null
                )
            } else {
                shimmerBanner?.stopShimmer()
                bannerAdContainer?.setVisibility(View.GONE)
            }
        } else {
            shimmerBanner!!.stopShimmer()
            bannerAdContainer!!.setVisibility(View.GONE)
        }
        emptyMessageView = findViewById(app.video.converter.R.id.ry_list_empty_message)
        findViewById<View>(app.video.converter.R.id.btn_empty_back).setOnClickListener(
            FinishClickListener(
                0,
                this
            )
        )
        // compressionOptions has to exist before onPostCreate calls loadVideo, which sets its
        // duration.
        val compressingFileInfoBuilder = CompressingFileInfo.CompressingFileInfoBuilder()
        compressionOptions = compressingFileInfoBuilder
        if (!fromNotification) {
            compressingFileInfoBuilder.inputPath = getSelectedFile()!!.path
        }
        thumbnailView = findViewById(app.video.converter.R.id.img_thumb)
        thumbnailContainer = findViewById(app.video.converter.R.id.card_thumb_container)
        // A notification launch binds at once, so onServiceConnected can take over the running
        // job.
        if (fromNotification) {
            bindService(
                Intent(this, VideoConverterService::class.java),
                this,
                Context.BIND_AUTO_CREATE
            )
        }
        findViewById<View>(app.video.converter.R.id.btn_back).setOnClickListener(
            FinishClickListener(
                1,
                this
            )
        )
        trimButton = findViewById(app.video.converter.R.id.btn_trim)
        // Pauses the preview and selects mode 0. For non-subscribers, trimVideo runs only when the
        // interstitial callback completes, after the next interstitial starts loading.
        trimButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                player!!.setPlayWhenReady(false)
                trimMode = 0
                val sharedPreferences1: SharedPreferences = MyApplication.getInstance()!!.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
                if (!sharedPreferences1.getBoolean("is_sunscribed", false)) {
                    AdManager.showInterstitial(this@ActVideoTrimmer, SetAdData.SHOW_INTER_VIDEO_TRIM_ACTIVITY, object : AdManager.AdCallback {

                        override fun onComplete() {
                            AdManager.loadInterstitial(this@ActVideoTrimmer, SetAdData.INTERSTITIAL_ID_1, SetAdData.INTERSTITIAL_ID_2, SetAdData.INTERSTITIAL_ID_3, SetAdData.INTERSTITIAL_TIMER)
                            trimVideo()
                        }
                    })
                } else {
                    trimVideo()
                }
            }
        })
    }

    /**
     * Mode 0 opens the file name dialog on the UI thread with a default output path built from
     * inputPath. Mode 1 binds to the service, and onServiceConnected starts the job if the service
     * is idle. Other modes do nothing.
     */
    fun trimVideo() {
        if (trimMode != 0) {
            if (trimMode == 1) {
                bindService(
                    Intent(this, VideoConverterService::class.java),
                    this,
                    Context.BIND_AUTO_CREATE
                )
                cancelNotification()
            }
        } else {
            runOnUiThread(
                FileNameDialogRunnable(
                    this,
                    MediaUtils.getOutputPath(this, Uri.parse(inputPath))
                )
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result other than PERMISSION_GRANTED counts as denied. An empty result array counts
        // as granted and reloads the video.
        if (requestCode == 115) {
            var granted = true
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                }
            }
            if (granted) {
                loadVideo()
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * If a SUCCESS status is already stored, the move to the player runs again with success false,
     * which skips the content provider insert and the media scan.
     */
    override fun onResume() {
        super.onResume()
        if (compressingFileInfo != null && compressingFileInfo!!.status == ConversionStatus.SUCCESS) {
            onFinished(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Once a trim has started, or a notification launch has bound, rebinding reattaches the
        // listener that onStop removed.
        if (trimStarted || (fromNotification && converterService != null)) {
            bindService(
                Intent(this, VideoConverterService::class.java),
                this,
                Context.BIND_AUTO_CREATE
            )
            cancelNotification()
        }
    }

    override fun onBindingDied(name: ComponentName) {

    }

    override fun onNullBinding(name: ComponentName) {

    }

    /**
     * Detaches the listener before unbinding, so the service stops calling into a stopped
     * activity; onProgress reattaches it if it is found null while bound. Unbind failures are only
     * printed.
     */
    override fun onStop() {
        super.onStop()
        if (converterService != null) {
            converterService!!.listener = null
        }
        if (converterService != null) {
            try {
                unbindService(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cancelNotification()
    }

    /**
     * If the service is already converting, adopts its job, paths and uri. In every case the
     * activity becomes the listener. If the service is idle and no trim has started, with no
     * notification launch, it starts a new trim from trimStart to trimEnd.
     */
    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        val service = (iBinder as VideoConverterService.ConverterBinder).service
        converterService = service
        if (service.converting) {
            compressingFileInfo = converterService!!.currentFileInfo
            inputPath = compressingFileInfo!!.inputPath
            videoUri = Uri.parse(
                compressingFileInfo!!.inputPath
            )
            outputPath = compressingFileInfo!!.outputPath
            // onPostCreate's loadVideo ran before a notification launch knew its video.
            if (fromNotification && videoDuration == 0L) loadVideo()
        }
        converterService!!.listener = this
        // An idle service registers the activity with compressionRegistry when the launch came
        // from a notification or processing has not finished.
        if (!converterService!!.converting && (fromNotification || !processingFinished)) {
            takeReportedStatus()
        }
        // These branches only register again, while the service is idle and processing is
        // unfinished. A first bind from trimVideo with an idle service falls through to the start
        // branch.
        if (converterService!!.converting || fromNotification || trimStarted) {
            if (!converterService!!.converting && !fromNotification && !processingFinished) {
                takeReportedStatus()
            } else if (!converterService!!.converting && fromNotification && !processingFinished) {
                takeReportedStatus()
            }
        } else {
            // Starts a new job. retryCount counts this attempt, trimStarted stops later binds from
            // starting a second job, and starting the service lets it outlive this binding.
            compressingFileInfo!!.retryCount++
            trimStarted = true
            startConverterService()
            if (useFfmpegCommand) {
                Log.v("ActVideoTrimmer", "sourcePath::$videoUri")
                cropProgressView!!.setVisibility(View.VISIBLE)
                loadSquareBannerAd()
                // Putting -ss before -i seeks the input to trimStart, and -t keeps trimEnd -
                // trimStart, so a selection of 10 to 25 copies 15 s. -c copy copies the streams
                // without re-encoding, -async 1 syncs audio timestamps, and -strict -2 allows
                // experimental encoders.
                converterService!!.startConversion(
                    arrayOf(
                        "-ss",
                        MediaUtils.formatCommandTime(trimStart),
                        "-i",
                        videoUri.toString(),
                        "-t",
                        MediaUtils.formatCommandTime(trimEnd - trimStart),
                        "-async",
                        "1",
                        "-strict",
                        "-2",
                        "-c",
                        "copy",
                        outputPath
                    ),
                    compressingFileInfo!!
                )
                // Shows the service's notification with an intent back to this activity, then
                // marks a single process as active.
                converterService!!.showNotification(Intent(this, ActVideoTrimmer::class.java))
                saveProcessStatus(true)
            } else {
                var seconds = 0L
                val prefix = getString(
                    app.video.converter.R.string.txt_smaller
                ) + " "
                val secondsPerHour = 3600
                val hours = seconds / secondsPerHour
                seconds -= (secondsPerHour * hours)
                val minutes = seconds / 60
                seconds -= (60 * minutes)
                val timeInFormat = if (hours != 0L) {
                    "$hours Hrs " + (if (minutes != 0L) "$minutes Mins " else "") + (if (seconds != 0L) "$seconds Secs " else "")
                } else if (minutes != 0L) {
                    "$minutes Mins " + (if (seconds != 0L) "$seconds Secs " else "")
                } else {
                    "$seconds Secs "
                }
                Log.v("TrimmerUtils", timeInFormat)
                Toast.makeText(this, prefix + timeInFormat, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {

    }

    /**
     * Cleans up through FileCleanupHelper and marks processing finished; unlike onFailure, it
     * neither stops the service nor changes any view.
     */
    override fun onCancelled() {
        FileCleanupHelper.cleanup()
        processingFinished = true
    }

    fun onUpdate() {

    }

    /**
     * Clears the active-process flag, stops the service and the ffmpeg statistics, and replaces
     * the progress view with the empty-message view.
     */
    override fun onFailure(cancelled: Boolean, errorMessage: String?) {
        saveProcessStatus(false)
        stopConverterService()
        cropProgressView!!.setVisibility(View.GONE)
        emptyMessageView!!.setVisibility(View.VISIBLE)
        processingFinished = true
    }

    /**
     * Clears the flag and stops the service first. Only success true records the result, and then
     * VideoPlayActivity opens with outputPath.
     */
    override fun onFinished(success: Boolean) {
        saveProcessStatus(false)
        stopConverterService()
        processingFinished = true
        if (success) {
            // Records the output and input paths through CustomContentProvider; the size and
            // resolution columns are left as empty strings.
            val contentValues = ContentValues()
            contentValues.put("file_path", compressingFileInfo!!.outputPath)
            contentValues.put("input_file_path", compressingFileInfo!!.inputPath)
            contentValues.put("inputresolution", "")
            contentValues.put("inputfilesize", "")
            contentValues.put("outputfilesize", "")
            contentValues.put("outputresolution", "")
            getContentResolver().insert(
                CustomContentProvider.CONTENT_URI,
                contentValues
            )
            try {
                // The media scanner broadcast asks the system to index the new file so that media
                // queries can find it.
                val parse = Uri.fromFile(File(compressingFileInfo!!.outputPath))
                sendBroadcast(
                    Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        parse
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Passes whether this was a notification launch on to VideoPlayActivity, then finishes
        // this activity.
        Intent(this, VideoPlayActivity::class.java).apply {
            putExtra("video_path", outputPath)
            putExtra("startedFromNotification", fromNotification)
            startActivity(this)
            finish()
        }
    }

    /**
     * Computes the percent first; all view work is posted with runOnUiThread, so a call from a
     * worker thread is also handled.
     */
    override fun onProgress(progress: Long, total: Long) {
        // The progress is scaled against compressingFileInfo.duration, so both must use the same
        // unit.
        val percent = ProgressCalculator.calculatePercent(
            progress,
            compressingFileInfo!!.duration
        ).toInt()
        runOnUiThread {
            // Restores the listener that onStop cleared once progress reaches the activity again.
            if (converterService != null && converterService!!.listener == null) {
                converterService!!.listener = this@ActVideoTrimmer
            }
            if (cropProgressView == null) {
                setLayout_view_crop_progress(findViewById(app.video.converter.R.id.layout_view_crop_progress))
            }
            // The first update after the progress view was hidden shows it and loads the square ad
            // 100 ms later; further updates only move the bar.
            if (cropProgressView != null && cropProgressView!!.getVisibility() != View.VISIBLE) {
                cropProgressView!!.setVisibility(View.VISIBLE)

                Handler(Looper.getMainLooper())
                    .postDelayed({
                        loadSquareBannerAd()
                    }, 100)
            }
            progressBar!!.setProgress(percent)
            // Locale.US keeps the digits fixed whatever the device locale, so 42 shows as 42%.
            processedCounter!!.setText(
                String.format(
                    Locale.US,
                    "%d%%",
                    *arrayOf<Any>(percent)
                )
            )
        }
    }

    fun setLayout_view_crop_progress(view: View?) {
        cropProgressView = view
    }

    /**
     * On a notification launch whose service is unbound or idle, or whose error view is shown,
     * back returns to FilePickerActivity for VIDEO_TRIM in a cleared task. Otherwise back finishes
     * only when no service is bound or the service is idle, so it does nothing during a
     * conversion.
     */
    override fun onBackPressed() {
        if (fromNotification && (converterService == null || !converterService!!.converting || emptyMessageView!!.getVisibility() == View.VISIBLE)) {
            Intent(this, FilePickerActivity::class.java).apply {
                MyApplication.getInstance()!!.setFeature(MyApplication.Feature.VIDEO_TRIM)
                putExtra("FROM_NOTIFICATION_KEY", fromNotification)
                // On a notification launch getSelectedFile() returns null, so this extra is null.
                putExtra("SELECTED_FILE", getSelectedFile())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(this)
                finish()
            }
        } else {
            // Without a bound service the activity finishes at once; the next check is then false
            // and does not finish it a second time.
            if (converterService == null) {
                finish()
                super.onBackPressed()
            }
            if (converterService != null && !converterService!!.converting) {
                finish()
                super.onBackPressed()
            }
        }
    }

    companion object {
        @JvmField
        val defaultIndex: Int = 0

        /**
         * Reached through PlaybackToggleListener from both the play button and the video surface.
         */
        @JvmStatic
        fun togglePlayback(trimmer: ActVideoTrimmer) {
            try {
                // There are three cases. After playback ended, it rewinds to trimStart, stays
                // paused and stops the loop. While playing, the position snaps to the whole
                // second in currentPositionSec, so 12.7 s resumes from 12,000 ms. Otherwise it
                // restarts from trimStart if past trimEnd and starts the progress loop.
                if (trimmer.playbackEnded) {
                    trimmer.player!!.seekTo(trimmer.trimStart * 1000)
                    trimmer.player!!.setPlayWhenReady(false)
                    trimmer.playButton!!.setVisibility(View.VISIBLE)
                    trimmer.thumbnailContainer!!.setVisibility(View.VISIBLE)
                    if (trimmer.progressHandler != null && trimmer.progressRunnable != null) {
                        trimmer.progressHandler!!.removeCallbacks(trimmer.progressRunnable!!)
                    }
                    return
                }
                if (trimmer.player!!.getPlayWhenReady()) {
                    trimmer.player!!.setPlayWhenReady(!trimmer.player!!.getPlayWhenReady())
                    trimmer.player!!.seekTo(trimmer.currentPositionSec * 1000)
                    trimmer.playButton!!.setVisibility(View.VISIBLE)
                    if (trimmer.progressHandler != null && trimmer.progressRunnable != null) {
                        trimmer.progressHandler!!.removeCallbacks(trimmer.progressRunnable!!)
                    }
                    return
                }
                // Only a position strictly past trimEnd rewinds; a position equal to trimEnd
                // resumes in place.
                if (trimmer.currentPositionSec - trimmer.trimEnd > 0) {
                    trimmer.player!!.seekTo(trimmer.trimStart * 1000)
                }
                trimmer.player!!.setPlayWhenReady(!trimmer.player!!.getPlayWhenReady())
                trimmer.playButton!!.setVisibility(View.GONE)
                // Running the loop at once updates the seekbar and begins the one-second reposts.
                trimmer.progressRunnable!!.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Takes whole seconds and seeks in milliseconds, so 7 seeks to 7000 ms.
         */
        @JvmStatic
        fun seekToPosition(trimmer: ActVideoTrimmer, seconds: Long) {
            trimmer.player!!.seekTo(seconds * 1000)
        }
    }

}
