package converter.core.base.command

import app.video.converter.model.CompressingFileInfo
import converter.core.base.model.CompressionType
import converter.core.base.model.VideoFormat
import java.util.Locale

/** The encoder settings of one file, from its compression type, output format and sizes. */
class CommandHelper(private val info: CompressingFileInfo) {

    private val format: VideoFormat get() = info.outputFormat ?: VideoFormat.MP4

    fun compressionType(): CompressionType? = info.compressionType

    fun hasContainerFormat(): Boolean = info.outputFormat != null

    fun containerFormat(): String? = info.outputFormat?.container

    fun audioCodec(): String? = format.audioCodec

    /** "h264" for the H.264 formats unless HEVC is asked for, which takes x265. */
    fun videoCodec(): String? =
        if (info.isHevc && format.videoCodec == "h264") "libx265" else format.videoCodec

    fun crf(): String? = info.compressionType?.crf ?: "0"

    /** The custom value (kb/s) when set, else about 3 bits per pixel a second, 1 for LOW_BITRATE. */
    fun videoBitrate(): String? {
        if (info.customValue > 0) return String.format(Locale.US, "%dk", info.customValue)
        val size = info.resolution?.split("x")?.mapNotNull { it.trim().toIntOrNull() }
        var pixels = if (size != null && size.size == 2) size[0] * size[1] else 640 * 360
        if (info.useCustomScale && size != null && size.size == 2 && size[1] > 0) {
            pixels = pixels / size[1] * info.height
        }
        val bitsPerPixel = if (info.compressionType == CompressionType.LOW_BITRATE) 1 else 3
        return String.format(Locale.US, "%dk", pixels * bitsPerPixel / 1000)
    }

    /** The MP4 family gets its index at the front so that players can start at once. */
    fun extraArgs(): String = if (format.container in MOV_MUXERS) "-movflags +faststart" else ""

    /** x264 and x265 with yuv420p need even sizes. */
    fun videoFilter(): String = "scale=trunc(iw/2)*2:trunc(ih/2)*2"

    private companion object {
        val MOV_MUXERS = setOf("mp4", "mov", "ipod", "3gp", "3g2", "f4v")
    }
}
