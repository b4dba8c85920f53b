/*
 * Runs ffmpeg conversions as a foreground service for bound tool screens. startConversion stores
 * the file info, raises a foreground progress notification, starts the converter with this service
 * as its callback, and marks the file ON_PROGRESS in the CompressionRegistry. The converter's
 * callbacks update that notification, forward events to the bound VideoConverterListener, and
 * write the final status to the registry. On success with no listener bound, the result is also
 * saved to the content provider, queued for a media scan and announced in a notification that
 * opens the matching player. A single process-wide FFmpegInstance is created on first use and
 * shared by every FfmpegContext this service creates.
 */
package app.video.converter.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.activity.AudioPlayActivity
import app.video.converter.activity.VideoPlayActivity
import app.video.converter.constants.CustomContentProvider
import app.video.converter.engine.FFmpegInstance
import app.video.converter.enums.ConversionStatus
import app.video.converter.ffmpeg.FfmpegContext
import app.video.converter.model.CompressingFileInfo
import app.video.converter.queue.CompressionRegistry
import app.video.converter.tools.LogWriter
import app.video.converter.util.NotificationHelper
import app.video.converter.utils.ProgressCalculator
import com.arthenica.mobileffmpeg.Config
import videoconverter.app.core.utils.PreferenceUtils
import java.io.File

/*
 * The API the tool screens call (trim, crop, reverse and video-to-audio use these names):
 * bind and cast the binder to ConverterBinder, take ConverterBinder.service; set listener
 * (VideoConverterListener: onProgress, onFinished, onFailure, onCancelled); read converting and
 * currentFileInfo; startConversion(commands, info) to run; showNotification(intent) for the
 * notification's tap; stopConverter() cancels the running ffmpeg; finishService(true) stops the
 * service.
 */

