/*
 * Packs five separate two-argument callbacks into one Function2, with the branch chosen by kind.
 * Each branch casts target, p0 and p1 to the types it expects, so a wrong pairing throws
 * ClassCastException. Kind 0 writes a renamed entry into a shared name list. Kinds 1 and 2 handle
 * taps on the creation and completed-task pages, either toggling selection or opening
 * VideoPlayActivity. Kind 3 launches ProcessActivity from the processing page, and any other kind
 * runs per-activity work for RelaunchCoordinator.
 */
package app.video.converter.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.video.converter.NavDataHolder
import app.video.converter.R
import app.video.converter.model.MediaItem
import app.video.converter.model.TaskInfo
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.ProcessActivity
import app.video.converter.ui.mycreation.CreationPage
import app.video.converter.ui.play.VideoPlayActivity
import app.video.converter.ui.queue.CompletedPage
import app.video.converter.ui.queue.ProcessingPage
import app.video.converter.utils.FileManager
import app.video.converter.utils.isStoragePermissionGranted
import app.video.converter.utils.showToast
import com.android.billingclient.api.ProxyBillingActivity
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import com.telriro.premiumhelper.ui.relaunch.a_2
import com.telriro.premiumhelper.util.a
import com.telriro.premiumhelper.util.c
import java.io.File

