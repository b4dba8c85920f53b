package app.video.converter.ui.tools

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.video.converter.ui.feedback.FeedbackActivity

/**
 * Keeps a form above the keyboard: while the keyboard covers more than 15% of rootView, rootView
 * is padded at the bottom by the keyboard's height. kind 2 is the feedback form.
 */
class RootLayoutListener(
    val rootView: View,
    val activity: FeedbackActivity,
    val kind: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.height
        val keypadHeight = screenHeight - r.bottom
        rootView.setPadding(0, 0, 0, if (keypadHeight > screenHeight * 0.15) keypadHeight else 0)
    }
}
