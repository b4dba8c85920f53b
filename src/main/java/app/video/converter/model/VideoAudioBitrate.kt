/*
 * Pairs video and audio bitrates, either of which may be null.
 */
package app.video.converter.model

data class VideoAudioBitrate(
    val videoBitrate: Int?,
    val audioBitrate: Int?
)
