/*
 * Names three kinds of item the app handles: video, audio and GIF.
 */
package app.video.converter.model.predefine

enum class AppItem {
    VIDEO,
    AUDIO,
    GIF
}
