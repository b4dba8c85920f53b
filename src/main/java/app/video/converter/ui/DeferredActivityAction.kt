/*
 * Packages one of three deferred tasks as a no-argument function, chosen by kind and run when
 * invoked. Kind 0 steps the browser's web view back. Kind 1 turns the shared URIs in
 * FilePickerActivity into media items behind a loading dialog. It then opens the format-change
 * screen, or shows a premium dialog when more than two files are shared without premium. Any other
 * kind refreshes a ProcessActivity from either the first completed task or the service's progress.
 * Kind 1 works on FilePickerActivity.sharedUris and selectedMedia, static state shared with other
 * screens, so sharedUris must be set before invoking.
 */
package app.video.converter.ui

import android.os.Handler
import android.os.Looper
import app.video.converter.base.BaseActivity
import app.video.converter.service.VideoService
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.ui.tools.VideoFormatChangeActivity
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.FileManager
import app.video.converter.utils.data.Constants
import app.video.converter.utils.data.SharedPref
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class DeferredActivityAction(private val activity: BaseActivity<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val browserActivity = activity as BrowserActivity
                // binding!! throws if the browser's binding is null.
                browserActivity.binding!!.webView.goBack()
            }
            1 -> {
                val homeActivity = activity as HomeActivity
                DialogManager.showLoadingDialog(homeActivity, null)
                // selectedMedia is emptied first so it holds only this share; any URI for which
                // getMediaItem returns null is dropped.
                FilePickerActivity.selectedMedia.clear()
                // sharedUris!! throws if no share is pending.
                for (uri in FilePickerActivity.sharedUris!!) {
                    val mediaItem = FileManager.getMediaItem(homeActivity, uri)
                    if (mediaItem != null) {
                        FilePickerActivity.selectedMedia.add(mediaItem)
                    }
                }
                // If no URI resolved to a media item, the loading dialog closes and the share is
                // discarded without opening any screen.
                if (FilePickerActivity.selectedMedia.isEmpty()) {
                    DialogManager.dismissDialog()
                    FilePickerActivity.sharedUris = null
                } else {
                    // The limit counts raw URIs, not resolved items: three shared URIs with one
                    // unreadable still count as three.
                    if (FilePickerActivity.sharedUris!!.size > 2) {
                        // Without premium, the loading dialog closes and the premium dialog
                        // appears 500 ms later; sharedUris stays set on this path and
                        // selectedMedia keeps the resolved items.
                        if (!AppDataUtils.isPremium()) {
                            DialogManager.dismissDialog()
                            val mainLooper = Looper.getMainLooper()
                            if (mainLooper != null) {
                                Handler(mainLooper).postDelayed(
                                    { homeActivity.showPremiumDialog() },
                                    500L
                                )
                                return
                            }
                            return
                        }
                        // Premium users over the limit take the same route as the case of at most
                        // two URIs below.
                        FilePickerActivity.sharedUris = null
                        homeActivity.openActivity(VideoFormatChangeActivity::class.java, false)
                        DialogManager.dismissDialog()
                        return
                    }
                    // Clearing sharedUris here consumes the share; a later invoke with it still
                    // null would throw at the !! on 94.
                    FilePickerActivity.sharedUris = null
                    homeActivity.openActivity(VideoFormatChangeActivity::class.java, false)
                    DialogManager.dismissDialog()
                }
            }
            else -> {
                val processActivity = activity as ProcessActivity
                // Nothing happens once the process screen is no longer active.
                if (Constants.isActivityActive(processActivity)) {
                    // With no current task, the first entry of the "completed" list is shown as a
                    // finished result; an empty list leaves the screen unchanged.
                    if (processActivity.currentTask == null) {
                        val completedTasks = SharedPref.getTaskList("completed")
                        if (!completedTasks.isEmpty()) {
                            processActivity.currentTask = completedTasks.get(0)
                            processActivity.showCompletedState()
                            // The task's source feeds the thumbnail, and destination[0], its first
                            // output path, gives the displayed file name.
                            val path = processActivity.currentTask!!.source
                            val filePath = processActivity.currentTask!!.destination[0]
                            // The thumbnail is loaded from the task's source into ivThumbnail.
                            Glide.with(processActivity).load(path).H(
                                Glide.with(processActivity).load(2131231067).l(2131231067).f(
                                    2131231067
                                ).diskCacheStrategy(
                                    DiskCacheStrategy.a
                                )
                            ).l(2131231067).f(2131231067).diskCacheStrategy(DiskCacheStrategy.a).into(
                                processActivity.binding!!.ivThumbnail
                            )
                            processActivity.binding!!.tvFileName.setText(FileManager.getFileName(filePath))
                        }
                    } else {
                        // While a task is set, the screen is updated with the current value of
                        // VideoService.progress.
                        processActivity.updateProgress(VideoService.progress)
                    }
                }
            }
        }
    }
}
