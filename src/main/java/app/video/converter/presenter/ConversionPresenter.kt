package app.video.converter.presenter

import android.os.Handler
import android.os.Looper
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.StreamInformation
import kotlin.math.abs

/** Probes the selected file off the main thread and reports what it holds. */
class ConversionPresenter {

    companion object {
        /**
         * Width and height as the video is shown: a ±90° rotation (the stream's side data
         * "rotation", or its "rotate" tag) swaps the coded width and height.
         */
        fun shownSize(video: StreamInformation): Pair<Long?, Long?> {
            val stream = video.allProperties
            var rotation = stream.optJSONObject("tags")?.optInt("rotate") ?: 0
            val sideData = stream.optJSONArray("side_data_list")
            for (i in 0 until (sideData?.length() ?: 0)) {
                sideData!!.optJSONObject(i)?.takeIf { it.has("rotation") }?.let { rotation = it.optInt("rotation") }
            }
            return if (abs(rotation) % 180 == 90) video.height to video.width else video.width to video.height
        }
    }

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
            val (width, height) = shownSize(video)
            result.resolution = "${width}x${height}"
        }
        result.fileSize = info.size?.toLongOrNull() ?: 0L
        result.durationMs = ((info.duration?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
        result.bitrate = ((info.bitrate?.toLongOrNull() ?: 0L) / 1000).toInt()
        return result
    }
}
