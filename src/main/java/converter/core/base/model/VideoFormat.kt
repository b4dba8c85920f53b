package converter.core.base.model

/**
 * The output containers. VideocompressingService picks the -map options by format: FLV takes
 * ffmpeg's default streams, the MP4 family (MP4, MOV, M4V, 3GP, 3G2, F4V) keeps subtitles as
 * mov_text, MKV as srt, and the others drop them.
 *
 * @param extension the file extension
 * @param container the ffmpeg muxer (-f)
 * @param videoCodec the video encoder ("h264" picks x264, or x265 when HEVC is asked for)
 * @param audioCodec the audio encoder
 */
enum class VideoFormat(
    val extension: String,
    val container: String,
    val videoCodec: String,
    val audioCodec: String
) {
    MP4("mp4", "mp4", "h264", "aac"),
    AVI("avi", "avi", "mpeg4", "libmp3lame"),
    FLV("flv", "flv", "h264", "aac"),
    WMV("wmv", "asf", "wmv2", "wmav2"),
    MOV("mov", "mov", "h264", "aac"),
    WEBM("webm", "webm", "libvpx", "libvorbis"),
    M4V("m4v", "ipod", "h264", "aac"),
    THREE_GP("3gp", "3gp", "h264", "aac"),
    MPEG("mpg", "mpeg", "mpeg2video", "mp2"),
    THREE_G2("3g2", "3g2", "h264", "aac"),
    MKV("mkv", "matroska", "h264", "aac"),
    F4V("f4v", "f4v", "h264", "aac");

    companion object {
        /** The format of a file name's extension, or null when none matches. */
        @JvmStatic
        fun fromPath(path: String?): VideoFormat? {
            val ext = path?.substringAfterLast('.', "")?.lowercase() ?: return null
            return entries.firstOrNull { it.extension == ext }
        }
    }
}
