/*
 * Draws a red cross on a square view at a point mapped from another area: placeCross clamps and
 * scales the point into view pixels, registerCrossCenter pushes it onto the circle inscribed in
 * the square, and onDraw strokes the cross there. crossX and crossY carry the result between these
 * steps, and crossPoint exposes it combined with the input point and the status bar height.
 */
package com.tellevo.file.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import app.format.dpToPixels
import cn.talbetor.common.StringUtils2
import androidx.annotation.RequiresApi
import u929.StatusBarHelper
import kotlin.math.sqrt

class CrossView : View {
    private var statusBarHeight: Int = 0
    /**
     * View-pixel cross center, written by registerCrossCenter and read by onDraw; both stay 0
     * until placeCross runs.
     */
    private var crossX = 0f
    private var crossY = 0f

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
        // line
        canvas.drawLine(
            crossX - armLength, crossY, crossX + armLength, crossY, crossPaint
        )
        canvas.drawLine(
            crossX, crossY - armLength, crossX, crossY + armLength, crossPaint
        )
        super.onDraw(canvas)
    }

    /**
     * Height is forced to the measured width, so r in placeCross is half of both sides.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // force square
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    private fun initPaints() {
        guidePaint.strokeWidth = 1f
        guidePaint.color = Color.GRAY
        guidePaint.style = Paint.Style.STROKE
        guidePaint.textSize = 36f

        // step is multiplied once, here, by StringUtils2.dpToPx(context, 1f); changing type later
        // does not rescale it.
        if (type == LengthUnit.DP) {
            step *= StringUtils2.dpToPx(context, 1f)
        }

        crossPaint.strokeWidth = dpToPixels(2.5)
        crossPaint.color = Color.RED
        crossPaint.style = Paint.Style.STROKE

        statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
    }

    private val GOLDEN_RATIO = .618f
    var type = LengthUnit.DP
    var step = 14f
    @JvmField
    val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val armLength = dpToPixels(7) * 1f
    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * placeCross overwrites this object in place, so callers holding it see each update.
     */
    @JvmField
    val crossPoint = PointF()

    fun placeCross(x0: Float, y0: Float, docShowWidth: Float, docShowHeight: Float) {
        // Zero or negative sizes are ignored, which also keeps the scaling below from dividing by
        // zero.
        if (docShowWidth <= 0 || docShowHeight <= 0) {
            return
        }

        // clamp into the parent area
        var x = if (x0 < 0) 0f else x0
        x = if (x > docShowWidth) docShowWidth else x
        var y = if (y0 < 0) 0f else y0
        y = if (y > docShowHeight) docShowHeight else y

        // Example: docShowWidth 1000, width 200 and x 750 give xs 150.
        val xs = x * width / docShowWidth
        val ys = y * height / docShowHeight
        val r = width * .5
        val headMid = height / 2
        // height / 2 is integer division; a point exactly on a center line falls to the top or
        // left branch.
        val isBottom = ys > headMid
        val isRight = xs > width / 2
        registerCrossCenter(isBottom, isRight, xs, ys, r)

        crossPoint.apply {
            // translate the main screen location
            this.x = x0 + crossX
            this.y = statusBarHeight + y0 + crossY
        }

        // postInvalidate schedules onDraw and may be called off the UI thread.
        postInvalidate()
    }

    // Moves (xs, ys) along the ray from the center (r, r) onto the circle of radius r.
    private fun registerCrossCenter(
        isBottom: Boolean,
        isRight: Boolean, xs: Float, ys: Float, r: Double
    ) {
        if (isBottom) {
            if (isRight) {
                // Example with r 100 and (150, 150): dist ≈ 70.71, dxx4 ≈ 70.71, crossX ≈ 170.71,
                // newR 5000, crossY ≈ 170.71, a point on the circle.
                val dx3: Double = xs - r
                val dy4: Double = ys - r
                val dist: Double = Math.hypot(dx3, dy4)
                val dxx4: Float =
                    if (dist == 0.0) 0f else ((dx3 * r) / dist).toFloat()
                crossX = r.toFloat() + dxx4
                // crossY comes from crossX through the circle equation, not from dy4; the branch
                // only picks the sign.
                val newR: Double =
                    (r * r) - ((crossX - r) * (crossX - r))
                val y = sqrt(newR)
                crossY = (r + y).toFloat()
            } else {
                val dx3: Double = r - xs
                val dy4: Double = ys - r
                val dxx4: Float =
                    ((dx3 * r) / Math.hypot(dx3, dy4)).toFloat()
                crossX = r.toFloat() - dxx4
                val newR: Double =
                    (r * r) - ((r - crossX) * (r - crossX))
                val y = sqrt(newR)
                crossY = (r + y).toFloat()
            }
        } else {
            if (isRight) {
                val dx3: Double = xs - r
                val dy4: Double = r - ys
                val dxx4: Float =
                    ((dx3 * r) / Math.hypot(dx3, dy4)).toFloat()
                crossX = r.toFloat() + dxx4
                val newR: Double =
                    (r * r) - ((crossX - r) * (crossX - r))
                val y = sqrt(newR)
                crossY = (r - y).toFloat()
            } else {
                val dx3: Double = r - xs
                val dy4: Double = r - ys
                // At the exact center, (100, 100) with r 100, dist is 0, so crossX stays r and
                // crossY becomes 0, the top of the circle.
                val dist: Double = Math.hypot(dx3, dy4)
                val dxx4: Float =
                    if (dist == 0.0) 0f else ((dx3 * r) / dist).toFloat()
                crossX = (r.toFloat() - dxx4)
                val newR: Double = (r * r) - ((r - crossX) * (r - crossX))
                val y = sqrt(newR)
                crossY = (r - y).toFloat()
            }
        }
    }
}
