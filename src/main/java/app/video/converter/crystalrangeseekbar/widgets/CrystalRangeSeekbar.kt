package app.video.converter.crystalrangeseekbar.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import app.video.converter.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener

/**
 * A bar with two thumbs that select a range of 0..[maxValue] (whole seconds on the trim and crop
 * screens). The values are set, then [apply] places the thumbs. Dragging a thumb reports the range
 * to the change listener, and releasing it to the final value listener, both as Long.
 */
class CrystalRangeSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The end of the scale. */
    var maxValue: Number = 100
    /** The highest value the end thumb may take. */
    var endValue: Number = 100
    /** Where [apply] puts the end thumb while no thumb has been dragged. */
    var maxStartValue: Number = 100
    /** The value of the end thumb. */
    var selectedMaxValue: Number = 100
    /** The value of the start thumb. */
    var selectedMinValue: Number = 0
    /** The least distance between the two thumbs. */
    var gap: Number = 0

    private var changeListener: OnRangeSeekbarChangeListener? = null
    private var finalValueListener: OnRangeSeekbarFinalValueListener? = null
    private var dragged = false
    private var pressedThumb = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbRadius = 12 * resources.displayMetrics.density

    fun setOnRangeSeekbarChangeListener(listener: OnRangeSeekbarChangeListener?) {
        changeListener = listener
    }

    fun setOnRangeSeekbarFinalValueListener(listener: OnRangeSeekbarFinalValueListener?) {
        finalValueListener = listener
    }

    fun apply() {
        val end = minOf(maxValue.toFloat(), endValue.toFloat())
        if (!dragged) selectedMaxValue = maxStartValue
        selectedMaxValue = selectedMaxValue.toFloat().coerceIn(0f, end)
        selectedMinValue = selectedMinValue.toFloat()
            .coerceIn(0f, maxOf(0f, selectedMaxValue.toFloat() - gap.toFloat()))
        invalidate()
    }

    private fun valueAt(x: Float): Float {
        val width = width - 2 * thumbRadius
        return if (width <= 0) 0f else ((x - thumbRadius) / width).coerceIn(0f, 1f) * maxValue.toFloat()
    }

    private fun xOf(value: Number): Float {
        val max = maxValue.toFloat()
        return thumbRadius + (if (max <= 0) 0f else value.toFloat() / max) * (width - 2 * thumbRadius)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val value = valueAt(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedThumb = if (Math.abs(event.x - xOf(selectedMinValue)) <=
                    Math.abs(event.x - xOf(selectedMaxValue))) 1 else 2
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (pressedThumb != 0) {
                dragged = true
                val gapValue = gap.toFloat()
                if (pressedThumb == 1) {
                    selectedMinValue = Math.round(value.coerceAtMost(selectedMaxValue.toFloat() - gapValue))
                        .coerceAtLeast(0).toFloat()
                } else {
                    val end = minOf(maxValue.toFloat(), endValue.toFloat())
                    selectedMaxValue = Math.round(value.coerceAtLeast(selectedMinValue.toFloat() + gapValue))
                        .toFloat().coerceAtMost(end)
                }
                invalidate()
                val min = selectedMinValue.toFloat().toLong()
                val max = selectedMaxValue.toFloat().toLong()
                changeListener?.valueChanged(min, max)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    pressedThumb = 0
                    finalValueListener?.finalValue(min, max)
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
        paint.color = Color.rgb(0xFF, 0x6F, 0x00)
        canvas.drawLine(xOf(selectedMinValue), y, xOf(selectedMaxValue), y, paint)
        canvas.drawCircle(xOf(selectedMinValue), y, thumbRadius, paint)
        canvas.drawCircle(xOf(selectedMaxValue), y, thumbRadius, paint)
    }
}
