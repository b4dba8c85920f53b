package converter.shared.core.audio

/** The audio bitrates offered by the video-to-audio screen; [bitratevalue] is ffmpeg's -b:a value. */
enum class AudioBitrate(val bitratevalue: String) {
    BITRATE64("64k"),
    BITRATE96("96k"),
    BITRATE128("128k"),
    BITRATE192("192k"),
    BITRATE256("256k"),
    BITRATE320("320k")
}
