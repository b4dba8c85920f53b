package videoconverter.app.core.view

import android.app.Activity
import android.view.MotionEvent
import android.view.View

/** Press feedback: the button shrinks while held; the click itself goes on to its listener. */
class ButtonTouchListener(private val activity: Activity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        return false
    }
}
