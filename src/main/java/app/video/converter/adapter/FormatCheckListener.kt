/*
 * Keeps one checked format row in FormatAdapter and reports the user's choice to its listener.
 */
package app.video.converter.adapter

import android.widget.CompoundButton

class FormatCheckListener(
    private val adapter: FormatAdapter,
    private val holder: FormatAdapter.ViewHolder,
    private val position: Int?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (button.isPressed && isChecked) {
            // Both the old and new rows are refreshed. selectedPosition comes from the holder's
            // live position, while the listener gets the nullable position captured at creation.
            adapter.notifyItemChanged(adapter.selectedPosition)
            adapter.selectedPosition = holder.absoluteAdapterPosition
            adapter.notifyItemChanged(adapter.selectedPosition)
            adapter.listener?.onFormatSelected(position)
        }
    }
}
