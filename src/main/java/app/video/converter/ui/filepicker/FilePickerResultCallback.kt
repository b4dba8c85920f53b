/*
 * Receives the picker screen's activity results and also supplies its tab titles. kind selects the
 * handler: 0 reloads media once permissions are granted, 2 applies a pending replacement item, and
 * 3 adds newly picked files within the free limit. Kind 4 reacts to flags another screen returned
 * in its extras, and every other kind, 1 included, copies edited items back into
 * PreviewFilesActivity's list. Kinds 2 to 4 can change the shared
 * FilePickerActivity.selectedFiles, and their effect depends on Constants.currentProcess. result
 * is cast to a list of MediaItem for kind 3 and to an ActivityResult for kind 4; the other kinds
 * ignore it.
 */
package app.video.converter.ui.filepicker

import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.model.MediaItem
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.filepicker.page.VideoPage
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.PermissionManager
import app.video.converter.utils.data.Constants
import app.video.converter.utils.hide
import app.video.converter.utils.showIf
import app.video.converter.utils.showToast
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

// One callback shared by several screens; kind selects which one this instance serves.
class FilePickerResultCallback(val target: BaseActivity<*>, val kind: Int) : ActivityResultCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * pages holds pairs of a title string resource and a page. It must be non-null and have an
     * entry for every position the mediator asks about.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = target as FilePickerActivity
        tab.setText(
            activity.getString(
                activity.pages!![
                    position
                ].first
            )
        )
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val activity = target as FilePickerActivity
                // Without media permissions the result is ignored. With them, loading runs in a
                // coroutine tied to the activity's lifecycle.
                if (PermissionManager.hasMediaPermissions(
                        activity
                    )
                ) {
                    activity.lifecycleScope.launch {
                        activity.loadMedia()
                    }
                }
            }
            2 -> {
                val activity = target as FilePickerActivity
                val selectedFiles = FilePickerActivity.selectedFiles
                when (Constants.currentProcess) {
                    PROCESS.VIDEO_COMPRESS,
                    PROCESS.VIDEO_CONVERT -> {
                        // For compress and convert, the pending item replaces the first selection,
                        // or becomes the only one if nothing is selected. A null pendingItem
                        // leaves the selection unchanged. Other processes clear the selection.
                        activity.pendingItem?.let { item ->
                            if (selectedFiles.isNotEmpty()) {
                                selectedFiles.set(
                                    0,
                                    item
                                )
                            } else {
                                selectedFiles.add(item)
                            }
                        }
                    }
                    else -> {
                        selectedFiles.clear()
                    }
                }
                // This is reset in every process, so a later result cannot apply the same item
                // again.
                activity.pendingItem = null
            }
            3 -> {
                val files = result as List<MediaItem>
                val activity = target as FilePickerActivity
                // An empty pick does nothing.
                if (files.isNotEmpty()) {
                    if (ArrayList(files).isNotEmpty()) {
                        when (Constants.currentProcess) {
                            PROCESS.VIDEO_COMPRESS,
                            PROCESS.VIDEO_CONVERT -> {
                                // Compress and convert allow 2 files in total for free users. For
                                // example, 1 selected plus 2 picked is 3, which goes to the unlock
                                // flow, and adding files waits for FilePickerAction kind 0. 1 plus 1
                                // is added at once.
                                if (FilePickerActivity.selectedFiles.size + files.size > 2 && !AppDataUtils.isPremium() && !FilePickerActivity.isLimitUnlocked) {
                                    activity.unlockFileLimit(FilePickerAction(0, activity, files))
                                } else {
                                    activity.addFiles(files)
                                }
                            }
                            else -> {
                                // Single-file processes reject a multi-file pick with a toast.
                                // Otherwise they replace the current selection with the one picked
                                // file.
                                if (files.size > 1) {
                                    activity.showToast(R.string.file_picker_limit)
                                } else {
                                    FilePickerActivity.selectedFiles.clear()
                                    activity.addFiles(files)
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                val activity = target as FilePickerActivity
                val result = result as ActivityResult
                // A result without extras changes nothing. The clear flag is applied first, and
                // independently of the other flags.
                val bundle = result.data?.extras
                if (bundle != null) {
                    if (bundle.containsKey("clear")) {
                        FilePickerActivity.selectedFiles.clear()
                        hide(activity.binding.ivOk)
                    }
                    val pages = activity.pages
                    // The remaining flags are handled only when the first page is a VideoPage.
                    if (pages != null && pages[0].second is VideoPage) {
                        val fragment = activity.pages!![
                            0
                        ].second as VideoPage
                        var items: ArrayList<MediaItem>? = null
                        // Only the first matching flag is handled, in the order navigate, remove,
                        // update, fromSearchBack. For example, extras carrying both remove and
                        // update only remove.
                        when {
                            bundle.containsKey("navigate") -> {
                                if (bundle.containsKey("update")) {
                                    // On API 33 and later the typed getter is used. Any failure to
                                    // read the list is swallowed, leaving items null, and that
                                    // null is still passed to updateItems.
                                    try {
                                        items = if (Build.VERSION.SDK_INT >= 33) {
                                            bundle.getParcelableArrayList("update", MediaItem::class.java)
                                        } else {
                                            bundle.getParcelableArrayList("update")
                                        }
                                    } catch (e: Exception) {
                                    }
                                    fragment.updateItems(items)
                                }
                                // navigateNext runs whether or not an update list was present.
                                activity.navigateNext()
                            }
                            bundle.containsKey("remove") -> {
                                fragment.removeItems()
                            }
                            bundle.containsKey("update") -> {
                                try {
                                    items = if (Build.VERSION.SDK_INT >= 33) {
                                        bundle.getParcelableArrayList("update", MediaItem::class.java)
                                    } else {
                                        bundle.getParcelableArrayList("update")
                                    }
                                } catch (e: Exception) {
                                }
                                fragment.updateItems(
                                    items
                                )
                            }
                            bundle.containsKey("fromSearchBack") -> {
                                activity.restoreAfterSearch()
                                activity.pages?.let { pairs ->
                                    if (pairs[
                                            activity.binding.viewPager.currentItem
                                        ].second is VideoPage) {
                                        val videoPage = activity.pages!![
                                            activity.binding.viewPager.currentItem
                                        ].second as VideoPage
                                        // A missing adapter or list counts as empty, which hides
                                        // the tabs and shows the no-file text.
                                        val hasFiles = (videoPage.mAdapter?.currentList?.size ?: 0) != 0
                                        showIf(
                                            activity.binding.tabLayout,
                                            hasFiles
                                        )
                                        showIf(
                                            activity.binding.txtNoFile,
                                            !hasFiles
                                        )
                                        // The confirm control depends on the process. Compress and
                                        // convert show ivOk for premium users and txtOk for
                                        // others, in both cases only when the page has files;
                                        // other processes hide both.
                                        when (Constants.currentProcess) {
                                            PROCESS.VIDEO_COMPRESS,
                                            PROCESS.VIDEO_CONVERT -> {
                                                if (AppDataUtils.isPremium()) {
                                                    showIf(
                                                        activity.binding.ivOk,
                                                        hasFiles
                                                    )
                                                } else {
                                                    showIf(
                                                        activity.binding.txtOk,
                                                        hasFiles
                                                    )
                                                }
                                            }
                                            else -> {
                                                hide(activity.binding.txtOk)
                                                hide(activity.binding.ivOk)
                                            }
                                        }
                                        // Every VideoPage is refreshed, not just the current one.
                                        activity.pages?.forEach { page ->
                                            val pageFragment = page.second as Fragment
                                            if (pageFragment is VideoPage) {
                                                pageFragment.refresh()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val activity = target as PreviewFilesActivity
                // Each edited item replaces the entry with the same id in allFiles(), and edited
                // items whose id is not found are dropped. The edited list is cleared afterwards,
                // so the next result does not write them again.
                for (item in activity.editedItems) {
                    val index = PreviewFilesActivity.allFiles().indexOfFirst {
                        it.id == item.id
                    }
                    if (index != -1) {
                        PreviewFilesActivity.allFiles().set(
                            index,
                            item
                        )
                    }
                }
                activity.editedItems.clear()
            }
        }
    }
}
