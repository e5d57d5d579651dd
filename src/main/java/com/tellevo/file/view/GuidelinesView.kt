/*
 * Draws a square composition guide in gray: both diagonals, two circles centered in the view, one
 * fitting the shorter side and one 0.618 of that radius, and a grid of horizontal and vertical
 * lines spaced step pixels apart. step is scaled once at construction when type is DP, and
 * onMeasure forces the view square.
 */
package com.tellevo.file.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import cn.talbetor.common.StringUtils2
import androidx.annotation.RequiresApi
class GuidelinesView : View {
    constructor(context: Context?) : super(context) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initPaints()
    }

    override fun onDraw(canvas: Canvas) {
        // diagonal lines
        val realWidth: Float
        val realHeight: Float

        realWidth = width * 1f
        realHeight = height * 1f

        canvas.drawLine(0f, 0f, realWidth, realHeight, paint)
        canvas.drawLine(realWidth, 0f, 0f, realHeight, paint)

        // circles
        val shortSide = if (realWidth > realHeight) realHeight else realWidth
        // left, top, right and bottom are the view's position in its parent, so cx and cy work out
        // to half the width and height.
        val (left, top, right, bottom) = intArrayOf(left, top, right, bottom)
        val cx = (right - left) * .5f
        val cy = (bottom - top) * .5f
        canvas.drawCircle(cx, cy, shortSide / 2, paint)
        canvas.drawCircle(cx, cy, shortSide / 2 * GOLDEN_RATIO, paint)

        // horizontal lines
        var y = 0f + step
        // With step 28 and height 100, lines fall at 28, 56 and 84; step must be positive for
        // these loops to end.
        while (y < realHeight) {
            canvas.drawLine(0f, y, right.toFloat(), y, paint)
            y += step
        }
        var x = 0f + step
        // vertical lines
        while (x < realWidth) {
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            x += step
        }

        super.onDraw(canvas)
    }

    private fun initPaints() {
        paint.strokeWidth = 1f
        paint.color = Color.GRAY
        paint.style = Paint.Style.STROKE

        // Scaling happens only here, once; setting type or step after construction is not
        // rescaled.
        if (type == LengthUnit.DP) {
            step *= StringUtils2.dpToPx(context, 1f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // force square
        measuredHeight
        measuredWidth
        // Measured height is replaced by the measured width, making the view square.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val GOLDEN_RATIO = .618f
    var type = LengthUnit.DP
    var step = 14f
}
