/*
 * Forwards a compound button's checked state by kind: kind 0 stores it in a shared Ref.BooleanRef,
 * and any other kind passes it to the chip's k and j listeners.
 */
package app.video.converter.ui.dialog

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import kotlin.jvm.internal.Ref

class ChipCheckListener(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // The holder's owner reads element later to see the last state.
                val changed = target as Ref.BooleanRef
                changed.element = isChecked
                return
            }
            else -> {
                val chip = target as Chip
                chip.k?.a(chip, isChecked)
                chip.j?.onCheckedChanged(buttonView, isChecked)
                return
            }
        }
    }
}
