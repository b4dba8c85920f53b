/*
 * Forwards a thumbnail tap to the adapter's onItemClick, passing the position fixed at
 * construction.
 */
package app.video.converter.adapter

import android.view.View

class ThumbClickListener(
    private val adapter: ThumbAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemClick.invoke(position)
    }
}
