/*
 * Draws its colours as equal-width vertical strips across the whole view and outlines the chosen
 * strip with a 2dp black frame. A down or move touch maps the finger's x to a strip index. Only a
 * change of index redraws the view and calls the listener with that colour. setColors copies the
 * array and clears the choice, so no strip is outlined until the next touch.
 */
package com.calsaren.businesscardmaker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of colour swatches. Touching or sliding along it picks the swatch under the finger and
 * reports its colour.
 */
class ColorSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var colors = IntArray(0)
    private var selected = -1
    private var listener: ((Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = 0xFF000000.toInt()
    }

    fun setColors(colors: IntArray) {
        this.colors = colors.copyOf()
        selected = -1
        invalidate()
    }

    fun setOnColorChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colors.isEmpty()) return
        val swatchWidth = width.toFloat() / colors.size
        for (i in colors.indices) {
            paint.color = colors[i]
            canvas.drawRect(i * swatchWidth, 0f, (i + 1) * swatchWidth, height.toFloat(), paint)
        }
        if (selected in colors.indices) {
            canvas.drawRect(selected * swatchWidth, 0f, (selected + 1) * swatchWidth, height.toFloat(), markPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (colors.isEmpty() || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // Example: a width of 300 with 6 colours gives 50 px per strip, and x = 130 gives
                // 130/300*6 = 2.6, which truncates to index 2. coerceIn keeps a finger dragged
                // past either edge on the first or last strip.
                val index = (event.x / width * colors.size).toInt().coerceIn(0, colors.size - 1)
                if (index != selected) {
                    selected = index
                    invalidate()
                    listener?.invoke(colors[index])
                }
                return true
            }
        }
        return true
    }
}
