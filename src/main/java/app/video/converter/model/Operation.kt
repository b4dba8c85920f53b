package app.video.converter.model

/** What the picker was opened for; passed as the "REQUESTED_FOR" extra and kept in saved state. */
class Operation {
    enum class Type {
        VIDEO_COMPRESSOR
    }
}
