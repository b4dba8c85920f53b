/*
 * Sends a click to ActVideoTrimmer: type 0 runs its back-press handling, type 1 finishes it, and
 * any other type throws.
 */
package app.video.converter.videotrim.ui

import android.view.View

class FinishClickListener(
    val type: Int,
    val target: Any
) : View.OnClickListener {
   override fun onClick(view: View) {
        when (type) {
            0 -> (target as ActVideoTrimmer).onBackPressed()
            1 -> (target as ActVideoTrimmer).finish()
            else -> throw NullPointerException()
        }
    }
}
