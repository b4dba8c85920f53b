/*
 * Runs either the pick-file action (mode 0) or the save-file action (any other mode), after
 * checking whether the user may proceed. A purchase or a waiting flag set earlier skips the
 * request. Otherwise PhUtils.requestPermission is called with a VideoFormatCallback in mode 7 or
 * 8, which sets that flag and resumes the action.
 */
package app.video.converter.ui.tools

import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.PhUtils
import app.video.converter.utils.data.Constants

class VideoFormatActionCallback(private val activity: VideoFormatChangeActivity, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                // Either condition alone is enough, but the action still runs only while
                // Constants.isReady accepts the activity.
                if (AppDataUtils.isPurchased() || activity.waitingForPermission) {
                    if (Constants.isReady(activity)) {
                        activity.pickFile()
                    }
                } else {
                    val uuid = activity.getString(2131952466)
                    val callback = VideoFormatCallback(activity, 7)
                    PhUtils.requestPermission(activity, uuid, callback)
                }
            }
            else -> {
                if (AppDataUtils.isPurchased() || activity.waitingForWrite) {
                    if (Constants.isReady(activity)) {
                        activity.saveFile()
                    }
                } else {
                    val uuid = activity.getString(2131952023)
                    val callback = VideoFormatCallback(activity, 8)
                    PhUtils.requestPermission(activity, uuid, callback)
                }
            }
        }
        // Unit is returned to satisfy the declared Any result.
        return Unit
    }
}
