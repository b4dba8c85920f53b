package app.video.converter.enums

/** The state of one conversion job. */
enum class ConversionStatus {
    IN_QUEUE, ON_PROGRESS, SUCCESS, FAILED
}
