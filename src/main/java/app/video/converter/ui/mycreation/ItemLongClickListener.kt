/*
 * A long press calls the adapter's onSelectionToggle with true and the holder's current absolute
 * position, and returns true so the event is consumed.
 */
package app.video.converter.ui.mycreation

import android.view.View

class ItemLongClickListener(private val adapter: CreationAdapter, private val holder: CreationAdapter.ItemViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onSelectionToggle.invoke(true, holder.absoluteAdapterPosition)
        return true
    }
}
