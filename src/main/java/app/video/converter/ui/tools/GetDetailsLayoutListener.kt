/*
 * Pads the content layout's bottom by the keyboard's height on every global layout pass, taking
 * that height as the view's height minus the bottom of the visible window frame.
 */
package app.video.converter.ui.tools

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import app.video.converter.databinding.ActivityGetDetailsFromUserBinding

class GetDetailsLayoutListener(
    val contentBottomView: View, val activity: GetDetailsFromUserActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        contentBottomView.getWindowVisibleDisplayFrame(r)
        val screenHeight = contentBottomView.height
        val keypadHeight = screenHeight - r.bottom
        val mBinding = activity.binding as ActivityGetDetailsFromUserBinding

        // A gap counts as an open keyboard only above 15% of the view's height, so for a height of
        // 2000 px the gap must exceed 300.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is open
            mBinding.contentLayout.setPadding(
                0, 0, 0, keypadHeight
            )
        } else {
            // keyboard is closed
            mBinding.contentLayout.setPadding(0, 0, 0, 0)
        }
    }

}
