/*
 * Runs a mode-selected action later on a ServiceActivity, casting it to the concrete screen the
 * mode expects. Mode 0 applies the chosen loop count and enables saving, and mode 1 goes back. Any
 * other mode moves a VideoCompressActivity to the low quality option and locks the others. A cast
 * to the wrong activity type throws ClassCastException.
 */
package app.video.converter.ui.tools

import app.video.converter.base.ServiceActivity
import app.video.converter.utils.hide
import app.video.converter.utils.show

class VideoToolsDeferredAction(private val activity: ServiceActivity, private val mode:Int)  : () -> Unit{
    override fun invoke() {
        when (mode) {
            0 -> {
                activity as VideoBaseToolsActivity
                // Nothing happens unless both the player and the looper adapter exist; the player
                // itself is only null-checked.
                activity.mediaPlayer?.let {
                    activity.looperAdapter?.let {
                        // The count is the adapter's selected position plus 2, so position 0 gives
                        // 2 and position 3 gives 5.
                        activity.loopCount = (it.selectedPosition + 1).toString().toInt() + 1
                        val binding = activity.binding!!
                        binding.btnSave.alpha = 1f
                        binding.btnSave.isEnabled = true
                        activity.applyLoopCount()
                    }
                }

            }

            1 -> {
                activity as VideoBaseToolsActivity
                activity.handleBack()
            }

            else -> {
                activity as VideoCompressActivity
                val binding = activity.binding!!
                // Shows the encoder beta label, hides custom resolution, and dims and disables the
                // ultra, high, medium and custom options.
                binding.tvEncoderBeta.show()
                binding.clCustomResolution.hide()
                binding.tvUltra.alpha = 0.4f
                binding.tvHigh.alpha = 0.4f
                binding.tvMedium.alpha = 0.4f
                binding.rbCustom.alpha = 0.4f
                binding.rbUltra.isEnabled = false
                binding.rbHigh.isEnabled = false
                binding.rbMedium.isEnabled = false
                binding.rbCustom.isEnabled = false
                // A checked option that is now disabled falls back to the low option
                if (binding.rbUltra.isChecked) {
                    binding.rbUltra.isChecked = false
                    binding.rbLow.isChecked = true
                }

                else{
                    if (binding.rbHigh.isChecked) {
                        binding.rbHigh.isChecked = false
                        binding.rbLow.isChecked = true
                    }
                    else{
                        if (binding.rbMedium.isChecked) {
                            binding.rbMedium.isChecked = false
                            binding.rbLow.isChecked = true
                        }
                        else{
                            if (binding.rbCustom.isChecked) {
                                binding.rbCustom.isChecked = false
                                binding.rbLow.isChecked = true
                            }
                        }
                    }
                }
            }
        }
    }
}
