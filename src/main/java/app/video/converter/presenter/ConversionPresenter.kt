package app.video.converter.presenter

import android.os.Handler
import android.os.Looper
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import com.arthenica.ffmpegkit.FFprobeKit

/** Probes the selected file off the main thread and reports what it holds. */
class ConversionPresenter {

    interface ConversionPresenterListener {
        /** null when the file could not be read. */
        fun onVideoInfoLoaded(result: ConversionResult?)

        fun onPresenterReady() {}
    }

    var mediaFile: MediaFile? = null

    fun load(listener: ConversionPresenterListener) {
        val path = mediaFile?.path
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val result = path?.let { probe(it) }
            handler.post {
                listener.onVideoInfoLoaded(result)
                listener.onPresenterReady()
            }
        }.start()
    }

    private fun probe(path: String): ConversionResult? {
        val info = FFprobeKit.getMediaInformation(path).mediaInformation ?: return null
        val result = ConversionResult()
        val video = info.streams.firstOrNull { it.type == "video" }
        if (video != null) {
            result.hasVideoStream = true
            result.resolution = "${video.width}x${video.height}"
        }
        result.fileSize = info.size?.toLongOrNull() ?: 0L
        result.durationMs = ((info.duration?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
        result.bitrate = ((info.bitrate?.toLongOrNull() ?: 0L) / 1000).toInt()
        return result
    }
}
