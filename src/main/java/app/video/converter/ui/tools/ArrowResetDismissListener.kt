/*
 * Returns a popup's dropdown arrow to 0 degrees over 200 ms when the popup closes. The type value
 * decides which activity class the arrow belongs to.
 */
package app.video.converter.ui.tools

import android.widget.PopupWindow

import app.video.converter.base.ServiceActivity
import app.video.converter.utils.data.Constants

class ArrowResetDismissListener(
    private val activity: ServiceActivity,
    private val type: Int
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // Type 0 casts to VideoBaseToolsActivity and any other type casts to VideoToAudioActivity,
        // so passing the wrong activity throws ClassCastException. Only the second branch checks
        // that the activity is alive before animating.
        when (type) {
            0 -> {
                activity as VideoBaseToolsActivity
                activity.binding.dropdownArrow.animate().rotation(0.0F).setDuration(200).start()
            }

            else -> {
                activity as VideoToAudioActivity
                if (Constants.isActivityAlive(activity))
                    activity.binding.dropdownArrow.animate().rotation(0.0F).setDuration(200).start()
            }
        }
    }
}
