/*
 * Shows the dragged view at twice its size. The framework calls onProvideShadowMetrics first,
 * which sizes the shadow and keeps that size in shadowSize; onDrawShadow then scales the canvas to
 * fit it.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View

class ScaledDragShadowBuilder : View.DragShadowBuilder {
    private val scale = 2.0f

    private var shadowSize = Point(128, 128)
    private val background: ColorDrawable

    constructor(view: View?) : super(view) {
        background = ColorDrawable(Color.LTGRAY)
    }

    @Override
    override fun onDrawShadow(canvas: Canvas) {
        // For a 100 by 60 view, the shadow is 200 by 120, so sx and sy are both 2.0.
        val sx = 1.0f * shadowSize.x / view.width
        val sy = 1.0f * shadowSize.y / view.height
        canvas.scale(sx, sy)
        view.draw(canvas)
    }

    @Override
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        val shadowWidth = (view.width * scale).toInt()
        val shadowHeight = (view.height * scale).toInt()

        outShadowSize.set(shadowWidth, shadowHeight)
        // For a 200 by 120 shadow, the touch point is (133, 60).
        outShadowTouchPoint.set(shadowWidth * 2 / 3, shadowHeight / 2)
        background.setBounds(0, 0, shadowWidth, shadowHeight)
        shadowSize = outShadowSize
    }

}
