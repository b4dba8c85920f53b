package app.video.converter.utils

import app.video.converter.constants.ResourceStrings
import app.video.converter.fileinfo.JsonStore

/** Run when a several-files run is over: the stored selection it was made from is dropped. */
object CleanupTask {
    @JvmField
    val instance = Runnable { JsonStore().save("[]", ResourceStrings.SELECTED_FILES_KEY) }
}
