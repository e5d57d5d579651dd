/*
 * Draws over OverlayView's own output, using its cropViewRect, cornerSize and overlayColor. At
 * each corner it clips a radius-sized square just outside the corner, draws a circle centred on
 * the corner, then adds two radius-by-radius squares along the adjoining edges, forming an
 * L-shaped bracket. It then centres a half-transparent cast icon, loaded only while showDrawable
 * is true, and a drag handle icon in the crop area. Both icons are built from drawable resources
 * on first use and cached in castBitmap and dragBitmap, so later changes to drawableId, dragId or
 * overlayColor don't reach a bitmap already cached.
 */
package com.tellevo.screenrecorder.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.tellevo.file.R
import com.tellevo.uilib.overlay.OverlayView
import kotlin.math.min

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class CaptureOverlayView : OverlayView {

    constructor(context: Context?) : super(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Resource for the cast icon; read only while castBitmap is still null.
     */
    @DrawableRes
    var drawableId = R.drawable.baseline_cast_connected_white_24


    private var dragBitmap: Bitmap? = null
    private var showDrawable = false
    private var castBitmap: Bitmap? = null
    private val bitmapPaint = Paint()
    private val srcRect = Rect()

    /**
     * Resource for the drag handle; read only while dragBitmap is still null.
     */
    @DrawableRes
    var dragId = R.drawable.baseline_drag_indicator_24


    /**
     * Scratch rectangles reused on every draw; after each restore, clipBounds still holds that
     * corner's clip square, and the bar rectangles are computed from it.
     */
    private val clipBounds = RectF()
    private val cornerRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // cornerSize as a float; it is both the disc radius and the bar thickness.
        val radius = cornerSize * 1f
        val TLcx = cropViewRect.left
        val TLcy = cropViewRect.top
        val TRcx = cropViewRect.right
        val TRcy = cropViewRect.top
        val BLcx = cropViewRect.left
        val BLcy = cropViewRect.bottom
        val BRcx = cropViewRect.right
        val BRcy = cropViewRect.bottom

        strokePaint.color = overlayColor.getColor()
        strokePaint.style = Paint.Style.FILL
        // A negative inset grows the crop rect by radius on every side.
        val margin = -radius
        // 绘制左上角指示
        canvas.save()
        clipBounds.set(cropViewRect)
        clipBounds.inset(margin, margin)
        // Keeps only the square beyond the top-left corner: for crop left 100, top 50 and radius
        // 20 that is (80,30)-(100,50).
        clipBounds.set(
            clipBounds.left,
            clipBounds.top,
            clipBounds.left + radius,
            clipBounds.top + radius
        )
        canvas.clipRect(clipBounds)
        // Clipped to that square, the circle centred on the corner leaves one quarter disc.
        canvas.drawCircle(TLcx, TLcy, radius, strokePaint)
        // Restoring drops the clip so the bars below aren't cut to the square.
        canvas.restore()
        // 横线
        cornerRect.set(
            clipBounds.left + radius,
            clipBounds.top,
            clipBounds.right + radius,
            clipBounds.top + radius
        )
        canvas.drawRect(cornerRect, strokePaint)
        // 竖线
        cornerRect.set(
            clipBounds.left,
            clipBounds.top + radius,
            clipBounds.right,
            clipBounds.bottom + radius
        )
        canvas.drawRect(cornerRect, strokePaint)


        // 绘制右上角指示
        canvas.save()
        // Same steps as top-left, mirrored horizontally.
        clipBounds.set(cropViewRect)
        clipBounds.inset(margin, margin)
        clipBounds.set(
            clipBounds.right - radius,
            clipBounds.top,
            clipBounds.right,
            clipBounds.top + radius
        )
        canvas.clipRect(clipBounds)
        canvas.drawCircle(TRcx, TRcy, radius, strokePaint)
        canvas.restore()
        // 横线
        cornerRect.set(
            clipBounds.left - radius,
            clipBounds.top,
            clipBounds.left,
            clipBounds.top + radius
        )
        canvas.drawRect(cornerRect, strokePaint)
        // 竖线
        cornerRect.set(
            clipBounds.left,
            clipBounds.top+ radius,
            clipBounds.right,
            clipBounds.bottom + radius
        )
        canvas.drawRect(cornerRect, strokePaint)



        // 绘制左下角指示
        canvas.save()
        // Here the first rectangle lies beside the left edge above the corner, and the second lies
        // under the bottom edge.
        clipBounds.set(cropViewRect)
        clipBounds.inset(margin, margin)
        clipBounds.set(
            clipBounds.left,
            clipBounds.bottom - radius,
            clipBounds.left + radius,
            clipBounds.bottom
        )
        canvas.clipRect(clipBounds)
        canvas.drawCircle(BLcx, BLcy, radius, strokePaint)
        canvas.restore()
        // 横线
        cornerRect.set(
            clipBounds.left,
            clipBounds.top - radius,
            clipBounds.right,
            clipBounds.top
        )
        canvas.drawRect(cornerRect, strokePaint)
        // 竖线
        cornerRect.set(
            clipBounds.right,
            clipBounds.top,
            clipBounds.right + radius,
            clipBounds.bottom
        )
        canvas.drawRect(cornerRect, strokePaint)


        // 绘制右下角指示
        canvas.save()
        // Clip square below and right of the bottom-right corner; the bars sit beside the right
        // edge and under the bottom edge.
        clipBounds.set(cropViewRect)
        clipBounds.inset(margin, margin)
        clipBounds.set(
            clipBounds.right - radius,
            clipBounds.bottom - radius,
            clipBounds.right,
            clipBounds.bottom
        )
        canvas.clipRect(clipBounds)
        canvas.drawCircle(BRcx, BRcy, radius, strokePaint)
        canvas.restore()
        // 横线
        cornerRect.set(
            clipBounds.left,
            clipBounds.top - radius,
            clipBounds.right,
            clipBounds.top
        )
        canvas.drawRect(cornerRect, strokePaint)
        // 竖线
        cornerRect.set(
            clipBounds.left - radius,
            clipBounds.top,
            clipBounds.left,
            clipBounds.bottom
        )
        canvas.drawRect(cornerRect, strokePaint)

        // Drawable types other than these three leave castBitmap null, so the lookup repeats on
        // the next draw.
        if (showDrawable && castBitmap == null) {
            val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)
            when (drawable) {
                is BitmapDrawable -> {
                    castBitmap = drawable.bitmap
                }

                is VectorDrawable -> {
                    castBitmap = drawable.toBitmap()
                }

                is AdaptiveIconDrawable -> {
                    castBitmap = drawable.toBitmap()
                }
            }
        }
        castBitmap?.let {
            srcRect.set(0, 0, it.width,it.height)
            // The icon gets half the shorter side: for a 400×300 crop, size 300 and offset 75,
            // giving a 150×150 square centred in the crop.
            val size = min(cropViewRect.width(),cropViewRect.height())
            val offset = size / 4
            val left = cropViewRect.centerX() - size/2
            val top = cropViewRect.centerY() - size/2
            val right = cropViewRect.centerX() + size/2
            val bottom =  cropViewRect.centerY() + size/2
            clipBounds.set(left,top,right,bottom)
            clipBounds.inset(offset.toFloat(),offset.toFloat())

            // bitmapPaint is shared by both icons, so alpha is set before each use: 128 here, 255
            // for the drag handle.
            bitmapPaint.alpha = 128
            canvas.drawBitmap(it,srcRect,clipBounds,bitmapPaint)
        }
        if (dragBitmap == null){
            val drawable = ResourcesCompat.getDrawable(resources, dragId, null).apply {
                    // The SRC_IN filter recolors the icon's opaque pixels with overlayColor when
                    // toBitmap renders the drawable.
                    this?.colorFilter = PorterDuffColorFilter(overlayColor.getColor(), PorterDuff.Mode.SRC_IN)
                }
            when (drawable) {
                is BitmapDrawable -> {
                    dragBitmap = drawable.bitmap
                }

                is VectorDrawable -> {
                    dragBitmap = drawable.toBitmap()
                }

                is AdaptiveIconDrawable -> {
                    dragBitmap = drawable.toBitmap()
                }
            }
        }
        dragBitmap?.let {
            srcRect.set(0, 0, it.width,it.height)

            // Drawn at the bitmap's own pixel size, centred on the crop area, using integer halves
            // of its width and height.
            val left = cropViewRect.centerX()- srcRect.width()/2
            val top = cropViewRect.centerY() - srcRect.height()/2
            val right = cropViewRect.centerX() + srcRect.width()/2
            val bottom =  cropViewRect.centerY() + srcRect.height()/2
            clipBounds.set(left,top,right,bottom)

            bitmapPaint.alpha = 255
            canvas.drawBitmap(it,srcRect,clipBounds,bitmapPaint)
        }
    }
}
