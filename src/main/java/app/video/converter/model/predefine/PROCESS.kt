/*
 * Names the app's processes and entry points, grouped by blank lines into conversions, editing
 * operations, social sharing targets, and viewing, pro and creation entries.
 */
package app.video.converter.model.predefine

enum class PROCESS {


    SOCIAL_MEDIA,
    VIDEO_CONVERT,
    VIDEO_COMPRESS,
    VIDEO_TO_MP3,
    VIDEO_TO_GIF,
    GIF_TO_VIDEO,

    VIDEO_CROP,
    VIDEO_TRIM,
    VIDEO_FAST,
    VIDEO_SLOW,
    VIDEO_FLIP_ROTATE,
    VIDEO_MUTE,
    VIDEO_LOOP,
    VIDEO_REVERSE,

    WHATSAPP_SHARE,
    WHATSAPP_STATUS,
    INSTAGRAM_STORY,
    INSTAGRAM_REELS,
    FACEBOOK_STORY,
    FACEBOOK_REELS,

    VIEW,
    HOME_BOTTOM_PRO,
    HOME_TOP_PRO,
    ON_BOARDING_PRO,
    SPLASH_PRO,
    SETTING_PRO,
    MY_CREATION


}
