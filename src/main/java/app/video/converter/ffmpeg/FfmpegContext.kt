package app.video.converter.ffmpeg

import android.os.Handler
import android.os.Looper
import app.video.converter.engine.FFmpegInstance
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.mobileffmpeg.Config

/**
 * Runs one ffmpeg command at a time on the engine and reports to its listener on the main
 * thread: progress from ffmpeg's statistics, then success or failure with ffmpeg's output.
 */
class FfmpegContext(val engine: FFmpegInstance) {

    interface ConverterListener {
        fun onCancelled()

        fun onFailure(cancelled: Boolean, output: String?)

        fun onProgress(time: Long, total: Long)

        fun onSuccess()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: ConverterListener? = null

    fun convert(cmd: Array<out String?>, listener: ConverterListener) {
        this.listener = listener
        Config.enableStatisticsCallback { statistics ->
            handler.post { listener.onProgress(statistics.time.toLong(), statistics.size) }
        }
        FFmpegKit.executeWithArgumentsAsync(cmd) { session ->
            handler.post {
                if (this.listener === listener) this.listener = null
                val returnCode = session.returnCode
                if (ReturnCode.isSuccess(returnCode)) {
                    listener.onSuccess()
                } else {
                    listener.onFailure(ReturnCode.isCancel(returnCode), session.output)
                }
            }
        }
    }

    /** Stops the running command; its listener hears onCancelled now and onFailure(true) when ffmpeg has exited. */
    fun cancel() {
        val running = listener ?: return
        listener = null
        FFmpegKit.cancel()
        running.onCancelled()
    }
}
