/*
 * Handles MyCreationActivity button clicks, chosen by kind: a permission check, entering selection
 * mode, toggling select-all, leaving selection mode and deleting selected items. Every kind but 0
 * works on the page shown in the view pager, found in pages() by the pager index. Deletion first
 * tries plain file deletion and prunes deleted items from the stored completed list. It then falls
 * back to MediaStore deletion by content URI. When that raises SecurityException, it hands a
 * consent request to the page's deleteLauncher.
 */
package app.video.converter.ui.mycreation

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import app.video.converter.R
import app.video.converter.databinding.ActivityMyCreationBinding
import app.video.converter.model.MediaItem
import app.video.converter.ui.dialog.DialogActionLambda
import app.video.converter.ui.dialog.DialogDefaultsProvider
import app.video.converter.utils.FileManager
import app.video.converter.utils.data.SharedPref
import app.video.converter.utils.showMessage
import com.google.gson.Gson
import java.io.File

class MyCreationActionListener(private val activity: MyCreationActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.checkPermission()
            }
            1 -> {
                activity.pages()[(activity.binding!! as ActivityMyCreationBinding).viewPager.currentItem].second.let {
                    it.items.let { data ->
                        it.adapter?.let { adapter ->
                            adapter.isSelectionMode = true
                            // The toolbar changes only when the page has items, but selection mode
                            // and the redraw happen even on an empty page.
                            if (data.isNotEmpty()) activity.updateToolbar()
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            2 -> {
                activity.pages()[(activity.binding!! as ActivityMyCreationBinding).viewPager.currentItem].second.let {
                    // allSelected stays true when every MediaItem is selected, including when
                    // there are none; then everything is cleared, otherwise everything is
                    // selected. For example, 2 of 3 selected gives allSelected false, so all 3
                    // become selected and the icon is updated with true.
                    var allSelected = true
                    for (item in it.items) if (item is MediaItem && !item.isSelected) {
                        allSelected = false
                        break
                    }
                    for (item in it.items) if (item is MediaItem) item.isSelected = !allSelected
                    it.adapter?.notifyDataSetChanged()
                    activity.updateSelectAllIcon(!allSelected)
                }
            }
            3 -> {
                activity.resetToolbar()
                activity.pages()[(activity.binding!! as ActivityMyCreationBinding).viewPager.currentItem].second.setSelectionMode(
                    false,
                    DialogDefaultsProvider(3)
                )
            }
            else -> {
                // guards against repeated taps while deleting
                (activity.binding!! as ActivityMyCreationBinding).btnDelete.isEnabled = false
                Looper.getMainLooper()?.let {
                    Handler(it).postDelayed({
                        // binding?.let skips the re-enable if the binding has been cleared within
                        // the 500 ms.
                        activity.binding?.let { binding ->
                            (binding as ActivityMyCreationBinding).btnDelete.isEnabled = true
                        }
                    }, 500L)
                }
                val creationPage =
                    activity.pages()[(activity.binding!! as ActivityMyCreationBinding).viewPager.currentItem].second
                val mediaFile = ArrayList<String>()
                val mediaUris = ArrayList<Uri>()
                // failDelete counts entries that are not selected MediaItems, so it equals
                // items.size only when nothing is selected.
                var failDelete = 0
                var changed = false
                val preDeleteData = SharedPref.getList("completed")
                for (item in creationPage.items) {
                    if (item is MediaItem && item.isSelected) {
                        // Files removed directly are recorded for rescanning and dropped from the
                        // stored list; the rest are retried through their content URIs.
                        if (File(item.path).delete()) {
                            mediaFile.add(item.path)
                            if (preDeleteData.removeIf(DialogActionLambda(item, 2))) {
                                changed = true
                            }
                        } else {
                            mediaUris.add(item.contentUri)
                        }
                    } else failDelete++
                }
                if (changed) {
                    // The stored list is rewritten as JSON only when at least one entry was
                    // removed.
                    SharedPref.putString("completed", Gson().toJson(preDeleteData))
                }
                // With no selection, the failed_to_delete_files message is shown and nothing else
                // runs.
                if (failDelete == creationPage.items.size) {
                    creationPage.requireActivity().showMessage(R.string.failed_to_delete_files)
                } else if (mediaUris.isNotEmpty()) {
                    creationPage.activity?.let {
                        val launcher = creationPage.deleteLauncher
                        val resolver = it.contentResolver
                        var intentSender: PendingIntent? = null
                        try {
                            // A throw here leaves any URIs handled before it already deleted, and
                            // skips the list update, rescan and refresh below.
                            for (uri in mediaUris) resolver.delete(uri, null, null)
                            // Every MediaStore delete went through: the stored list is pruned of
                            // the selected items, and the page rescanned and reloaded as below.
                            for (item in creationPage.items) if (item is MediaItem && item.isSelected) preDeleteData.removeIf(DialogActionLambda(item, 2))
                            SharedPref.putString("completed", Gson().toJson(preDeleteData))
                            FileManager.scanFiles(it, mediaFile)
                            creationPage.refreshItems()
                        } catch (e: Exception) {
                            if (e is SecurityException) {
                                // files not owned by the app need the user's consent
                                intentSender = when {
                                    // API 30 and up build one consent request for all collected
                                    // URIs; API 29 uses the action attached to a
                                    // RecoverableSecurityException; older versions get no request,
                                    // so nothing is launched.
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                                        MediaStore.createDeleteRequest(resolver, mediaUris)
                                    }
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                        val rse = e as? RecoverableSecurityException
                                        rse?.userAction?.actionIntent
                                    }
                                    else -> null
                                }
                                intentSender?.let { pending ->
                                    launcher.launch(
                                        IntentSenderRequest.Builder(pending.intentSender).build()
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    it, it.getString(R.string.failed_to_delete), Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    // Every selected file was removed directly, so only the rescan and reload
                    // remain.
                    FileManager.scanFiles(creationPage.requireContext(), mediaFile)
                    creationPage.refreshItems()
                }
            }
        }
    }
}