// kind selects which callback this instance stands for; target is the object it acts on
class DialogCallback(val target: Any, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The arguments depend on kind: index and name for 0, long-click flag and position for 1,
     * position and relative path for 2, a task id string in p1 for 3, and an activity with its
     * lifecycle callbacks otherwise.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                val fileNameList = target as ArrayList<String>
                val index = p0 as Int
                val name = p1 as String
                // The entry is replaced in place, so the index must lie in 0 until size or
                // IndexOutOfBoundsException reaches the caller.
                fileNameList[index] = name
                return Unit
            }
            1 -> {
                val page = target as CreationPage
                val isLongClick = p0 as Boolean
                val position = p1 as Int
                // The list is read once here and serves both the selection toggle and the playback
                // path list.
                val currentData = page.items
                // A long click first turns selection mode on, so the same press falls through to
                // the toggle below and selects the pressed item at once.
                if (isLongClick) {
                    if (!page.adapter!!.selectionMode && page.adapter != null) {
                        page.adapter!!.selectionMode = true
                        val currentData = page.items
                        // The activity enters selection mode only when there is something to
                        // select, but every row is redrawn either way.
                        if (currentData.isNotEmpty()) {
                            val parentActivity = page.myCreationActivity
                            parentActivity?.enterSelectionMode()
                        }
                        page.adapter!!.notifyDataSetChanged()
                    }
                }

                if (page.adapter!!.selectionMode) {
                    // A position of -1 is ignored. Any other value indexes currentData directly
                    // and must be in range.
                    if (position != -1) {
                        val item = currentData[position]
                        // Only MediaItem entries toggle. Any other entry leaves both the selection
                        // and the select-all state as they were.
                        if (item is MediaItem) {
                            item.isSelected = !item.isSelected
                            // Select-all becomes true only when this selection completes the set,
                            // and a deselect always clears it.
                            if (item.isSelected) {
                                if (page.isAllSelected()) {
                                    val parentActivity = page.myCreationActivity
                                    parentActivity?.updateSelectAll(true)
                                } else {
                                    val parentActivity = page.myCreationActivity
                                    parentActivity?.updateSelectAll(false)
                                }
                            } else {
                                val parentActivity = page.myCreationActivity
                                parentActivity?.updateSelectAll(false)
                            }
                            page.adapter!!.notifyItemChanged(position)
                        }
                    }
                } else {
                    // This is checked first so that the requireActivity call below has an activity
                    // to return.
                    if (page.activity != null) {
                        // position is an index into currentData, not into pathList. The two match
                        // only when every entry is a MediaItem.
                        val pathList = ArrayList<String>().apply {
                            currentData.forEach { item ->
                                if (item is MediaItem) {
                                    add(item.path)
                                }
                            }
                        }
                        // A VIEW task carries every collected path, with the other fields blank or
                        // empty, so the player receives the whole list plus the tapped position.
                        val taskInfo = TaskInfo(
                            PROCESS.VIEW,
                            "",
                            pathList,
                            emptyList(),
                            ""
                        )
                        // The TaskInfo stays in NavDataHolder, and only the returned id travels in
                        // the intent extras.
                        val taskId = NavDataHolder.putTask(taskInfo)
                        val intent = Intent(page.requireActivity(), VideoPlayActivity::class.java)
                        intent.putExtras(
                            bundleOf(
                                "position" to position,
                                "isFromCreation" to true,
                                "currentTaskId" to taskId
                            )
                        )
                        page.startActivity(intent)
                    }
                }

                return Unit
            }
            2 -> {
                val page = target as CompletedPage
                val position = p0 as Int
                val path = p1 as String
                val taskList = page.tasks
                // In selection mode a tap toggles position in selectedPositions. Select-all is
                // true only when the count equals tasks.size, for example 3 selected out of 3
                // tasks.
                if (page.adapter!!.selectionMode) {
                    if (page.adapter!!.selectedPositions.contains(position)) {
                        page.adapter!!.selectedPositions.remove(position)
                        page.addToQueueActivity?.selectAll(false)
                    } else {
                        page.adapter!!.selectedPositions.add(position)

                        if (page.adapter!!.selectedPositions.size == taskList.size) {
                            page.addToQueueActivity?.selectAll(true)
                        } else {
                            page.addToQueueActivity?.selectAll(false)
                        }
                    }

                    // A full refresh is used because the select-all state can change how every row
                    // is drawn.
                    page.adapter!!.notifyDataSetChanged()
                } else {
                    // The output is looked up first in the DCIM folder, then in the Music folder
                    val exists: Boolean
                    // On API 30 and above the first folder is DCIM/VideoConverter. Below that,
                    // both lookups resolve to VideoConverter at the storage root.
                    val dir1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "VideoConverter"
                        )
                    } else {
                        File(Environment.getExternalStorageDirectory(), "VideoConverter")
                    }
                    // path is joined as a name under the folder, and the file counts as present
                    // only when both the folder and the file exist.
                    val finalPath1 = File(dir1, path)
                    exists = dir1.exists() && finalPath1.exists()

                    if (!exists) {
                        // The Music folder is tried only when the DCIM lookup fails.
                        val dir2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                                "VideoConverter"
                            )
                        } else {
                            File(Environment.getExternalStorageDirectory(), "VideoConverter")
                        }
                        val finalPath2 = File(dir2, path)
                        val exists2 = dir2.exists() && finalPath2.exists()
                        if (!exists2) {
                            // FileManager.isAudioFile picks the toast text. In either case the tap
                            // ends here without opening the player.
                            if (FileManager.isAudioFile(path)) {
                                page.activity?.let { showToast(it, R.string.audio_file_not_exists) }
                                return Unit
                            } else {
                                page.activity?.let { showToast(it, R.string.video_file_not_exists) }
                                return Unit
                            }
                        }
                    }

                    // The TaskInfo at position is stored again under a new id, so position must
                    // lie within tasks or this throws.
                    val taskInfo = taskList[position]
                    val newTaskId = NavDataHolder.putTask(taskInfo)
                    // Unlike kind 1, no position extra is sent, and the player gets a single task.
                    val intent = Intent(page.requireActivity(), VideoPlayActivity::class.java)
                    intent.putExtras(
                        bundleOf(
                            "currentTaskId" to newTaskId,
                            "isFromCreation" to true
                        )
                    )
                    page.startActivity(intent)
                }
                return Unit
            }
            3 -> {
                val page = target as ProcessingPage
                val taskId = p1 as String
                // Without storage permission the tap does nothing. Otherwise it also does nothing
                // when the host activity or its launcher is null.
                if (!isStoragePermissionGranted()) {
                    // Nothing to do without storage permission
                } else {
                    page.addToQueueActivity?.let { activity ->
                        activity.launcher?.let { launcher ->
                            val intent = Intent(page.activity, ProcessActivity::class.java)
                            // The launch goes through the host's launcher rather than
                            // startActivity, so the result returns to that activity.
                            intent.putExtras(bundleOf("isFromQueue" to true))
                            launcher.launch(intent)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val coordinator = target as RelaunchCoordinator
                val activity = p0 as Activity
                val callbacks = p1 as Application.ActivityLifecycleCallbacks
                // The guarded work runs only when activity.c() is true. An AppCompatActivity goes
                // to coordinator.g with an a_2 built for it, and any other activity goes to
                // coordinator.e, with a message naming its class passed to a.
                if (activity.c()) {
                    if (activity is AppCompatActivity) {
                        coordinator.g(activity, a_2(coordinator, activity, true))
                    } else {
                        coordinator.e(true, activity)
                        a("Please use AppCompatActivity for ${activity.javaClass.name}")
                    }
                }
                // The callbacks are removed for every activity except ProxyBillingActivity. This
                // keeps them registered past that screen, so they fire again for the next
                // activity.
                if (activity !is ProxyBillingActivity) {
                    coordinator.a.unregisterActivityLifecycleCallbacks(callbacks)
                }
                return Unit
            }
        }
    }
}
