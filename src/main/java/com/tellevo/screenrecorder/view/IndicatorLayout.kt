/*
 * A ConstraintLayout that draws its own content, then outlines a caller-set rectangle with a
 * dashed stroke in rectIndicatorColor. setRectIndicator copies the rectangle and
 * clearRectIndicator empties it, which stops the outline. Neither call invalidates the view, so a
 * change shows on the next draw.
 */
package com.tellevo.screenrecorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import cn.talbetor.common.StringUtils2

class IndicatorLayout : ConstraintLayout {
    companion object{
        private const val TAG = "IndicatorLayout"
    }
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * An empty rect turns the outline off.
     */
    private val indicatorRect: Rect = Rect()
    var rectIndicatorColor: Int = Color.MAGENTA
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outlinePath = Path()
    /**
     * Built on the first outline draw with 2dp dashes and 2dp gaps, then reused; a value assigned
     * beforehand is kept instead.
     */
    var dashPathEffect: DashPathEffect? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!indicatorRect.isEmpty){
            linePaint.color = rectIndicatorColor
            linePaint.style = Paint.Style.STROKE
            linePaint.pathEffect = null
            // Rebuilt on every draw so it follows the latest indicatorRect; the last lineTo
            // returns to the top-left corner.
            outlinePath.reset()
            // The path follows indicatorRect, in this view's own coordinates.
            outlinePath.moveTo(indicatorRect.left.toFloat(),indicatorRect.top.toFloat())
            outlinePath.lineTo(indicatorRect.right.toFloat(),indicatorRect.top.toFloat())
            outlinePath.lineTo(indicatorRect.right.toFloat(),indicatorRect.bottom.toFloat())
            outlinePath.lineTo(indicatorRect.left.toFloat(),indicatorRect.bottom.toFloat())
            outlinePath.lineTo(indicatorRect.left.toFloat(),indicatorRect.top.toFloat())
            if (dashPathEffect == null && context != null) {
                val width = StringUtils2.dpToPx(context, 2f)
                dashPathEffect = DashPathEffect(floatArrayOf(width.toFloat(),width.toFloat()),0F)
            }
            linePaint.pathEffect = dashPathEffect
            canvas.drawPath(outlinePath,linePaint)
        }
    }

    fun setRectIndicator(rect: Rect) {
        indicatorRect.set(rect)
    }

    /**
     * Resolves the color against the current theme and leaves it unchanged if there are no
     * resources.
     */
    fun setRectIndicatorColorRes(@ColorRes resId: Int) {
        context?.resources?.let {
            rectIndicatorColor = ResourcesCompat.getColor(it, resId, context.theme)
        }
    }

    /**
     * Width in pixels, kept on linePaint across draws; Paint's default of 0 draws a hairline.
     */
    fun setStrokeWidth(strokeWidth:Float){
        linePaint.strokeWidth = strokeWidth
    }

    fun clearRectIndicator(){
        indicatorRect.setEmpty()
    }
}
