/*
 * Runs one of eight small dialog and screen actions chosen by an integer code, so a single
 * Function1 class can serve as the callback in many places. The constructor fixes the target
 * object and the code, and each invoke call passes in the varying argument. Both are cast to the
 * classes that the chosen branch expects, so a target or argument of another class throws
 * ClassCastException. Codes 2 and 6 return a Boolean, and every other code returns Unit.
 */
package app.video.converter.ui.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.multiprocess.RemoteWorkManager
import app.video.converter.R
import app.video.converter.databinding.ActivityPlayerBinding
import app.video.converter.databinding.ActivityVideoPlayBinding
import app.video.converter.model.MediaItem
import app.video.converter.model.TaskInfo
import app.video.converter.ui.dropdown.DropDownMenu
import app.video.converter.ui.filepicker.SearchSelectionCallback
import app.video.converter.ui.filepicker.page.VideoPage
import app.video.converter.ui.play.PlayerActivity
import app.video.converter.ui.play.VideoPlayActivity
import app.video.converter.utils.PhUtils
import app.video.converter.utils.data.Constants
import app.video.converter.utils.formatTime
import app.video.converter.utils.showToast
import java.io.File
import java.util.Collections

/**
 * Callers must pair each type code with a target of the matching class, for example a VideoPage
 * for 1 or a DropDownMenu for any code above 6.
 */
class DialogActionLambda(private val target: Any, private val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (type) {



            // Replaces the target list's contents in place, so anyone holding the same list
            // reference sees the new strings; clearing first keeps old entries from piling up.
            0 -> {
                val array = p1 as Array<String>
                val destinationArray = target as ArrayList<String>
                destinationArray.clear()
                destinationArray.addAll(array)
                Unit
            }



            // Does nothing when the page is not attached or its picker is null, which keeps the
            // work away from a detached fragment.
            1 -> {
                val seconds = p1 as Int
                val videoPage = target as VideoPage
                if (Constants.isAttached(videoPage)) {
                    val picker = videoPage.pickerActivity
                    picker?.runAction(SearchSelectionCallback(seconds, 1, videoPage))
                }
                Unit
            }



            // Acts as a predicate that matches a task to a media item when the task's first
            // destination path equals the item's path exactly.
            2 -> {
                val taskInfo = p1 as TaskInfo
                val mediaItem = target as MediaItem
                taskInfo.destination[0] == mediaItem.path
            }



            // Updates both the elapsed-time label and the progress bar from the same position
            // value.
            3 -> {
                val seconds = p1 as Long
                val playerActivity = target as PlayerActivity
                (playerActivity.binding as ActivityPlayerBinding).timeText.text =
                    formatTime(seconds)
                (playerActivity.binding as ActivityPlayerBinding).progressBar.setProgress(
                    playerActivity.progressFor(seconds)
                )
                Unit
            }



            // Shares the video shown on the current pager page, or falls back to the app-share
            // flow for the share menu id.
            4 -> {
                val menuId = p1 as Int
                val videoPlayActivity = target as VideoPlayActivity
                val filePaths = videoPlayActivity.filePaths
                // The share menu entry shares the app itself through PhUtils, so it never looks up
                // a file path.
                if (menuId == R.string.share) {
                    PhUtils.showShare(videoPlayActivity)
                    return Unit
                }
                val list = videoPlayActivity.taskInfos
                var path: String? = null
                // When taskInfos is non-null, only task destinations are used and filePaths is
                // ignored, even if it holds entries; the pager's current index selects the item in
                // either list.
                if (list != null) {
                    val taskIndex = (videoPlayActivity.binding as ActivityVideoPlayBinding).pager.currentItem
                    path = list[taskIndex].destination[0]
                } else if (filePaths.isNotEmpty()) {
                    path = filePaths[(videoPlayActivity.binding as ActivityVideoPlayBinding).pager.currentItem]
                }
                // Reached when taskInfos is null and filePaths is empty; the user sees a toast and
                // no intent is built.
                if (path == null) {
                    showToast(videoPlayActivity, R.string.file_not_exists)
                    return Unit
                }
                val file = File(path)
                val intent = Intent("android.intent.action.SEND")
                // A missing file still yields a chooser, but its STREAM extra is null. An existing
                // file is shared through a content URI whose authority is the package name plus
                // ".provider".
                intent.putExtra(
                    "android.intent.extra.STREAM", if (file.exists()) {
                        FileProvider.getUriForFile(
                            videoPlayActivity,
                            videoPlayActivity.packageName + ".provider",
                            file
                        )
                    } else null
                )
                intent.putExtra("android.intent.extra.SUBJECT", videoPlayActivity.getString(R.string.app_name))
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    videoPlayActivity.getString(R.string.share_app_message) + "https://play.google.com/store/apps/details?id=app.video.converter"
                )
                intent.type = "video/*"
                try {
                    PhUtils.prepareShare()
                    videoPlayActivity.startActivity(
                        Intent.createChooser(
                            intent,
                            videoPlayActivity.getString(R.string.share_using)
                        )
                    )
                } catch (exception: ActivityNotFoundException) {
                    // No activity could handle the chooser, so the toast message is formatted with
                    // the label of the menu item that was tapped.
                    showToast(
                        videoPlayActivity,
                        R.string.activity_not_found_message,
                        videoPlayActivity.getString(menuId)
                    )
                }
                Unit
            }



            5 -> {
                val remoteWorkManager = p1 as RemoteWorkManager
                val oneTimeWorkRequestBuilder = target as OneTimeWorkRequest.Builder
                // REPLACE cancels any pending or running work under this unique name before
                // enqueueing the new request, so at most one such request stays queued.
                remoteWorkManager.enqueueUniqueWork(
                    "CloseSessionWorker",
                    ExistingWorkPolicy.REPLACE,
                    Collections.singletonList(oneTimeWorkRequestBuilder.build())
                )
                Unit
            }



            6 -> {
                val resources = p1 as Resources
                val attributes = intArrayOf(android.R.attr.windowLightStatusBar)
                val compatActivity = target as AppCompatActivity
                val typedArray = compatActivity.theme.obtainStyledAttributes(attributes)
                // Null rather than false marks the attribute as absent, so the elvis below can
                // tell it apart from an explicit false.
                val lightStatusBar = if (typedArray.hasValue(0)) {
                    typedArray.getBoolean(0, false)
                } else null
                // The typed array is recycled only after its value has been copied into
                // lightStatusBar.
                typedArray.recycle()
                // The result is true for a dark look: windowLightStatusBar false, or absent with
                // night mode on.
                val uiMode = resources.configuration.uiMode
                // Theme attribute wins when present; otherwise fall back to the night mode flag
                lightStatusBar?.not() ?: ((uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            }



            else -> {
                // Every code outside 0 to 6 lands here. The selection is reported before dismiss,
                // so the menu is still showing while onItemSelected runs.
                val menuText = p1 as String
                val dropDownMenu = target as DropDownMenu
                dropDownMenu.onItemSelected(menuText)
                dropDownMenu.dismiss()
                Unit
            }
        }
    }
}
