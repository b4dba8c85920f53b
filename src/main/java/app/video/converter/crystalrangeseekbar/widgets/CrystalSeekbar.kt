package app.video.converter.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.video.converter.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener

/**
 * A bar with one thumb over 0..[maxValue] (whole seconds on the trim, crop and reverse screens). The
 * values are set, then [updateSeekbar] places the thumb. Releasing the thumb reports its value to the
 * final value listener as a Long.
 */
class CrystalSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The end of the scale. */
    var maxValue: Number = 100
    /** The highest value the thumb may take. */
    var endValue: Number = 100
    /** The value of the thumb. */
    var currentValue: Number = 0

    private var finalValueListener: OnSeekbarFinalValueListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbRadius = 8 * resources.displayMetrics.density

    fun setOnSeekbarFinalValueListener(listener: OnSeekbarFinalValueListener?) {
        finalValueListener = listener
    }

    fun updateSeekbar() {
        currentValue = currentValue.toFloat().coerceIn(0f, minOf(maxValue.toFloat(), endValue.toFloat()))
        invalidate()
    }

    private fun xOf(value: Number): Float {
        val max = maxValue.toFloat()
        return thumbRadius + (if (max <= 0) 0f else value.toFloat() / max) * (width - 2 * thumbRadius)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val width = width - 2 * thumbRadius
        val value = if (width <= 0) 0f else ((event.x - thumbRadius) / width).coerceIn(0f, 1f) * maxValue.toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                currentValue = Math.round(value).toFloat().coerceAtMost(endValue.toFloat())
                invalidate()
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    finalValueListener?.finalValue(currentValue.toFloat().toLong())
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.color = Color.LTGRAY
        paint.strokeWidth = thumbRadius / 2
        canvas.drawLine(thumbRadius, y, width - thumbRadius, y, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(xOf(currentValue), y, thumbRadius, paint)
    }
}
