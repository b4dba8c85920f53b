/*
 * Describes an output frame size with a display label; fromDimensions picks the label from a fixed
 * table of common sizes and falls back to a width-by-height string.
 */
package app.video.converter.model

data class Resolution(
    val displayName: String,
    val width: Int,
    val height: Int,
    val isOriginal: Boolean = false
) {
    companion object {
        /**
         * isOriginal is checked first, so "Original" wins even on a table match; for example 1280,
         * 720 gives "720P", while 1000, 500 gives "1000x500".
         */
        fun fromDimensions(width: Int, height: Int, isOriginal: Boolean = false): Resolution {
            return Resolution(
                displayName = when {
                    isOriginal -> "Original"
                    // Both dimensions must match exactly in this order, so a portrait 1080 by 1920
                    // gets "1080x1920".
                    width == 1920 && height == 1080 -> "1080P"
                    width == 1280 && height == 960 -> "960P"
                    width == 1280 && height == 720 -> "720P"
                    width == 1280 && height == 640 -> "640P"
                    width == 854 && height == 480 -> "480P"
                    width == 640 && height == 360 -> "360P"
                    width == 480 && height == 320 -> "320P"
                    width == 426 && height == 240 -> "240P"
                    width == 256 && height == 144 -> "144P"
                    else -> "${width}x${height}"
                },
                width = width,
                height = height,
                isOriginal = isOriginal
            )
        }
    }
}
