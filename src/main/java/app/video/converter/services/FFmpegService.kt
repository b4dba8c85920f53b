/*
 * Forwards the callbacks of an FfmpegContext run to a bound FFmpegListener. When no listener is
 * attached and the service is not idle, it writes the outcome to the CompressionRegistry and posts
 * a result notification through NotificationHelper. onCreate takes the converter and the registry
 * from the application's component. The outcome and progress callbacks dereference info and
 * notifier with !!, so info must be assigned before the converter reports anything. The idle flag,
 * true by default, turns off notifications and registry updates.
 */
package app.video.converter.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.enums.ConversionStatus
import app.video.converter.ffmpeg.FfmpegContext
import app.video.converter.model.CompressingFileInfo
import app.video.converter.queue.CompressionRegistry
import app.video.converter.tools.LogWriter
import app.video.converter.util.NotificationHelper
import app.video.converter.utils.ProgressCalculator

open class FFmpegService : Service(), FfmpegContext.ConverterListener, CompressionRegistry.Listener {

    var notifier: NotificationHelper? = null
    var listener: FFmpegListener? = null
    var converter: FfmpegContext? = null

    // Info of currently processing file
    var info: CompressingFileInfo? = null
    private var running = false
    private var queue: CompressionRegistry? = null
    private val binder = FFmpegBinder()
    /**
     * While true, results are neither written to the registry nor shown as notifications, except
     * for a bound listener.
     */
    var idle = true

    override fun onCancelled() {
        listener?.onCancelled()
        // Passing false leaves the foreground notification in place, so it is removed only by the
        // cancel call when the service is not idle.
        stopForeground(false)
        if (!idle) {
            notifier!!.cancelNotification()
        }
    }

    override fun onFailure(cancelled: Boolean, output: String?) {

        // The first matching substring of the FFmpeg output picks the message, and the matching is
        // case-sensitive. output must be non-null unless cancelled is true.
        val errorMessage: String? =
            if (cancelled) getString(R.string.compression_cancelled) else if (output!!.contains("no space left on device")) getString(
                R.string.low_space_error_msg
            ) else if (output.contains("moov atom not found")) getString(R.string.corrupted_file_error_msg) else if (output.contains(
                    "decoder (codec none) not found"
                )
            ) getString(R.string.unsupported_decoder_error_msg) else if (output.contains("video: none")) getString(
                R.string.no_video_stream_error_msg
            ) else getString(R.string.compression_fail_msg)

        // A bound listener takes the message instead of the registry; the registry gets FAILED
        // only when nothing is bound and the service is not idle.
        if (listener != null) {
            listener!!.onFailure(cancelled, errorMessage)
        } else if (!idle) {
            updateStatus(ConversionStatus.FAILED, errorMessage)
        }
        if (listener == null && !idle) {
            var title: String = if (cancelled) getString(R.string.compression_cancelled) else getString(
                R.string.compression_failed
            )
            notifier!!.showNotification(title, info!!.displayName())
        }
        // This runs even when idle, so info must be set on every failure path. The log is written
        // on its own thread for the output path.
        val fullPathFilename: String? = info!!.outputPath
        try {
            if (fullPathFilename != null) {
                Thread(LogWriter(fullPathFilename)).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // onFinish comes last, after the listener has already seen onFailure.
        listener?.onFinish()
    }

    override fun onProgress(progress: Long, total: Long) {
        if (listener != null) {
            listener!!.onProgress(progress, total)
        }

        // The first progress report marks the service as running.
        if (!isRunning()) setRunning(true)

        // The notification percent is worked out from info.duration, not from total; the listener
        // still gets both raw values.
        val progress = ProgressCalculator.calculatePercent(progress, info!!.duration)
        notifier!!.updateProgress(progress.toInt())
    }

    override fun onSuccess() {
        if (listener != null) {
            listener!!.onSuccess()
        } else if (!idle) {
            updateStatus(ConversionStatus.SUCCESS, null)
        }
        // Unlike failure, the success notification is shown whenever the service is not idle, even
        // with a listener bound.
        if (!idle) {
            notifier!!.showNotification(getString(R.string.compression_success), info!!.displayName())
        }
        listener?.onFinish()
    }

    /**
     * Callbacks for a bound screen; onCancelled has an empty default body, so implementers may
     * leave it out.
     */
    interface FFmpegListener {
        fun onProgress(progress: Long, total: Long)

        fun onSuccess()

        fun onFailure(cancelled: Boolean, errorMessage: String?)

        fun onCancelled() {}

        /** After onSuccess or onFailure, when the run is over. */
        fun onFinish()
    }

    open fun isRunning(): Boolean {
        return running
    }

    /**
     * Changes the shared info object in place, then reports it to the registry with this service
     * as the listener.
     */
    fun updateStatus(status: ConversionStatus?, error: String?) {
        info!!.status = status
        info!!.errorMessage = error
        queue!!.notifyStatus(info!!, this)
    }

    open fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * Clients in the same process take the service object straight from the binder.
     */
    inner class FFmpegBinder : Binder() {
        val service: FFmpegService
            get() = this@FFmpegService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // again with a null intent.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        notifier = NotificationHelper(this)
        // appComponent must already be built when the service is created.
        val component = (application as MyApplication).appComponent!!
        converter = component.provideConverter()
        queue = component.compressionRegistry()
    }

    override fun onDestroy() {
        super.onDestroy()
        converter!!
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Returning true means later binds go through onRebind instead of onBind.
        return true
    }

    override fun onQueueChanged() {
    }

    override fun onQueueCleared() {
    }
}
