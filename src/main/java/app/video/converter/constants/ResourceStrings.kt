package app.video.converter.constants

/** Keys of the app's stored selections and queue. */
object ResourceStrings {
    const val SELECTED_FILES_KEY = "selected_files"
    const val MULTI_PROCESS = "multi_process"
    const val DEFAULT = "default"
}
