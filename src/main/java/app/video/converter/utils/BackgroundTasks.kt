package app.video.converter.utils

import app.video.converter.constants.ResourceStrings
import app.video.converter.fileinfo.JsonStore

/** Work the screens start on their own threads. */
object BackgroundTasks {

    /** At picker start: the selection stored by an earlier picker is dropped, as the picker starts empty. */
    @JvmField
    val STARTUP_TASK = Runnable { JsonStore().save("[]", ResourceStrings.SELECTED_FILES_KEY) }
}
