/*
 * Routes a click to one action on the owning activity, picked by the type code fixed at
 * construction: hide the keyboard (0), finish (1), or save the details.
 */
package app.video.converter.ui.tools

import android.view.View

import app.video.converter.utils.hideKeyboard

class GetDetailsClickListener constructor(
    val activity: GetDetailsFromUserActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> activity.adapter?.editText?.let {
                it.hideKeyboard()
            }

            1 -> activity.finish()

            2 -> activity.saveDetails()

            else -> activity.saveDetails()
        }
    }
}
