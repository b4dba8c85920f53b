/*
 * Confirms a rename dialog: every entry in fileNames is trimmed and passed through
 * FileManager.uniqueFileName, the results go to namesCallback as one array, and the dialog closes.
 */
package app.video.converter.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import app.video.converter.R
import app.video.converter.utils.FileManager

class RenameConfirmListener(val fileNames: ArrayList<String>, val activity: Activity, val namesCallback: DialogActionLambda, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val uniqueFileNames = mutableListOf<String>()
        for (name in fileNames) {
            // One blank name aborts the whole confirm with a toast, before the callback runs, and
            // the dialog stays open. For example, ["a", "  "] passes nothing on.
            if (name.trim().isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.file_name_cannot_be_empty), Toast.LENGTH_LONG).show()
                return
            }
            val trimmed = name.trim()
            val unique = FileManager.uniqueFileName(trimmed)
            uniqueFileNames.add(unique)
        }
        namesCallback(uniqueFileNames.toTypedArray())
        dialog.dismiss()
    }
}
