package app.video.converter.model

/**
 * Profile and level may be null, while displayName and codecName are required.
 */
data class VideoCodec(
    val displayName: String, // Tên hiển thị
    val codecName: String,   // Tên codec
    val profile: String?,    // Profile codec (optional)
    val level: String?       // Level codec (optional)
)