class VideoConverterService : Service(), FfmpegContext.ConverterListener,
    CompressionRegistry.Listener {
    private var notifier: NotificationHelper? = null
    var listener: VideoConverterListener? = null
    /**
     * True from startConversion until success, failure, cancellation or finishService clears it.
     */
    var converting: Boolean = false
    private var converter: FfmpegContext? = null
    private var queue: CompressionRegistry? = null
    /**
     * Set only by startConversion; the callbacks and updateStatus dereference it with !!, so it
     * must be set before they run.
     */
    private var info: CompressingFileInfo? = null
    val currentFileInfo: CompressingFileInfo?
        get() = info
    private val binder: ConverterBinder = ConverterBinder()
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        notifier = NotificationHelper(this)
        val component = (application as MyApplication).appComponent
        // The engine is created once per process; later service instances reuse it and only wrap
        // it in a new FfmpegContext.
        if (FFmpegInstance.instance == null) {
            FFmpegInstance.instance = FFmpegInstance()
            Config.getFFmpegVersion()
        }
        converter = FfmpegContext(FFmpegInstance.instance!!)
        queue = component!!.compressionRegistry()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the running conversion when the service is destroyed.
        converter!!.cancel()
    }

    override fun onUnbind(intent: Intent): Boolean {
        return true
    }

    fun stopConverter() {
        converter!!.cancel()
    }

    /**
     * info is stored first because the foreground notification and every converter callback read
     * it, and startForeground comes before convert so the service is foreground while ffmpeg runs.
     * commands must not be null.
     */
    fun startConversion(commands: Array<out String?>?, fileInfo: CompressingFileInfo) {
        this.info = fileInfo
        startForeground(
            NotificationHelper.NOTIFICATION_ID,
            notifier!!.buildNotification(getString(R.string.app_name), fileInfo.displayName())
        )
        converter!!.convert(commands!!, this)
        converting = true
        updateStatus(ConversionStatus.ON_PROGRESS, null)
    }

    fun updateStatus(status: ConversionStatus, error: String?) {
        info!!.status = status
        info!!.errorMessage = error
        // A registry error is swallowed, so a failing status update cannot break the callback that
        // called it.
        try {
            queue!!.notifyStatus(info!!, this)
        } catch (e: Exception) {
        }
    }

    override fun onCancelled() {
        converting = false
        if (listener != null) {
            listener!!.onCancelled()
        }
        // The service leaves the foreground state but keeps the notification, which the notifier
        // then cancels; no status is written to the registry on this path.
        stopForeground(false)
        notifier!!.cancelNotification()
    }

    /**
     * output must be non-null unless cancelled is true. The FAILED status goes to the registry whether or
     * not a listener is attached; a bound listener takes it at once.
     */
    override fun onFailure(cancelled: Boolean, output: String?) {
        // The first matching substring wins, so output containing both "moov atom not found" and
        // "video: none" gives the corrupted-file message.
        val errorMessage: String = if (cancelled) getString(R.string.conversion_cancelled)
        else if (output!!.contains("no space left on device")) getString(R.string.low_space_error_msg)
        else if (output.contains("moov atom not found")) getString(R.string.corrupted_file_error_msg)
        else if (output.contains("decoder (codec none) not found")) getString(R.string.unsupported_decoder_error_msg)
        else if (output.contains("video: none")) getString(R.string.no_video_stream_error_msg)
        else getString(R.string.conversion_fail_msg)
        converting = false
        // Order matters: the listener is told first, then FAILED goes to the registry, and
        // delivered then clears the registry's report if a listener took it.
        listener?.onFailure(cancelled, errorMessage)
        updateStatus(ConversionStatus.FAILED, errorMessage)
        delivered()
        val outputPath = info!!.outputPath
        try {
            // The log is written on a background thread only when an output path is known.
            outputPath?.let {
                Thread(LogWriter(it)).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgress(progress: Long, total: Long) {
        // The percent shown comes from info.duration, while the listener gets the raw progress and
        // total.
        notifier!!.updateProgress(ProgressCalculator.calculatePercent(progress, info!!.duration).toInt())
        listener?.onProgress(progress, total)
    }

    fun showNotification(intent: Intent?) {
        val notifier = notifier!!
        // The caller's intent must not be null; it is changed in place. setFlags replaces any
        // flags it already had.
        val notificationIntent = intent!!
        notificationIntent.putExtra("FROM_NOTIFICATION_KEY", true)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        notificationIntent.setAction(Intent.ACTION_MAIN)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent slot, replacing its
        // extras with these.
        val pendingIntent =
            PendingIntent.getActivity(notifier.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Only refresh the progress notification if it has been built
        val builder = notifier.builder
        if (builder != null) {
            builder.setContentIntent(pendingIntent)
            val manager = notifier.getManager()!!
            // Reposting under NOTIFICATION_ID replaces the progress notification, so only its tap
            // target changes.
            manager.notify(NotificationHelper.NOTIFICATION_ID, notifier.builder!!.build())
        }
    }

    fun finishService(showNotification: Boolean) {
        converting = false
        if (showNotification) {
            // With true, the foreground state ends and its notification goes with it; either way
            // the notifier's notification is cancelled after stopSelf.
            stopForeground(true)
        }
        stopSelf()
        notifier!!.cancelNotification()
    }

    override fun onSuccess() {
        converting = false
        if (listener != null) {
            // A bound screen only gets onFinished(true); the provider row, the media scan and the
            // result notification below happen only when nothing is bound.
            listener!!.onFinished(true)
        } else {
            // Clears the stored flag "single_process_status_active" for the next screen that
            // checks it.
            PreferenceUtils.save(
                this,
                Boolean::class.java,
                "single_process_status_active",
                false
            )

            // The row records the output and input paths; the resolution and size columns are
            // stored as empty strings.
            val cv = ContentValues()
            cv.put("file_path", info?.outputPath)
            cv.put("input_file_path", info?.inputPath)
            cv.put("inputresolution", "")
            cv.put("inputfilesize", "")
            cv.put("outputfilesize", "")
            cv.put("outputresolution", "")
            contentResolver.insert(
                CustomContentProvider.CONTENT_URI,
                cv
            )

            try {
                // A null output path throws inside this try and is only printed, so the rest of
                // onSuccess still runs.
                val path = info!!.outputPath
                val file = File(path)
                val contentUri = Uri.fromFile(file)
                // The scan broadcast asks the media scanner to index the new file so it appears in
                // media apps.
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                sendBroadcast(mediaScanIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            info?.let {
                val fileName = it.inputPath
                val outputFilePath = it.outputPath
                // The result notification is posted only when both the input and output paths are
                // known.
                if (fileName != null && outputFilePath != null) {
                    val intent: Intent
                    val mNotificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    // Any notification posted under id 2001 is removed before the result is
                    // posted.
                    mNotificationManager.cancel(2001)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val importance = NotificationManager.IMPORTANCE_DEFAULT

                        //NotificationChannel name and description
                        val channel = NotificationChannel(
                            "default",
                            "YOUR_CHANNEL_NAME",
                            importance
                        )
                        channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION")
                        channel.setSound(soundUri, null)
                        channel.enableVibration(true)
                        mNotificationManager.createNotificationChannel(channel)
                    }
                    // The check is case-sensitive: "/x/out.mp3" opens the audio player with both
                    // paths, while "/x/out.MP3" or any other output opens the video player with
                    // only video_path.
                    if (outputFilePath.endsWith(".mp3")) {
                        intent = Intent(this, AudioPlayActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("inputfilepath", fileName)
                        intent.putExtra("audio_path", outputFilePath)
                        intent.putExtra("startedFromNotification", true)
                    } else {
                        intent = Intent(this, VideoPlayActivity::class.java)
                        intent.putExtra("video_path", outputFilePath)
                    }
                    val file = File(fileName)

                    val pendingIntent =
                        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val mBuilder =
                        NotificationCompat.Builder(this, "default")
                    mBuilder.setContentIntent(pendingIntent)
                    mBuilder.priority = Notification.PRIORITY_DEFAULT
                    mBuilder.setSmallIcon(R.drawable.ic_notification)
                    mBuilder.setLargeIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.ic_launcher
                        )
                    )
                    mBuilder.setWhen(System.currentTimeMillis())
                    mBuilder.color = resources.getColor(R.color.colorPrimary)
                    mBuilder.setAutoCancel(true)
                    mBuilder.setOnlyAlertOnce(true)
                    // The title uses the input file's name, not the output's.
                    mBuilder.setContentTitle(file.name)
                    mBuilder.setContentText(getString(R.string.video_convert_success))
                    mBuilder.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
                    val notification = mBuilder.build()
                    notification.defaults = notification.defaults or Notification.DEFAULT_ALL
                    notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
                    notification.defaults = notification.defaults or Notification.DEFAULT_SOUND
                    // The fixed id 1001 means a later success replaces the previous result
                    // notification instead of adding another.
                    mNotificationManager.notify(1001, notification)
                }
            }
        }
        // SUCCESS is written to the registry on both paths, after any notification, and delivered
        // then decides whether the registry keeps it.
        updateStatus(ConversionStatus.SUCCESS, null)
        delivered()
    }

    // A bound screen has already taken the outcome through its listener: the registry keeps a
    // status only for a screen that comes back to the idle service later.
    private fun delivered() {
        if (listener != null) queue?.reported = null
    }

    override fun onQueueChanged() {
    }

    override fun onQueueCleared() {
    }

    /**
     * Clients in the same process take the service object straight from the binder.
     */
    inner class ConverterBinder : Binder() {
        val service: VideoConverterService
            get() = this@VideoConverterService
    }

    interface VideoConverterListener {
        fun onProgress(progress: Long, total: Long)

        /**
         * This class calls onFinished only with true; failures arrive through onFailure, which may
         * also carry cancelled = true.
         */
        fun onFinished(success: Boolean)

        fun onFailure(cancelled: Boolean, errorMessage: String?)

        fun onCancelled()
    }
}
