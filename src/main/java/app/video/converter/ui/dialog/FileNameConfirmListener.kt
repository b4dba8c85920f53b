/*
 * Handles the confirm button of the file-naming dialog and turns the user's input into one or more
 * output file names for the callback. For a single media item, it checks the typed name, builds a
 * name with the requested extension, releases the dialog and passes a one-element array. For
 * several items, it releases the dialog first and then passes the collected names list, or a
 * single fallback name when the list is empty. The picker flags and the clicked reference are set
 * before any check, so they stay changed even when an empty name is rejected.
 */
package app.video.converter.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import app.video.converter.R
import app.video.converter.databinding.DialogFileNameBinding
import app.video.converter.model.MediaItem
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.FileManager
import app.video.converter.utils.PhUtils
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Handles the "Save/Confirm" action for the filename renaming dialog.
 *
 * @param clicked Flag reference indicating a button click.
 * @param media Selected media items, one or more.
 * @param binding Dialog layout binding.
 * @param activity Context of the calling activity.
 * @param extension Desired file extension.
 * @param callback Called with the final filename(s).
 * @param names List of user-defined names, if multiple selected files.
 */
class FileNameConfirmListener(
    private val clicked: Ref.BooleanRef,
    private val media: List<MediaItem>,
    private val binding: DialogFileNameBinding,
    private val activity: Activity,
    private val extension: String,
    private val callback: (Array<String>) -> Unit,
    private val names: ArrayList<String>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context: Context = activity

        PhUtils.logEvent("start_button")
        FilePickerActivity.isPickerActive = false
        FilePickerActivity.isSelecting = false
        clicked.element = true

        // Single file renaming
        if (media.size == 1) {
            val checkBox: CompoundButton = binding.checkBox
            val name = binding.nameInput.text.toString()

            // A blank or whitespace-only name only shows a toast; the dialog is not released and
            // the callback is not called.
            if (name.trim().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.rename_empty), Toast.LENGTH_LONG).show()
                return
            }

            val newName: String
            // The comparison ignores case, so an extension of "GIF" also takes this branch, and
            // the name always ends in lowercase ".gif".
            if (extension.lowercase(Locale.ROOT) == "gif") {
                // When checked, the source file's name is reused and is not passed through
                // uniqueFileName; only typed names go through that call.
                if (checkBox.isChecked) {
                    newName = FileManager.getFileName(media[0].path, false) + ".gif"
                } else {
                    var currentName = name.trim()
                    currentName += ".gif"
                    newName = FileManager.uniqueFileName(currentName)
                }
            } else {
                if (checkBox.isChecked) {
                    newName = FileManager.getFileName(media[0].path, false) + "." + extension
                } else {
                    var ext = FileManager.getExtension(media[0].path)
                    // Either way ext ends up equal to extension. For example, a source "a.avi"
                    // with extension "mp4" and typed name " clip " gives "clip.mp4" before the
                    // uniqueness step.
                    ext = if (ext == extension) ext else extension
                    val fileName = name.trim() + "." + ext
                    newName = FileManager.uniqueFileName(fileName)
                }
            }

            // The dialog is released only after a name is accepted, and before the callback runs.
            DialogManager.release(DialogManager)
            callback(arrayOf(newName))

        } else {
            // Multiple file selection
            DialogManager.release(DialogManager)

            // With no collected names, the callback gets a single name even when several items are
            // selected: the first DataHolder item's name, or "Untitled" if the holder, its items,
            // the first item or its name is null.
            if (names.isEmpty()) {
                var fallbackName = "Untitled"
                val holder = DataHolder.current()
                if (holder != null) {
                    val items = holder.items
                    if (items != null) {
                        val item = items.firstOrNull()
                        if (item != null) {
                            val nameVal = item.name
                            if (nameVal != null) {
                                fallbackName = nameVal
                            }
                        }
                    }
                }
                callback(arrayOf(fallbackName))
                return
            }

            if (names.isNotEmpty()) {
                // toTypedArray copies the list, so later changes to names do not alter the array
                // the callback has received.
                callback(names.toTypedArray())
            } else {
                callback(arrayOf("Untitled"))
            }
        }
    }
}
