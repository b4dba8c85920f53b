/*
 * Handles taps on the picker screen: kind 0 smooth-scrolls the list back to the top, and any other
 * kind calls onActionClick.
 */
package app.video.converter.ui.filepicker

import android.view.View

class FilePickerClickListener(val target: FilePickerActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> target.recyclerView?.smoothScrollToPosition(
                0
            )
            else -> target.onActionClick()
        }
    }
}
