/*
 * Plays one finished video file on a results screen and offers ways to share it. There are two
 * VideoViews: an inline one and a fullscreen one inside a separate layout. They hand playback over
 * to each other through `seekPosition` whenever fullscreen is entered or left. A self-rescheduling
 * `ProgressUpdater` polls whichever view is visible every 100 ms and copies its position and
 * duration into two seek bars and three time labels. The `completed` flag, set on completion and
 * cleared by every play action, stops that polling loop and decides whether leaving fullscreen
 * resumes the inline view. onCreate must bind all views and listeners before any handler can run,
 * because most fields are non-null asserted when used.
 */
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
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData

import com.bumptech.glide.Glide
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.shimmer.ShimmerFrameLayout

import app.video.converter.base.RatingPromptRunnable
import converter.tools.common.models.VideoItem
import app.video.converter.utils.ProgressCalculator

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import thirdparty.ads.helper.AdManager

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Serves as its own click listener for the share icons and the fullscreen play controls. It is
 * also the seek bar listener for the fullscreen bar; the inline bar gets its own anonymous
 * listener in onCreate.
 */
class VideoPlayActivity : AppCompatActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Attached to both VideoViews, but it always reads and seeks the fullscreen view, whichever
     * view actually prepared.
     */
    inner class PreparedListener : OnPreparedListener {
        override fun onPrepared() {
            // Moves the fullscreen view 100 ms in, away from position zero, each time a view
            // finishes preparing.
            findViewById<VideoView>(R.id.videoView_fullscreen)?.seekTo(100)

            // setting progress bar values
            fullscreenSeekBar!!.max = findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!.toInt()
            // The result is discarded here. With equal arguments of, for example, 10,500, it would
            // return 105 × 10 × 1000.
            computeSeekPosition(
                findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!.toInt(),
                findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!.toInt()
            )
            // The labels are filled from the fullscreen view, so they show that view's position
            // and length even when the inline view prepared.
            currentDurationText.text = formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getCurrentPosition()!!)
            totalDurationText.text = formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!)
        }
    }

    /**
     * Attached to both views; it ends the polling loop and returns the screen to its idle state
     * with the thumbnail showing.
     */
    inner class CompletionListener : OnCompletionListener {
        override fun onCompletion() {
            // This flag makes ProgressUpdater skip its body and stop rescheduling. It also stops
            // the back and exit-fullscreen paths from resuming the inline view.
            completed = true
            progressHandler.removeCallbacks(progressRunnable)
            currentDurationText.text =
                formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!)
            totalDurationText.text =
                formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!)
            progressHandler.removeCallbacks(progressRunnable)
            // Loading the same URI into both views again readies them for a fresh play from the
            // start, so the next play tap does not resume at the end.
            videoPath?.let {
                findViewById<VideoView>(R.id.video_view)?.setVideoURI(Uri.parse(videoPath))
                findViewById<VideoView>(R.id.videoView_fullscreen)?.setVideoURI(Uri.parse(videoPath))
            }
            // Brings the thumbnail back over the finished video, along with both play overlays
            // below.
            if (thumbContainer!!.visibility != View.VISIBLE) thumbContainer!!.visibility = View.VISIBLE
            playPauseButton?.visibility = View.VISIBLE
            playButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Video file path taken from the "video_path" extra. Many handlers assert it non-null, and
     * onCreate does so when it builds the path label.
     */
    var videoPath: String? = null
    lateinit var currentDurationText: TextView
    lateinit var totalDurationText: TextView
    /**
     * Last known playback position in milliseconds. It carries the position from one VideoView to
     * the other when fullscreen is entered or left, and it also stores the position picked on
     * either seek bar.
     */
    var seekPosition: Int = 0
    /**
     * True between a completion callback and the next play action. While true, the progress loop
     * does nothing.
     */
    var completed: Boolean = false
    var playPauseButton: ImageView? = null
    var playButton: ImageView? = null
    /**
     * Handler created on the thread that builds the activity, so progressRunnable always runs on
     * the UI thread and can touch views.
     */
    val progressHandler: Handler = Handler()
    /**
     * A single instance is posted and removed throughout. removeCallbacks only cancels posts of
     * this same object, which is why it is kept in a field.
     */
    val progressRunnable: Runnable = ProgressUpdater()
    var fullscreenSeekBar: SeekBar? = null
    var progressBar: SeekBar? = null
    /**
     * Grows by 100 on each updater tick, approximating playing time in milliseconds; nothing in
     * this class reads it.
     */
    var elapsedMillis: Long = 0
    var smallVideoClicker: View? = null
    var nativeAdContainer: LinearLayout? = null
    var videoDurationText: TextView? = null
    var videoViewContainer: RelativeLayout? = null
    var fullVideoLayout: RelativeLayout? = null
    var fullscreenButton: RelativeLayout? = null
    var exitFullscreenButton: RelativeLayout? = null
    lateinit var originalResolutionText: TextView
    lateinit var originalSizeText: TextView
    lateinit var compressedSizeText: TextView
    lateinit var compressedResolutionText: TextView
    /**
     * Time of the last accepted generic share tap, from SystemClock.elapsedRealtime, used to
     * debounce that button.
     */
    var lastClickTime: Long = 0
    /**
     * Defaults to true when the launching intent does not carry the extra. In that case, back
     * navigation opens the home screen instead of just finishing.
     */
    var startedFromNotification: Boolean = true
    var resultContainer: ConstraintLayout? = null
    var pathText: TextView? =null
    var thumbnailImage: ImageView?= null
    var thumbContainer: RelativeLayout ?= null
    var shimmerLayout : ShimmerFrameLayout ?= null

    var bannerAdContainer: View? = null

    companion object {
        /**
         * Formats milliseconds as MM:SS, or HH:MM:SS when hours are present. For example, 125,000
         * gives "02:05" and 3,725,000 (1 h 2 min 5 s) gives "01:02:05".
         */
        fun formatTime(timeMillis: Long): String {
            // Anything under one second, including zero and negative values, shows as "00:00".
            if (timeMillis < 1000) {
                return String.format("%02d:%02d", 0, 0)
            }
            val seconds = (timeMillis / 1000).toInt() % 60
            val minutes = (timeMillis / 60000).toInt() % 60
            // The short form is chosen when the whole-hour count modulo 24 is zero. Minutes are
            // then taken within the current hour, so 59:59 is the largest short value.
            return if ((timeMillis / (1000 * 60 * 60)).toInt() % 24 == 0) {
                String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeMillis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMillis)),
                    seconds
                )
            } else {
                String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeMillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeMillis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMillis)),
                    TimeUnit.MILLISECONDS.toSeconds(timeMillis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMillis))
                )
            }
        }
    }

    /**
     * Cancels any pending update and schedules a new one in 100 ms. This keeps at most one update
     * chain alive, so calling it on every play tap never doubles the polling rate.
     */
    fun resetProgressTimer() {
        try {
            progressHandler.removeCallbacks(progressRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first tick comes 100 ms after a play or seek, which gives the view a moment to start
        // before its position is read.
        progressHandler.postDelayed(progressRunnable,100)
    }

    /**
     * Polls the visible player and mirrors its state into the UI, then posts itself again. The
     * chain ends when `completed` is true or when something calls removeCallbacks.
     */
    inner class ProgressUpdater : Runnable {
        override fun run() {
            // Once playback has completed, the runnable returns without reposting, so the loop
            // ends on its own after the completion callback.
            if (completed == false) {
                // The visibility of the fullscreen layout decides which VideoView is the source of
                // truth for this tick.
                if (fullVideoLayout!!.visibility == View.VISIBLE) {
                    seekPosition =
                        findViewById<VideoView>(R.id.videoView_fullscreen)?.getCurrentPosition()!!.toInt()
                    progressBar!!.max =
                        findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!.toInt()
                    fullscreenSeekBar!!.max =
                        findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!.toInt()
                    // Both branches add exactly the post delay, not the real time between ticks,
                    // so the count drifts if ticks run late.
                    elapsedMillis += 100
                    videoDurationText!!.text =
                        formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getCurrentPosition()!!)
                    currentDurationText.text =
                        formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getCurrentPosition()!!)
                    totalDurationText.text =
                        formatTime(findViewById<VideoView>(R.id.videoView_fullscreen)?.getDuration()!!)
                    // Both bars use the duration as max and the position as progress, so progress
                    // is in milliseconds. For example, at 42,500 of 120,000 both bars sit at about
                    // 35 percent and the labels read "00:42" and "02:00".
                    progressBar!!.progress = seekPosition
                    /*seek bar progress*/
                    fullscreenSeekBar!!.progress = seekPosition
                    /*seek bar progress*/
                    playPauseButton?.visibility = View.INVISIBLE
                    progressHandler.postDelayed(this, 100)
                } else {
                    seekPosition =
                        findViewById<VideoView>(R.id.video_view)?.getCurrentPosition()!!.toInt()
                    progressBar!!.max =
                        findViewById<VideoView>(R.id.video_view)?.getDuration()!!.toInt()
                    fullscreenSeekBar!!.max =
                        findViewById<VideoView>(R.id.video_view)?.getDuration()!!.toInt()
                    elapsedMillis += 100
                    videoDurationText!!.text =
                        formatTime(findViewById<VideoView>(R.id.video_view)?.getCurrentPosition()!!)
                    currentDurationText.text =
                        formatTime(findViewById<VideoView>(R.id.video_view)?.getCurrentPosition()!!)
                    totalDurationText.text =
                        formatTime(findViewById<VideoView>(R.id.video_view)?.getDuration()!!)
                    progressBar!!.progress = seekPosition
                    /*seek bar progress*/
                    fullscreenSeekBar!!.progress = seekPosition
                    /*seek bar progress*/
                    playButton?.visibility = View.INVISIBLE
                    progressHandler.postDelayed(this,100)
                }
            }
        }
    }

    /**
     * Gson TypeToken subclass that captures VideoItem as a reflective type.
     */
    class VideoInfoTypeToken : TypeToken<VideoItem>()

    /**
     * Back first leaves fullscreen if it is showing. Only a second back, from the inline screen,
     * stops playback and leaves the activity.
     */
    override fun onBackPressed() {
        if (fullVideoLayout!!.visibility == View.VISIBLE) {
            findViewById<VideoView>(R.id.videoView_fullscreen)?.pause(false)
            fullVideoLayout!!.visibility = View.GONE
            // The inline view resumes at the position saved by the fullscreen updater only when
            // the video has not finished; a finished video stays on its thumbnail.
            if (completed == false) {
                findViewById<VideoView>(R.id.video_view)?.seekTo(seekPosition.toLong())
                findViewById<VideoView>(R.id.video_view)?.visibility = View.VISIBLE
                findViewById<VideoView>(R.id.video_view)?.start()
                runOnUiThread {
                    playButton?.visibility = View.INVISIBLE
                    if (thumbContainer!!.visibility == View.VISIBLE) thumbContainer!!.visibility =
                        View.GONE
                }
                resetProgressTimer()
                completed = false
            }
        } else {
            // Stopping playback and the updater before leaving keeps the polling loop from
            // touching views of a finishing activity.
            findViewById<VideoView>(R.id.video_view)?.stopPlayback(true)
            progressHandler.removeCallbacks(progressRunnable)

            // The home screen is launched with CLEAR_TOP and NEW_TASK when this screen was opened
            // from a notification, since there may be no earlier screen to return to.
            if (!startedFromNotification) {
                finish()
            } else {
                val intent = Intent(this, HomeScreenActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

        }
    }

    /**
     * Routes the share icons and the fullscreen play/pause targets. The inline player controls
     * have their own listeners in onCreate.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Sends the file as an email-type attachment through a chooser. Nothing happens if the
            // file no longer exists at videoPath.
            R.id.imgmailShare -> {

                val yourFile = File(videoPath)
                if (yourFile.exists()) {

                    val uri = Uri.fromFile(yourFile)
                    val intent = Intent(Intent.ACTION_SEND)
                    // The "message/rfc822" MIME type limits the choices to apps that handle email
                    // messages.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    try {
                        startActivity(Intent.createChooser(intent, "Share via"))
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            this,
                            "No Email client found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            R.id.imgShare -> {
                // Debounce: with taps at 5,000 ms and 5,600 ms, the second is ignored because only
                // 600 ms passed. A tap at 6,100 ms would be accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
                lastClickTime = SystemClock.elapsedRealtime()

                ProgressCalculator.shareVideo(this, videoPath)
            }
            // Each of the three icons targets one fixed package name through shareToApp. If that
            // package is not installed, a toast names the app instead.
            R.id.imgWhatsApp -> {
                shareToApp("com.whatsapp", "Whatsapp")
            }
            R.id.imgFacebook -> {

                shareToApp("com.facebook.katana", "Facebook")
            }
            R.id.imgInstagram -> {

                shareToApp("com.instagram.android", "Instagram")
            }
            // Three targets share one toggle for the fullscreen view. The inline view's equivalent
            // logic sits in its own listeners.
            R.id.list_item_video_clicker,
            R.id.videoView_fullscreen,
            R.id.ivPlayPause -> {
                // Pausing shows the overlay and stops polling, so the bars and labels freeze at
                // the pause point until play resumes.
                if (findViewById<VideoView>(R.id.videoView_fullscreen)?.isPlaying()!!) {

                    findViewById<VideoView>(R.id.videoView_fullscreen)?.pause(false)
                    playPauseButton?.visibility = View.VISIBLE
                    progressHandler.removeCallbacks(progressRunnable)
                } else {


                    // The fullscreen view is made visible before starting, then the updater
                    // restarts and `completed` is cleared so the new ticks are not skipped.
                    if (findViewById<VideoView>(R.id.videoView_fullscreen)?.getVisibility() != View.VISIBLE) findViewById<VideoView>(
                        R.id.videoView_fullscreen
                    )?.setVisibility(View.VISIBLE)
                    findViewById<VideoView>(R.id.videoView_fullscreen)?.start()
                    runOnUiThread { playButton?.visibility = View.INVISIBLE }
                    resetProgressTimer()
                    completed = false
                }
            }
        }
    }

    /**
     * Binds every view, reads the launch extras, attaches all listeners and loads the video into
     * both players. Handlers assert many of these fields non-null, so the views must exist in the
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video_play)

        // The banner container is hidden up front when there is no connected network at creation
        // time. onResume may hide it again for subscribers.
        bannerAdContainer = findViewById(R.id.default_banner_ad_container_video_play)
        //Check whether network connection is available
        var cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetwork = cm.activeNetworkInfo
        var isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected == false) {
            bannerAdContainer!!.visibility = View.GONE
        }

        val builder = StrictMode.VmPolicy.Builder()
        builder.detectFileUriExposure()
        StrictMode.setVmPolicy(builder.build())

        resultContainer = findViewById(R.id.result_container)


        bannerAdContainer = findViewById(R.id.default_banner_ad_container_video_play)
        shimmerLayout = bannerAdContainer!!.findViewById(R.id.shimmer_container_300)
        nativeAdContainer = findViewById(R.id.native_container_share)
        // Later handlers assert this is non-null, and the path label below asserts it right away.
        videoPath = intent.getStringExtra("video_path")

        // Also clears two notifications by their fixed ids, so arriving here removes them from the
        // shade.
        startedFromNotification = intent.getBooleanExtra("startedFromNotification",true)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(1001)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(2001)

        val id = intent.getIntExtra("id",0)
        val typeToken = VideoInfoTypeToken()
        val inputResolution = intent.getStringExtra("inputresolution")
        val inputSize = intent.getStringExtra("inputfilesize")
        val outputSize = intent.getStringExtra("outputfilesize")
        val outputResolution = intent.getStringExtra("outputresolution")
        originalSizeText = findViewById<View>(R.id.tv_size_original) as TextView
        originalResolutionText = findViewById<View>(R.id.tv_original_resolution) as TextView
        compressedSizeText = findViewById<View>(R.id.tv_size_compressed) as TextView
        compressedResolutionText = findViewById<View>(R.id.tv_compressed_resolution) as TextView
        val vFullPath = intent.getStringExtra("inputfilepath")


        // The result panel is hidden when all four extras are null or all four are empty (ignoring
        // case). A mix, such as three empty and one null, shows the panel with whatever text is
        // present.
        if (inputResolution == null && inputSize == null && outputSize == null && outputResolution == null ||
            inputResolution.equals("",true) && inputSize.equals("",true) && outputSize.equals("",true) && outputResolution.equals("",true)

        ) {

            resultContainer!!.visibility = View.GONE


        } else {
            originalSizeText.text = inputSize
            compressedSizeText.text = outputSize

            originalResolutionText.text = inputResolution
            compressedResolutionText.text = outputResolution


        }
        // These five icons route through this activity's onClick.
        findViewById<View>(R.id.imgFacebook).setOnClickListener(this)
        findViewById<View>(R.id.imgWhatsApp).setOnClickListener(this)
        findViewById<View>(R.id.imgInstagram).setOnClickListener(this)
        findViewById<View>(R.id.imgShare).setOnClickListener(this)
        findViewById<View>(R.id.imgmailShare).setOnClickListener(this)

        thumbnailImage =findViewById<ImageView>(R.id.iv_video_thumb)
        thumbContainer = findViewById<RelativeLayout>(R.id.ry_thumb_container)

        pathText = findViewById<View>(R.id.tv_custompath) as TextView
        // Shows the path with the primary storage root replaced by a short label. Other paths are
        // displayed unchanged.
        pathText!!.text = videoPath!!.replace("/storage/emulated/0", "PhoneStorage")

        // Mirrors onBackPressed's fullscreen handling. Outside fullscreen it stops playback and
        // then delegates to onBackPressed for the exit path.
        findViewById<View>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Leaves fullscreen and, unless the video finished, continues inline from
                // seekPosition with a fresh update loop.
                if (fullVideoLayout!!.visibility == View.VISIBLE) {
                    findViewById<VideoView>(R.id.videoView_fullscreen)?.pause(false)
                    fullVideoLayout!!.visibility = View.GONE
                    if (!completed) {
                        findViewById<VideoView>(R.id.video_view)?.seekTo(seekPosition.toLong())
                        findViewById<VideoView>(R.id.video_view)?.visibility = View.VISIBLE
                        findViewById<VideoView>(R.id.video_view)?.start()
                        runOnUiThread { playButton?.visibility = View.INVISIBLE }
                        resetProgressTimer()
                        completed = false
                    }
                } else {
                    findViewById<VideoView>(R.id.video_view)?.stopPlayback(true)
                    progressHandler.removeCallbacks(progressRunnable)
                    onBackPressed()
                    finish()
                }
            }
        })
        videoViewContainer = findViewById<RelativeLayout>(R.id.videoview_container)

        // Tapping the inline video toggles play and pause, unless the file goes to an external
        // player.
        findViewById<VideoView>(R.id.video_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // AVI and M2TS files are opened in an external player
                if (videoPath!!.endsWith("avi") || videoPath!!.endsWith("m2ts")) {
                    // An ACTION_VIEW intent with the file Uri and a video MIME type hands the file
                    // to another app. If no activity can take it, a toast asks the user to choose
                    // another player.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setType("video/*")
                        val pm = this@VideoPlayActivity.packageManager
                        val appList = pm.queryIntentActivities(intent, 0)
                        for (resolveInfo in appList) {
                        }
                        // The data and type are set together, because setType alone would clear
                        // any data already on the intent.
                        intent.setDataAndType(Uri.fromFile(File(videoPath)), "video/*")
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()

                        Toast.makeText(
                            this@VideoPlayActivity,
                            resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // The inline player is never started for these files.
                    return
                }
                // The container must be visible for the inline view to be seen once playback
                // starts.
                if (videoViewContainer!!.getVisibility() != View.VISIBLE)
                    videoViewContainer!!.visibility = View.VISIBLE
                // Pausing shows both play overlays and stops polling. Playing hides them and
                // restarts the loop with `completed` cleared.
                if (findViewById<VideoView>(R.id.video_view)?.isPlaying()!!) {
                    findViewById<VideoView>(R.id.video_view)?.pause(false)
                    playButton?.visibility = View.VISIBLE
                    playPauseButton?.visibility = View.VISIBLE

                    progressHandler.removeCallbacks(progressRunnable)
                } else {
                    // Before the inline view starts, seekPosition is taken from the fullscreen
                    // view's current position.
                    seekPosition =
                        findViewById<VideoView>(R.id.videoView_fullscreen)?.getCurrentPosition()!!.toInt()
                    if (findViewById<VideoView>(R.id.video_view)?.getVisibility() != View.VISIBLE) findViewById<VideoView>(
                        R.id.video_view
                    )?.visibility = View.VISIBLE
                    findViewById<VideoView>(R.id.video_view)?.start()
                    runOnUiThread {
                        playButton?.visibility = View.INVISIBLE
                        playPauseButton?.visibility = View.INVISIBLE
                    }
                    resetProgressTimer()
                    completed = false
                }
            }
        })

        // A second tap target for the inline player, with the same external-player rule and
        // play/pause toggle as the video view itself.
        smallVideoClicker = findViewById(R.id.list_item_video_clicker_small)

        smallVideoClicker!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // AVI and M2TS files are opened in an external player
                if (videoPath!!.endsWith("avi") || videoPath!!.endsWith("m2ts")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setType("video/*")
                        val pm = packageManager
                        val appList = pm.queryIntentActivities(intent, 0)
                        for (resolveInfo in appList) {
                        }
                        intent.setDataAndType(Uri.fromFile(File(videoPath)), "video/*")
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()

                        Toast.makeText(
                            this@VideoPlayActivity,
                            resources.getString(R.string.choose_another_player),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    return
                }
                // Makes the inline container visible before toggling playback.
                if (videoViewContainer!!.visibility != View.VISIBLE)
                    videoViewContainer!!.visibility = View.VISIBLE
                if (findViewById<VideoView>(R.id.video_view)?.isPlaying()!!) {
                    findViewById<VideoView>(R.id.video_view)?.pause(false)
                    playButton?.visibility = View.VISIBLE
                    progressHandler.removeCallbacks(progressRunnable)
                } else {
                    if (findViewById<VideoView>(R.id.video_view)?.getVisibility() != View.VISIBLE) findViewById<VideoView>(
                        R.id.video_view
                    )?.visibility = View.VISIBLE
                    findViewById<VideoView>(R.id.video_view)?.start()
                    runOnUiThread {
                        playButton?.visibility = View.INVISIBLE
                    }
                    resetProgressTimer()
                    completed = false
                }
            }
        })

        // The play overlay also hides the thumbnail before toggling, so the first play reveals the
        // video underneath.
        playButton = (findViewById<View>(R.id.iv_play) as ImageView?).also {
            it?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // AVI and M2TS files are opened in an external player
                    if (videoPath!!.endsWith("avi") || videoPath!!.endsWith("m2ts")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setType("video/*")
                            val pm = packageManager
                            val appList = pm.queryIntentActivities(intent, 0)
                            for (resolveInfo in appList) {
                            }
                            intent.setDataAndType(Uri.fromFile(File(videoPath)), "video/*")
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()

                            Toast.makeText(
                                this@VideoPlayActivity,
                                resources.getString(R.string.choose_another_player),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        return
                    }
                    if (videoViewContainer!!.visibility != View.VISIBLE)
                        videoViewContainer!!.visibility = View.VISIBLE
                    // The thumbnail is hidden only through this button, the back path and
                    // exit-fullscreen; the other inline tap targets leave it as is.
                    if (thumbContainer!!.visibility == View.VISIBLE) thumbContainer!!.visibility =
                        View.GONE

                    if (findViewById<VideoView>(R.id.video_view)?.isPlaying()!!) {
                        findViewById<VideoView>(R.id.video_view)?.pause(false)
                        playButton?.visibility = View.VISIBLE
                        progressHandler.removeCallbacks(progressRunnable)
                    } else {

                        if (findViewById<VideoView>(R.id.video_view)?.getVisibility() != View.VISIBLE) findViewById<VideoView>(
                            R.id.video_view
                        )?.visibility = View.VISIBLE
                        findViewById<VideoView>(R.id.video_view)?.start()
                        runOnUiThread {
                            playButton?.visibility = View.INVISIBLE
                        }
                        resetProgressTimer()
                        completed = false
                    }
                }
            })
        }

        videoDurationText = findViewById(R.id.tv_video_duration)
        // Inline seek bar. Dragging pauses the polling so the updater does not overwrite the thumb
        // position mid-drag.
        progressBar = (findViewById<View>(R.id.play_progress_bar) as SeekBar?).also {
            it!!.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    progressHandler.removeCallbacks(progressRunnable)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    progressHandler.removeCallbacks(progressRunnable)
                    // The view is seeked with the raw progress, which is milliseconds because max
                    // is the duration. seekPosition takes the same milliseconds.
                    seekPosition = seekBar.progress
                    findViewById<VideoView>(R.id.video_view)?.seekTo(seekBar.progress.toLong())

                    // The updater restarts here only when the video is playing. Otherwise a later
                    // play tap restarts it.
                    if (findViewById<VideoView>(R.id.video_view)?.isPlaying()!!) {
                        resetProgressTimer()
                    }
                }

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {

                }
            })

        }
        // Hides fullscreen and hands the position back to the inline view. This is the same steps
        // as the fullscreen branch of back navigation.
        exitFullscreenButton =
            (findViewById<View>(R.id.iv_exitfullscreen) as RelativeLayout?).also {
                it!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The fullscreen view is paused, not stopped, so it keeps its prepared
                        // state for the next time fullscreen is entered.
                        findViewById<VideoView>(R.id.videoView_fullscreen)?.pause(false)
                        fullVideoLayout!!.visibility = View.GONE

                        // If the video finished, the inline view stays idle with the thumbnail
                        // instead of restarting.
                        if (!completed) {
                            findViewById<VideoView>(R.id.video_view)?.seekTo(seekPosition.toLong())
                            findViewById<VideoView>(R.id.video_view)?.visibility = View.VISIBLE
                            findViewById<VideoView>(R.id.video_view)?.start()

                            runOnUiThread {
                                playButton?.visibility = View.INVISIBLE
                                if (thumbContainer!!.visibility == View.VISIBLE) thumbContainer!!.visibility =
                                    View.GONE

                            }
                            resetProgressTimer()
                            completed = false
                        }
                    }
                })
            }
        // Must be set before any handler reads it. Tap handlers can only fire after onCreate
        // returns, so assigning it after the listeners above is enough.
        fullVideoLayout = findViewById(R.id.ly_full_video_play)

        // Enters fullscreen: pauses the inline view, then starts the fullscreen view from
        // seekPosition and restarts the updater, which now reads the fullscreen view.
        fullscreenButton =
            (findViewById<View>(R.id.iv_fullscreen) as RelativeLayout?).also {
                it!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // AVI and M2TS files are opened in an external player
                        if (videoPath!!.endsWith("avi") || videoPath!!.endsWith("m2ts")) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setType("video/*")
                                val pm = packageManager
                                val appList = pm.queryIntentActivities(intent, 0)
                                for (resolveInfo in appList) {
                                }
                                intent.setDataAndType(Uri.fromFile(File(videoPath)), "video/*")
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()

                                Toast.makeText(
                                    this@VideoPlayActivity,
                                    resources.getString(R.string.choose_another_player),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            return
                        }
                        // The inline play overlay is shown again so the inline player looks paused
                        // when fullscreen is left later.
                        findViewById<VideoView>(R.id.video_view)?.pause(false)
                        playButton?.visibility = View.VISIBLE
                        // Both branches perform the same steps, so fullscreen always resumes from
                        // seekPosition whether or not the video had completed.
                        if (!completed) {
                            findViewById<VideoView>(R.id.videoView_fullscreen)?.seekTo(
                                seekPosition.toLong()
                            )
                            findViewById<VideoView>(R.id.videoView_fullscreen)?.start()
                            fullVideoLayout!!.visibility = View.VISIBLE
                            playPauseButton?.visibility = View.INVISIBLE

                            resetProgressTimer()
                            completed = false
                        } else {
                            findViewById<VideoView>(R.id.videoView_fullscreen)?.seekTo(
                                seekPosition.toLong()
                            )
                            findViewById<VideoView>(R.id.videoView_fullscreen)?.start()
                            fullVideoLayout!!.visibility = View.VISIBLE
                            playPauseButton?.visibility = View.INVISIBLE
                            resetProgressTimer()
                            completed = false
                        }
                    }
                })
            }

        // These late-bound labels and the fullscreen bar are used by the prepared listener and the
        // updater, so they are bound before either view gets a URI.
        currentDurationText = findViewById<View>(R.id.tvDuration1) as TextView
        totalDurationText = findViewById<View>(R.id.tvDuration) as TextView
        playPauseButton = (findViewById<View>(R.id.ivPlayPause) as ImageView?)
        fullscreenSeekBar = findViewById<View>(R.id.sbVideo) as SeekBar

        // Both views load the same file. Glide draws a still from that path into the thumbnail
        // that covers the inline player until playback starts.
        if (videoPath != null) {
            findViewById<VideoView>(R.id.videoView_fullscreen)?.setVideoURI(
                Uri.parse(
                    videoPath
                )
            )
            findViewById<VideoView>(R.id.video_view)?.setVideoURI(
                Uri.parse(
                    videoPath
                )
            )

            Glide.with(applicationContext)
                .load(videoPath)
                .into(thumbnailImage!!)

        }

        // This clicker routes to onClick, where it toggles the fullscreen view.
        val videoClicker =
            findViewById<View>(R.id.list_item_video_clicker).apply { this.setOnClickListener(this@VideoPlayActivity) }

        // Listeners are attached after the URI is set. Only the fullscreen view forwards its own
        // taps to onClick.
        findViewById<VideoView>(R.id.videoView_fullscreen)?.setOnPreparedListener(PreparedListener())
        findViewById<VideoView>(R.id.videoView_fullscreen)?.setOnCompletionListener(
            CompletionListener()
        )
        findViewById<VideoView>(R.id.videoView_fullscreen)?.setOnClickListener(this)

        // The inline view gets separate listener instances, but they still update UI from the
        // fullscreen view, as described on PreparedListener.
        findViewById<VideoView>(R.id.video_view)?.setOnPreparedListener(PreparedListener())
        findViewById<VideoView>(R.id.video_view)?.setOnCompletionListener(CompletionListener())

        playPauseButton?.setOnClickListener(this)
        // The fullscreen bar uses the activity's own seek bar callbacks, defined at the end of the
        // class.
        fullscreenSeekBar!!.setOnSeekBarChangeListener(this)

        // Unless the rating flag is set, RatingPromptRunnable is posted to run five seconds after
        // creation.
        val preference = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        if (!preference.getBoolean("isRated", false)) {
            Handler().postDelayed(RatingPromptRunnable(this), 5000)
        }
    }

    /**
     * Shares the video to one app by package name. The share text carries a store link built from
     * this app's package name.
     */
    fun shareToApp(pkg: String, appName: String) {
        val yourFile = File(videoPath)

        val intent = Intent(Intent.ACTION_SEND)
        val uri = Uri.fromFile(yourFile)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "video/*"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Try out this amazing app from playstore http://play.google.com/store/apps/details?id=${applicationContext.packageName} ".trimIndent()
        )

        // getPackageInfo throws when the package is not installed, so reaching the next line means
        // the package exists.
        var packageExists: Boolean = false
        try {
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
            packageExists = true
        } catch (e: Exception) {
            packageExists = false
        }
        // With setPackage applied, the chooser can only show activities of that package.
        if (packageExists == true) {
            intent.setPackage(pkg)
            startActivity(Intent.createChooser(intent, "Share via"))

        } else {

            // When the package is missing, the user is told to install the app named by appName.
            Toast.makeText(applicationContext, "Please Install " + appName, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Stops fullscreen playback and removes the pending update, so the runnable cannot touch views
     * after destruction.
     */
    override fun onDestroy() {
        findViewById<VideoView>(R.id.videoView_fullscreen)?.stopPlayback(true)
        progressHandler.removeCallbacks(progressRunnable)
        super.onDestroy()
    }

    /**
     * Pauses both players and shows their play overlays, so returning to the screen needs a tap to
     * resume.
     */
    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.videoView_fullscreen)?.pause(false)
        findViewById<VideoView>(R.id.video_view)?.pause(false)
        playPauseButton?.visibility = View.VISIBLE
        playButton?.visibility = View.VISIBLE
        // The updater would hide the overlays again; a play tap restarts it.
        progressHandler.removeCallbacks(progressRunnable)
    }

    /**
     * Subscribers get the banner hidden and the shimmer stopped. Everyone else gets a native ad
     * request into the share container on every resume.
     */
    override fun onResume() {
        super.onResume()
        val context = MyApplication.instance
        // The preference key is read exactly as written, so it must match the key used wherever
        // the subscription flag is stored.
        if (context!!.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("is_sunscribed", false)) {

            if (shimmerLayout != null) {
                shimmerLayout!!.stopShimmer()
            }
            if (bannerAdContainer != null) {
                bannerAdContainer!!.visibility = View.GONE
            }

        } else {
            AdManager.loadNativeAd(
                this@VideoPlayActivity, nativeAdContainer, shimmerLayout, SetAdData.NATIVE_ID_1, SetAdData.NATIVE_ID_2, SetAdData.NATIVE_ID_3, SetAdData.SHOW_NATIVE_SHARE_ACTIVITY, R.layout.admob_layout_300dp_new, null
            )


        }


    }

    // Seekbar listeners
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    /**
     * Stops polling while the user drags the fullscreen bar, so the thumb follows the finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        progressHandler.removeCallbacks(progressRunnable)
    }

    /**
     * Seeks only the fullscreen view. The saved seekPosition is what the inline view uses when
     * fullscreen is left.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        progressHandler.removeCallbacks(progressRunnable)
        // The progress is milliseconds, as max is the duration.
        seekPosition = seekBar.progress
        findViewById<VideoView>(R.id.videoView_fullscreen)?.seekTo(seekBar.progress.toLong())

        // Polling restarts only if the view is playing; otherwise the next play tap restarts it.
        if (findViewById<VideoView>(R.id.videoView_fullscreen)?.isPlaying()!!) {
            resetProgressTimer()
        }
    }

    /**
     * Treats progress as a percentage of the duration and rounds down to whole seconds. For
     * example, progress 50 and duration 10,500 give 0.5 × 10 = 5, which returns 5,000.
     */
    fun computeSeekPosition(progress: Int, duration: Int): Int {
        val coeff = progress / 100.0
        // The duration is cut to whole seconds by integer division before scaling, and the product
        // is truncated before multiplying by 1000.
        return (coeff * (duration / 1000)).toInt() * 1000
    }

}
