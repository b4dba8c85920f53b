/*
 * Plays one audio file named by the "audio_path" extra, showing its name, path, size, thumbnail,
 * time label and seek bar, with share buttons and a native ad for users without the subscribed
 * flag. onCreate starts two threads: one reads the file size, the other prepares a MediaPlayer
 * and, on the UI thread, stores it, sizes the seek bar and closes the loading dialog. Only then
 * does the play button work: startPlayback toggles between starting the player, with a runnable
 * refreshing label and bar each second, and pausePlayback. When a track ends, a freshly prepared
 * player for the same file replaces and releases the old one.
 */
package app.video.converter.activity

import android.app.AlertDialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.ProgressCalculator

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import thirdparty.ads.helper.AdManager

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

class AudioPlayActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Each tap goes through startPlayback(0L), which starts or pauses depending on the playing
     * flag.
     */
    private val playClickListener: PlayClickListener = PlayClickListener()
    var adContainer: View? = null
    private var audioFile: File? = null
    private var audioPath: String? = null
    /**
     * Caches views by resource id so that onResume looks up the native ad container only on its
     * first call.
     */
    val nativeViewCache: MutableMap<Int, View?> = HashMap<Int, View?>()
    private var durationView: TextView? = null
    private var fileNameView: TextView? = null
    public var fileSizeView: TextView? = null
    private var isReady: Boolean = false
    /**
     * Created in onCreate on the UI thread; the seek bar listener and PlayerLoaderThread's error
     * path post to it.
     */
    private var mainHandler: Handler? = null
    /**
     * Null until DurationLoaderThread has prepared a player; PlayerLoaderThread swaps in a new one
     * after each completion. Both assignments happen on the UI thread.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playButton: ImageView? = null
    /**
     * Replaced with a new Handler on every start in startPlayback; the progress runnable keeps
     * reposting itself only while this is non-null.
     */
    var playbackHandler: Handler? = null
    /**
     * True from a successful start until pausePlayback; it decides whether startPlayback starts or
     * pauses and which icon the play button shows.
     */
    private var playing: Boolean = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Rebuilt on each start; it reads the fields when it runs, so it refreshes from whatever
     * mediaPlayer currently holds.
     */
    private var progressRunnable: Runnable? = null
    private var seekBar: SeekBar? = null
    /**
     * Time of the last accepted share tap, on the elapsedRealtime clock, for the one-second
     * debounce.
     */
    private var lastClickTime: Long = 0
    /**
     * Set from the "startedFromNotification" extra; onBackPressed uses it to choose between going
     * to the home screen and a normal back.
     */
    private var startedFromNotification: Boolean? = null
    private var photoView: ImageView?= null

    private inner class PlayClickListener : View.OnClickListener {
        override fun onClick(sender: View) {
            startPlayback(0L)
        }
    }

    private object PreparedListener : MediaPlayer.OnPreparedListener {
        /**
         * Empty: the players here are prepared with the blocking prepare() call in the loader
         * threads, so nothing waits on this callback.
         */
        override fun onPrepared(mPlayer: MediaPlayer?) {}
    }

    var shimmerLayout: ShimmerFrameLayout? = null

    /**
     * Stops only a playing player, then releases it so its native resources are freed before the
     * references are dropped.
     */
    public override fun onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying()) mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
        // The progress runnable checks mediaPlayer for null, so clearing it stops that runnable
        // from reading the player. It reposts only while playbackHandler is set, so its chain ends.
        playbackHandler?.removeCallbacksAndMessages(null)
        playbackHandler = null
        mediaPlayer = null
        super.onDestroy()
    }

    /**
     * Pausing here keeps the audio from playing on after the screen leaves the foreground, and
     * resets the play icon.
     */
    public override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    /**
     * Runs on every resume: with the "is_sunscribed" flag unset, it asks AdManager for a native ad
     * in the cached container with the shimmer placeholder; with it set, it stops the shimmer and
     * hides the banner container. shimmerLayout is assigned at the end of onCreate, which runs
     * before the first onResume.
     */
    public override fun onResume() {
        super.onResume()
        val context: MyApplication? = MyApplication.instance
        val sharedPrefs1: SharedPreferences =
                context!!.getSharedPreferences("video_compressor_shared_pref", 0)
        if (!sharedPrefs1.getBoolean("is_sunscribed", false)) {
            // The first resume finds the container and stores it in nativeViewCache; later resumes
            // reuse the stored view.
            var nativeContainer: View? = nativeViewCache.get(R.id.native_container_audio_play)
            if (nativeContainer == null) {
                nativeContainer = this.findViewById(R.id.native_container_audio_play)
                nativeViewCache.put(R.id.native_container_audio_play, nativeContainer)
            }
            AdManager.loadNativeAd(
                    this,
                    nativeContainer as LinearLayout?,
                    shimmerLayout,
                    SetAdData.NATIVE_ID_1,
                    SetAdData.NATIVE_ID_2,
                    SetAdData.NATIVE_ID_3,
                    SetAdData.SHOW_NATIVE_AUDIO_PLAY_ACTIVITY,
                    R.layout.admob_layout_300dp_new,
                    null
            )
        } else {
            shimmerLayout?.stopShimmer()
            adContainer?.setVisibility(View.GONE)
        }
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.activity_audio_play)
        // The banner container is hidden up front when there is no active connected network.
        val cm: ConnectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.getActiveNetworkInfo()
        val isConnected: Boolean = activeNetwork != null && activeNetwork.isConnected()
        adContainer = findViewById(R.id.default_banner_ad_container_audio_play)
        if (!isConnected) {
            adContainer!!.setVisibility(View.GONE)
        }
        val policyBuilder = StrictMode.VmPolicy.Builder()
        policyBuilder.detectFileUriExposure()
        StrictMode.setVmPolicy(policyBuilder.build())
        durationView = findViewById(R.id.tv_audio_duration) as TextView?
        audioPath = getIntent().getStringExtra("audio_path")
        startedFromNotification = getIntent().getBooleanExtra("startedFromNotification", false)
        // Cancels this app's notification with that id each time the screen is created.
        val notificationManager: NotificationManager =
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1001)
        val inputFilePath: String? = getIntent().getStringExtra("inputfilepath")
        // Index 0 goes to the home screen; index 1 acts as the back button (see
        // ActionClickListener).
        findViewById<View>(R.id.btn_home).setOnClickListener(ActionClickListener(0))
        mainHandler = Handler()
        playButton = findViewById(R.id.iv_audio_play) as ImageView?
        if (playButton != null) playButton!!.setOnClickListener(playClickListener)
        // Progress and max are both in milliseconds, since DurationLoaderThread sets max to the
        // player's duration.
        seekBar = findViewById(R.id.seek_audio_play) as SeekBar?
        if (seekBar != null) seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Seeking happens only when the thumb is released, and mediaPlayer must already be set
            // by DurationLoaderThread. While playing, a run of the progress runnable is queued 100
            // ms later so the label and bar show the new position without waiting for the next
            // one-second tick.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediaPlayer!!.seekTo(seekBar.getProgress())
                if (mediaPlayer!!.isPlaying()) {
                    try {
                        if (mainHandler != null) {
                            mainHandler!!.removeCallbacks(progressRunnable!!)
                        }
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                    if (mainHandler != null) {
                        mainHandler!!.postDelayed(progressRunnable!!, 100)
                    }
                }
            }
        })
        run {
            fileNameView = findViewById(R.id.tv_file_name) as TextView?
            if (fileNameView != null) {
                // For "/storage/emulated/0/Music/song.mp3" the name is "song": start is one past
                // the last slash and end is the last dot. With no dot, or a dot only at index 0,
                // end becomes the whole length. A null path, or a last dot lying before the last
                // slash as in "/a.b/c", makes substring throw, and the label shows an empty name.
                var name = ""
                try {
                    // file name without folder and extension
                    var start = audioPath!!.lastIndexOf('/') + 1
                    var end = audioPath!!.lastIndexOf('.')
                    // With no slash, lastIndexOf gives -1, so start is 0 either way.
                    if (start <= 0) start = 0
                    if (end <= 0) end = audioPath!!.length
                    name = audioPath!!.substring(start, end)
                } catch (ex: Exception) {
                }
                fileNameView!!.setText(name)
            }
        }
        // Computed on the UI thread and written at the end of onCreate; SizeLoaderThread computes
        // the same text again in the background.
        val fileSize: String = ProgressCalculator.formatSize(FileCleanupHelper.getFileSize(audioPath))

        // Does nothing here: playing is false and mediaPlayer is still null, and even with a
        // player the -1 position returns early without starting.
        startPlayback(-1L)
        // PlayerLoaderThread reads this File to rebuild the player after each completion.
        audioFile = File(audioPath)
        println("file song++" + audioFile!!.getAbsolutePath())
        val endloader: Long = System.currentTimeMillis()

        isReady = true

        setTitle(getTitle())
        val endset: Long = System.currentTimeMillis()

        isReady = true
        // The cancelable loading dialog stays up until DurationLoaderThread dismisses it;
        // cancelling it finishes the activity. It is shown only when the activity is not already
        // finishing.
        progressDialog = ProgressDialog(this, R.style.ProgressBar)
        progressDialog!!.setMessage(getResources().getString(R.string.progress_dialog_loading))
        progressDialog!!.setCancelable(true)
        progressDialog!!.setOnCancelListener(ProgressCancelListener(this))
        if (!isFinishing()) {
            progressDialog!!.show()
        }
        // Both threads start before fileSizeView is looked up; if SizeLoaderThread posts first,
        // its null-checked write does nothing and the direct setText below still fills the label.
        SizeLoaderThread(this).start()
        DurationLoaderThread(this).start()
        fileSizeView = findViewById(R.id.tv_file_size) as TextView?
        photoView = findViewById(R.id.image_photo) as ImageView?

        run { Glide.get(this).requestManagerRetriever.get(this).load(inputFilePath).into(photoView!!) }

        if (fileSizeView != null) fileSizeView!!.setText(fileSize)

        (findViewById(R.id.tv_filepath) as TextView).setText(
            audioPath!!.replace("/storage/emulated/0", "PhoneStorage"),
        )
        // The four app-specific share buttons and the general share button all route to onClick,
        // which switches on the view id.
        findViewById<View>(R.id.btn_share).setOnClickListener(this)
        findViewById<View>(R.id.btn_gmail).setOnClickListener(this)
        findViewById<View>(R.id.btn_whatsapp).setOnClickListener(this)
        findViewById<View>(R.id.btn_facebook).setOnClickListener(this)
        findViewById<View>(R.id.btn_instagram).setOnClickListener(this)
        findViewById<View>(R.id.btn_back).setOnClickListener(ActionClickListener(1))
        shimmerLayout = findViewById(R.id.shimmer_container_300)
    }

    /**
     * Cancels the progress runnable's pending run, reports RESULT_CANCELED to the caller, and
     * shows a dialog that back and outside taps cannot dismiss; its OK button finishes the
     * activity through DialogOkListener. Used when the player fails to start and when the file
     * cannot be read.
     */
    fun showError(e: Exception, messageResId: Int) {
        val message: CharSequence = getResources().getText(messageResId)
        val title: CharSequence = getResources().getText(R.string.alert_title_failure)
        if (playbackHandler != null && progressRunnable != null) {
            playbackHandler!!.removeCallbacks(progressRunnable!!)
        }
        setResult(RESULT_CANCELED, Intent())
        AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, DialogOkListener(this))
                .setCancelable(false)
                .show()
    }

    /**
     * Pauses a playing player and drops the pending progress update before leaving. Opened from a
     * notification, it starts HomeScreenActivity with is_from_splash set and CLEAR_TOP plus
     * NEW_TASK, then finishes, instead of the default back behaviour.
     */
    override fun onBackPressed() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying()) {
                mediaPlayer!!.pause()
                if (progressRunnable != null && playbackHandler != null) {
                    playbackHandler!!.removeCallbacks(progressRunnable!!)
                }
            }
        }
        if (startedFromNotification == true) {
            val intent: Intent = Intent(this, HomeScreenActivity::class.java)
            intent.putExtra("is_from_splash", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Sends the file as an email attachment through a chooser; nothing happens if the file
            // no longer exists, and a toast appears if no app can take the intent.
            R.id.btn_gmail -> {
                val file = File(audioPath)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "message/rfc822"
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    try {
                        startActivity(
                                Intent.createChooser(
                                        emailIntent,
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

            R.id.btn_whatsapp -> {
                shareToApp("com.whatsapp", "Whatsapp")
            }

            R.id.btn_facebook -> {
                shareToApp("com.facebook.katana", "Facebook")
            }

            R.id.btn_instagram -> {
                shareToApp("com.instagram.android", "Instagram")
            }

            // Taps within 1000 ms of the last accepted one are ignored: a tap at 5,000 ms after
            // one at 4,400 ms differs by 600 and returns early.
            R.id.btn_share -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()
                ProgressCalculator.shareFile(this@AudioPlayActivity, audioPath)
            }
        }
    }

    fun shareToApp(pkgName: String, appName: String) {
        val file = File(audioPath)
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))

        share.type = "audio/*"
        share.putExtra(
                Intent.EXTRA_TEXT,
                ("Try out this amazing app from playstore http://play.google.com/store/apps/details?id=" + packageName + " ").trimIndent()
        )
        var isThere = true
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
            isThere = true
        } catch (e: Exception) {
            isThere = false
        }
        if (isThere) {
            share.setPackage(pkgName)
            startActivity(Intent.createChooser(share, "Share via"))
        } else Toast.makeText(
                applicationContext, "Please Install $appName", Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only indices 0 and 1 are created in onCreate; any other index throws on click.
     */
    private inner class ActionClickListener : View.OnClickListener {
        private val buttonIndex: Int

        constructor(buttonIndex: Int) {
            this.buttonIndex = buttonIndex
        }

        override fun onClick(v: View) {
            when (buttonIndex) {
                0 -> {
                    val intent = Intent(this@AudioPlayActivity, HomeScreenActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                1 -> onBackPressed()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Synchronized with startPlayback on the activity. Pauses only a playing player, then clears
     * playing and resets the icon, so it also works when no player is loaded yet.
     */
    @Synchronized
    fun pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying()) {
                mediaPlayer!!.pause()
            }
        }
        playing = false
        updatePlayButton()
    }

    /**
     * Toggles: if playing, it pauses. Otherwise it needs a loaded mediaPlayer, and -1 means return
     * at once; other values are not used as a seek position, so 0 from the play button resumes
     * wherever the player stands. Listeners are set on each start, which also covers a player
     * swapped in by PlayerLoaderThread. A new Handler and progress runnable are made and the
     * runnable runs straight away. Any exception shows play_error.
     */
    @Synchronized
    fun startPlayback(startPosition: Long) {
        if (playing) {
            pausePlayback()
        } else {
            if (mediaPlayer != null) {
                if (startPosition == -1L) {
                    return
                }
                try {
                    mediaPlayer!!.setOnPreparedListener(PreparedListener)
                    mediaPlayer!!.setOnCompletionListener(CompletionListener(this))
                    playing = true
                    mediaPlayer!!.start()
                    playbackHandler = Handler()
                    // Each run writes "position/duration", for example 65,000 of 200,000 ms as
                    // "01:05/03:20", moves the seek bar to the position in ms, and queues itself
                    // 1000 ms later on playbackHandler.
                    progressRunnable = object : Runnable {
                        override fun run() {
                            if (mediaPlayer != null) {
                                if (durationView != null) {
                                    durationView!!.setText(
                                            formatTime(mediaPlayer!!.getCurrentPosition().toLong()) + "/" + formatTime(
                                                    mediaPlayer!!.getDuration().toLong()
                                            )
                                    )
                                }
                                if (seekBar != null) {
                                    seekBar!!.setProgress(mediaPlayer!!.currentPosition)
                                }
                            }
                            if (playbackHandler != null) {
                                playbackHandler!!.postDelayed(progressRunnable!!, 1000)
                            }
                        }
                    }
                    // startPlayback is reached from a click on the UI thread, so this first update
                    // runs immediately rather than after a second.
                    runOnUiThread(progressRunnable)
                    updatePlayButton()
                } catch (ex: Exception) {
                    showError(ex, R.string.play_error)
                }
            }
        }
    }

    fun updatePlayButton() {
        if (playing) {
            playButton?.setImageResource(R.drawable.ic_pause)
        } else {
            playButton?.setImageResource(R.drawable.ic_play_vector)
        }
    }

    /**
     * Keeps a reference to the activity so it can pause and then start PlayerLoaderThread once the
     * track ends.
     */
    private class CompletionListener : MediaPlayer.OnCompletionListener {
        val activity: AudioPlayActivity

        constructor(activity: AudioPlayActivity) {
            this.activity = activity
        }

        /**
         * pausePlayback clears playing and shows the play icon before the replacement player is
         * built in the background.
         */
        override fun onCompletion(mediaPlayer: MediaPlayer) {
            activity.pausePlayback()
            PlayerLoaderThread(this).start()
        }
    }

    private class PlayerLoaderThread : Thread {
        val completionListener: CompletionListener

        constructor(completionListener: CompletionListener) {
            this.completionListener = completionListener
        }

        /**
         * Runs off the UI thread, so the blocking prepare() does not stall the screen. Both UI
         * tasks go through runOnUiThread in order, so the duration label is set before the old
         * player is released and the new one assigned. Only IOException is caught; it posts a
         * read_error toast through mainHandler.
         */
        override fun run() {
            println("Seek test done, creating media player.")
            try {
                var audioFile: File? = null
                val mplayer: MediaPlayer = MediaPlayer()
                audioFile = completionListener.activity.audioFile
                mplayer.setDataSource(audioFile?.getAbsolutePath())
                mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mplayer.prepare()
                val duration: Int = mplayer.getDuration()

                // Show the new player's duration.
                println("time song++" + duration)
                completionListener.activity.runOnUiThread(PlayerUiRunnable(0, this, mplayer))
                // The old player is released and replaced on the UI thread, which reads the field.
                val activity = completionListener.activity
                activity.runOnUiThread { activity.mediaPlayer?.release(); activity.mediaPlayer = mplayer }
            } catch (e: IOException) {
                val handler: Handler? = completionListener.activity.mainHandler
                handler?.post(PlayerUiRunnable(1, this, e))
            }
        }
    }

    /**
     * Index 0 carries the new MediaPlayer and sets the label to its duration alone; index 1
     * carries the IOException, which is not read, and shows a read_error toast. PlayerLoaderThread
     * creates only these two; any other index throws.
     */
    private class PlayerUiRunnable : Runnable {
        private val index: Int
        private val loader: PlayerLoaderThread
        private val payload: Any

        constructor(index: Int, loader: PlayerLoaderThread, payload: Any) {
            this.index = index
            this.loader = loader
            this.payload = payload
        }

        override fun run() {
            when (index) {
                0 -> {
                    // update the duration textview once
                    if (loader.completionListener.activity.durationView != null) {
                        loader.completionListener.activity.durationView!!.setText(
                                formatTime((payload as MediaPlayer).duration.toLong())
                        )
                    }
                }

                1 -> {
                    val status: CharSequence = loader.completionListener.activity.resources
                            .getText(R.string.read_error)
                    Toast.makeText(loader.completionListener.activity, status, Toast.LENGTH_SHORT).show()
                }

                else -> throw NullPointerException()
            }
        }
    }

    /** Cancelling the loading dialog leaves the screen. */
    private class ProgressCancelListener(val activity: AudioPlayActivity) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            activity.finish()
        }
    }

    /** Shows the audio file's size. */
    private class SizeLoaderThread(val activity: AudioPlayActivity) : Thread() {
        /**
         * Formats the size off the UI thread and posts the text back; the write is skipped if
         * fileSizeView is not yet assigned.
         */
        override fun run() {
            val size = ProgressCalculator.formatSize(FileCleanupHelper.getFileSize(activity.audioPath))
            activity.runOnUiThread { activity.fileSizeView?.setText(size) }
        }
    }

    /**
     * Prepares the player for the audio file off the UI thread, then shows its duration, sizes the
     * seek bar and closes the loading dialog. A file that cannot be read shows read_error.
     */
    private class DurationLoaderThread(val activity: AudioPlayActivity) : Thread() {
        /**
         * prepare() blocks, which is why this runs on its own thread. The seek bar max is the
         * duration in ms, matching the units of seekTo and getCurrentPosition. Any Exception
         * dismisses the dialog and shows read_error.
         */
        override fun run() {
            try {
                val player = MediaPlayer()
                player.setDataSource(activity.audioPath)
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player.prepare()
                activity.runOnUiThread {
                    // Assigning on the UI thread means the click and seek handlers, which also run
                    // there, see mediaPlayer only after prepare() has finished.
                    activity.mediaPlayer = player
                    activity.durationView?.setText(formatTime(player.duration.toLong()))
                    activity.seekBar?.max = player.duration
                    activity.progressDialog?.dismiss()
                }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    activity.progressDialog?.dismiss()
                    activity.showError(e, R.string.read_error)
                }
            }
        }
    }

    /** The failure dialog's button closes the screen. */
    private class DialogOkListener(val activity: AudioPlayActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            activity.finish()
        }
    }

    companion object {
        const val FLAG_NONE: Int = 0

        @JvmStatic
        fun formatTime(timeInMillis: Long): String {
            val millisPerSecond: Long = 1000
            if (timeInMillis < millisPerSecond) {
                return String.format("%02d:%02d", 0, 0)
            }
            val seconds: Int = (timeInMillis / millisPerSecond).toInt() % 60
            val minute: Int = (timeInMillis / (60 * 1000)).toInt() % 60
            val hour: Int = (timeInMillis / (60 * 60 * 1000)).toInt() % 24
            return if (hour == 0) {
                String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(timeInMillis) -
                                TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(timeInMillis)
                                ),
                        seconds
                )
            } else String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeInMillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMillis) -
                            TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(
                                            timeInMillis
                                    )
                            ),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMillis) -
                            TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(
                                            timeInMillis
                                    )
                            )
            )
        }
    }
}
