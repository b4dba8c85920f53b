/*
 * Records in adapter.focusedView which size field of a row last gained focus: kind 0 means the
 * width input, and any other kind means the height input.
 */
package app.video.converter.adapter

import android.view.View
import app.video.converter.databinding.ItemGetDetailsBinding

class DetailsFocusListener(
    private val binding: ItemGetDetailsBinding,
    private val kind: Int,
    private val adapter: GetDetailsAdapter
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Losing focus leaves focusedView unchanged.
        if (hasFocus) {
            when (kind) {
                0 -> {
                    adapter.focusedView = binding.widthInput
                }
                else -> {
                    adapter.focusedView = binding.heightInput
                }
            }
        }
    }
}
