package converter.core.base.model

/**
 * How VideocompressingService encodes one file: HIGH_QUALITY, MEDIUM_QUALITY, LARGE_FILE and
 * CUSTOM_RESOLUTION add -crf and go on through the shared path, BEST_QUALITY, SMALL_SIZE and
 * SMALLEST_SIZE encode with x264/x265 and -crf at once, LOW_BITRATE encodes at a fixed -b:v, and
 * USER_CUSTOM_RESOLUTION takes the shared path without -crf. ONLY_CONVERSION has its own branch.
 *
 * @param crf the -crf value, "0" when the type sets none
 */
enum class CompressionType(val crf: String) {
    HIGH_QUALITY("23"),
    MEDIUM_QUALITY("28"),
    LARGE_FILE("30"),
    BEST_QUALITY("20"),
    SMALL_SIZE("34"),
    SMALLEST_SIZE("40"),
    USER_CUSTOM_RESOLUTION("0"),
    CUSTOM_RESOLUTION("26"),
    LOW_BITRATE("0"),
    ONLY_CONVERSION("0")
}
