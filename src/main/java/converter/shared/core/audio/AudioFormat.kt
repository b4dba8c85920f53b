package converter.shared.core.audio

/** The audio container written by the video-to-audio screen. */
enum class AudioFormat(val extension: String) {
    MP3("mp3")
}
