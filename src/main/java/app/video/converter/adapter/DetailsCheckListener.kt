/*
 * Handles user taps on the two checkboxes of one dimension row, keeping the adapter's shared
 * details list and the row's width and height fields in step. The constructor that is used fixes
 * which checkbox this listener serves. Both paths act only on pressed buttons and hide the
 * keyboard of whichever size field has focus. The apply-to-all path copies this row's values into
 * every item. The aspect path corrects one dimension for this item, or for every item when row 0
 * drives apply-to-all.
 */
package app.video.converter.adapter

import android.widget.CompoundButton
import app.video.converter.databinding.ItemGetDetailsBinding
import app.video.converter.utils.CommonUtils
import app.video.converter.utils.hideKeyboard

class DetailsCheckListener : CompoundButton.OnCheckedChangeListener {

    /**
     * 0 selects the apply-to-all handling and any other value the aspect-ratio handling; only the
     * constructor's parameter order decides it.
     */
    private val kind: Int
    private val binding: ItemGetDetailsBinding
    /**
     * Index into adapter.details fixed when the listener is created; every read and write below
     * uses it.
     */
    private val position: Int
    private val adapter: GetDetailsAdapter

    // Listener for the aspect ratio checkbox
    constructor(binding: ItemGetDetailsBinding, position: Int, adapter: GetDetailsAdapter) {
        this.kind = 1
        this.binding = binding
        this.position = position
        this.adapter = adapter
    }

    // Listener for the "apply to all" checkbox
    constructor(binding: ItemGetDetailsBinding, adapter: GetDetailsAdapter, position: Int) {
        this.kind = 0
        this.binding = binding
        this.adapter = adapter
        this.position = position
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // An empty field is read as this text, so as 0. Any other non-numeric text reaches
        // Integer.parseInt unchanged and makes it throw NumberFormatException.
        val zeroText = "0"
        val heightInput = binding.heightInput
        val widthInput = binding.widthInput
        val detailsList = adapter.details

        when (kind) {
            0 -> {
                // isPressed is true for a real tap and for the click SwitchClickListener forwards
                // with the pressed state set, so checked changes made without the pressed state do
                // nothing.
                if (button.isPressed) {
                    if (widthInput.isFocused) {
                        widthInput.hideKeyboard()
                    } else if (heightInput.isFocused) {
                        heightInput.hideKeyboard()
                    }

                    val widthText = widthInput.text.toString()
                    val widthValue = Integer.parseInt(if (widthText.isEmpty()) zeroText else widthText)

                    val heightText = heightInput.text.toString()
                    val heightValue = Integer.parseInt(if (heightText.isEmpty()) zeroText else heightText)

                    // The aspect checkbox state and this item's orientation are read here and then
                    // copied to every item, this one included.
                    val keepRatio = binding.aspectCheckBox.isChecked
                    val landscape = detailsList[position].isLandscape
                    // Checking copies the values into all items and rebinds every row. Unchecking
                    // only clears the adapter flag, so items keep the values already copied.
                    if (isChecked) {
                        for (details in detailsList) {
                            details.width = widthValue
                            details.height = heightValue
                            details.isLandscape = landscape
                            details.maintainAspectRatio = keepRatio
                        }
                        adapter.setApplyToAll(true)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.setApplyToAll(false)
                    }
                }
            }
            else -> {
                if (button.isPressed) {
                    if (widthInput.isFocused) {
                        widthInput.hideKeyboard()
                    } else if (heightInput.isFocused) {
                        heightInput.hideKeyboard()
                    }

                    // Row 0 drives every item while apply-to-all is on. Any other row, or row 0
                    // with apply-to-all off, changes only its own item.
                    if (position == 0 && adapter.shouldApplyToAll()) {
                        for (details in detailsList) {
                            details.maintainAspectRatio = isChecked
                        }

                        if (isChecked) {
                            val widthText = widthInput.text.toString()
                            var widthValue = Integer.parseInt(if (widthText.isEmpty()) zeroText else widthText)

                            val heightText = heightInput.text.toString()
                            var heightValue = Integer.parseInt(if (heightText.isEmpty()) zeroText else heightText)

                            // When matchesAspectRatio rejects the pair, a landscape item
                            // recomputes height from width with 1.7777 and a portrait one
                            // recomputes width from height with 0.5625. The new value then goes to
                            // updateDimensionText along with both fields.
                            if (!CommonUtils.matchesAspectRatio(widthValue, heightValue)) {
                                if (detailsList[position].isLandscape) {
                                    heightValue = CommonUtils.calcHeight(widthValue, 1.7777)
                                    CommonUtils.updateDimensionText(heightInput, widthInput, heightValue)
                                } else {
                                    widthValue = CommonUtils.calcWidth(heightValue, 0.5625)
                                    CommonUtils.updateDimensionText(widthInput, heightInput, widthValue)
                                }
                            }
                            // Every item gets the corrected pair. Unchecking skips this and only
                            // clears maintainAspectRatio everywhere before the rebind.
                            for (details in detailsList) {
                                details.width = widthValue
                                details.height = heightValue
                            }
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        if (isChecked) {
                            val widthText = widthInput.text.toString()
                            val widthValue = Integer.parseInt(if (widthText.isEmpty()) zeroText else widthText)

                            val heightText = heightInput.text.toString()
                            val heightValue = Integer.parseInt(if (heightText.isEmpty()) zeroText else heightText)

                            // Only the recomputed dimension is written to this item. When the pair
                            // already passes, the item's width and height stay as they were.
                            if (!CommonUtils.matchesAspectRatio(widthValue, heightValue)) {
                                if (detailsList[position].isLandscape) {
                                    detailsList[position].height = CommonUtils.calcHeight(widthValue, 1.7777)
                                    CommonUtils.updateDimensionText(heightInput, widthInput, detailsList[position].height)
                                } else {
                                    detailsList[position].width = CommonUtils.calcWidth(heightValue, 0.5625)
                                    CommonUtils.updateDimensionText(widthInput, heightInput, detailsList[position].width)
                                }
                            }
                        }
                        // The flag is stored before updateFieldsStates and refreshRatio, so both
                        // run after the item holds the new value.
                        detailsList[position].maintainAspectRatio = isChecked
                        adapter.updateFieldsStates(binding.aspectCheckBox, binding.ratioLabel, position)
                        adapter.refreshRatio()
                    }
                }
            }
        }
    }
}
