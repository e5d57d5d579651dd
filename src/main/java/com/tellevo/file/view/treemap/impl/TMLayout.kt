/*
 * Draws a MapTree as a treemap made of coloured, auto-sized text tiles, one child view per item.
 * Setting model zeroes the cached width, so the next onMeasure sees a size change and calls
 * calcPosition. calcPosition runs TreeMapLayout over the whole measured area and adds an
 * EmojiTextView for each item, storing the tile's left, top and size in LayoutParams. onLayout
 * then places each child at the stored position with its measured size.
 */
package com.tellevo.file.view.treemap.impl

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import com.vanniktech.emoji.EmojiTextView
import java.util.Random
import mapmodel.MapItem
import mapmodel.MapTree
import mapmodel.Rect2
import mapmodel.TreeMapLayout
import treemap.view.BucketItem

class TMLayout : ViewGroup {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    companion object {
        private const val TAG = "TMLayout"

        private val random: Random = Random()

    }

    /**
     * Size of the last measure pass; a zero width forces the next onMeasure to rebuild the tiles.
     */
    private var width = 0
    private var height = 0

    private val algorithm: TreeMapLayout = TreeMapLayout()

    private var margin = 6

    /**
     * Both layout passes cast every child's params to TMLayout.LayoutParams, so children need this
     * type; the default puts a child at the origin with zero size.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(0, 0, 0, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Log.i(TAG, "onLayout l=$l,t=$t,r=$r,b=$b")

        val childCount: Int = getChildCount()
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.getVisibility() != GONE) {
                val lp: LayoutParams = child.getLayoutParams() as LayoutParams
                // Position comes from the params, not from l and t. For example, left 120, top 40
                // and a measured size of 200x80 lay out at (120, 40, 320, 120).
                val x: Int = lp.left
                val y: Int = lp.top
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight())
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Log.i(TAG, "onMeasure")
        val count: Int = getChildCount()

        val sizeWidth: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight: Int = View.MeasureSpec.getSize(heightMeasureSpec)
        // The tiles are rebuilt only when the size changes (or the model is set), not on every pass.
        if (sizeWidth != width || sizeHeight != height) {
            width = sizeWidth
            height = sizeHeight
            calcPosition()
        }

        // Each tile's params hold an exact pixel width and height, so measureChildren gives every
        // child an EXACTLY spec of its tile size.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Furthest right and bottom edges of the visible children (not used for the measured size)
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            if (child.getVisibility() != GONE) {
                val lp: LayoutParams = child.getLayoutParams() as LayoutParams
                val childLeft: Int = lp.left
                val childWidth: Int = childLeft + child.getMeasuredWidth()

                val childTop: Int = lp.top
                val childHeight: Int = childTop + child.getMeasuredHeight()

                maxWidth = Math.max(maxWidth, childWidth)
                maxHeight = Math.max(maxHeight, childHeight)
            }
        }

        // The view always takes the full size of the incoming specs, whatever their mode.
        setMeasuredDimension(sizeWidth, sizeHeight)
    }

    private fun calcPosition() {
        Log.i(TAG, "calcPosition ${width}x${height}")
        // Returns before removeAllViews, so a zero-sized pass leaves the existing tiles in place.
        if (width <= 0 || height <= 0) {
            return
        }
        // Old tiles are cleared before the model check, so a null model leaves the view empty.
        removeAllViews()
        val model: MapTree? = model
        if (model == null) {
            return
        }
        val mapItems: Array<MapItem>? = model.getItems()
        if (mapItems != null) {
            // Each item's bounds are read back after this call, inside the rectangle from (0,0) to
            // width x height.
            algorithm.layout(
                mapItems,
                Rect2(0.0, 0.0, width.toDouble(), height.toDouble())
            )
            for (mapItem: MapItem in mapItems) {
                // Every item must be a BucketItem, or this cast throws.
                val bucketItem: BucketItem = mapItem as BucketItem
                val newChild = EmojiTextView(context)
                // Alpha 200 of 255 with a random RGB, so the colours change on every rebuild.
                newChild.setBackgroundColor(
                    Color.argb(
                        200,
                        random.nextInt(256),
                        random.nextInt(256),
                        random.nextInt(256)
                    )
                )
                newChild.setTextColor(Color.BLACK)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(newChild, 1)
                // Uniform auto-sizing between 4 and 16 in steps of 1; unit 2 is
                // TypedValue.COMPLEX_UNIT_SP.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    newChild,
                    4,
                    16,
                    1,
                    2
                )

                newChild.setOnClickListener { showToast(newChild, bucketItem, it) }
                newChild.setText(bucketItem.name)
                val bounds: RectF = MapLayoutView.toRectF(bucketItem.bounds)
                // The fractional bounds are truncated, so 10.7 becomes 10 for both position and
                // size.
                val layoutParams = LayoutParams(
                    bounds.left.toInt(),
                    bounds.top.toInt(),
                    bounds.width().toInt(),
                    bounds.height().toInt()
                )
                layoutParams.setMargins(margin, margin, margin, margin)
                addView(newChild, layoutParams)

            }
        }
    }

    /**
     * left and top hold the tile's position inside this view; width and height go to
     * MarginLayoutParams.
     */
    class LayoutParams(var left: Int, var top: Int, width: Int, height: Int) : MarginLayoutParams(
        width, height
    )

    /**
     * Shows the tile's text followed by the item's size.
     */
    private fun showToast(
        textView: EmojiTextView,
        bucketItem: BucketItem,
        view: View
    ) {
        Toast.makeText(
            getContext(),
            "${textView.text} ${bucketItem.size}",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Zeroing width makes the next onMeasure call calcPosition even if the size is unchanged, so
     * the new tiles appear on the next measure pass.
     */
    var model: MapTree? = null
        set(value) {
            field = value
            width = 0
        }


}
