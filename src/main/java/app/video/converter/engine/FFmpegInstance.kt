package app.video.converter.engine

/** The process-wide ffmpeg engine; created once and shared by the converters. */
class FFmpegInstance {
    companion object {
        @JvmStatic
        var instance: FFmpegInstance? = null
    }
}
