/*
 * Draws a treemap of file and folder items as child views of a ConstraintLayout, each sized and
 * placed by percent constraints instead of by measuring. buildLayout resets a layout, handles
 * empty or zero-size data, then registers a callback on the companion's shared TreeMapLayout and
 * runs it over the data. Each callback goes through layoutItems to doLayoutItems, which adds one
 * coloured text view per item of a strip. Once an item's share of the total drops below MIN_RATIO,
 * it instead adds a single MapLayoutView covering the rest. Taps and long presses go through
 * dispatchClick and dispatchLongClick to the listeners on the layout that holds the view. The
 * colour list, its index and the TreeMapLayout live in the companion, so every instance shares
 * them.
 */
package com.tellevo.file.view.treemap.impl

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setMargins
import androidx.core.widget.TextViewCompat
import cn.talbetor.common.StringUtils2
import app.copy.FileUtil2
import com.tellevo.file.R
import com.vanniktech.emoji.EmojiTextView
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlin.math.hypot
import kotlin.math.max
import mapmodel.MapItem
import mapmodel.MapNode
import mapmodel.MapUtils
import mapmodel.Rect2
import mapmodel.TreeMapLayout
import treemap.view.BucketItem
import androidx.core.view.ViewCompat

/**
 * Hosts treemap cells that the companion's buildLayout adds as direct children. The item listeners
 * below are read at tap time, so they can be set before or after a build.
 */
class TMConstraintLayout : ConstraintLayout {
    /**
     * Called by performClick with the tapped view and its item; while null, taps on item views do
     * nothing.
     */
    var onItemClickListener: OnItemClickListener? = null
    var onItemLongClickListener: OnItemLongClickListener? = null

    @Suppress("unused")
    constructor(context: Context, index: Int) : super(context)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    var abs: String? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, mapItem: MapNode)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, mapItem: MapNode)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun init() {
    }

    /**
     * Set by buildLayout to the array it was given, including null or an empty array.
     */
    var data: Array<MapItem>? = null

    companion object {
        /**
         * One instance for the whole process; each buildLayout call replaces its layout callback.
         */
        val treeMapLayout: TreeMapLayout = TreeMapLayout()
        @Suppress("unused")
        private const val TAG = "TMConstraintLayout"
        private val colors = ArrayList<Int>() //TODO 可以尝试设置不同颜色
        /**
         * Clears the list and resets colorIndex so every build walks the same colour sequence,
         * over the nine chart colours.
         */
        private fun initColors(ctx: Context) {
            colors.clear()
            colorIndex = 0
            colors.add(ctx.getColor(R.color.mychart_0))
            colors.add(ctx.getColor(R.color.mychart_1))
            colors.add(ctx.getColor(R.color.mychart_2))
            colors.add(ctx.getColor(R.color.mychart_3))
            colors.add(ctx.getColor(R.color.mychart_4))
            colors.add(ctx.getColor(R.color.mychart_5))
            colors.add(ctx.getColor(R.color.mychart_6))
            colors.add(ctx.getColor(R.color.mychart_7))
            colors.add(ctx.getColor(R.color.mychart_8))
        }

        private fun doLayoutItems(
            total: Ref.DoubleRef,
            lastVertical: Ref.IntRef,
            context: Context,
            margin: Int,
            pid: Int,
            layout: TMConstraintLayout,
            rect: Rect2,
            sources: Array<MapItem>,
            apps: Array<MapItem>,
            s: Int, e: Int,
            mRect2: Rect2
        ) {
            // Uses the first item of the strip, apps[s], against a total that buildLayout keeps at
            // 0.1 or more. For example, total 1000 and size 1 give 0.001, which is below
            // MIN_RATIO, so the strip is merged.
            val percent: Double = apps[s].size / total.element //最小的占总数的百分比
            // While mergeToLast is true this call adds no item views.
            val mergeToLast = percent < MIN_RATIO
            // lastVertical starts at -1 and is set to s here, so at most one merged view is added
            // per build. It covers the region not yet filled, from this strip to the far corner.
            if (mergeToLast && lastVertical.element < 0) {
                lastVertical.element = s
                var remainingApps: Array<MapItem>
                // s indexes apps but slices sources (the full data), so the merged view receives
                // the data items from index s to the end.
                remainingApps = sources.copyOfRange(lastVertical.element, sources.size)
                val mapLayoutView = MapLayoutView(context)
                mapLayoutView.setModel(remainingApps)
                val layoutParams = LayoutParams(0, 0)
                layoutParams.setMargins(margin, margin, margin, margin)
                // Keeps the strip's top-left corner and stretches to the right and bottom edges of
                // rect. With rect 0,0,1000,800 and mRect2 at left 600, top 0, the merged bounds
                // are 600,0 with width 400 and height 800.
                placeAt(layoutParams, Rect2(mRect2.left, mRect2.top,
                    rect.left + rect.width - mRect2.left, rect.top + rect.height - mRect2.top), rect, pid, margin)
                mapLayoutView.layoutParams = layoutParams
                // The merged view only gets a tap handler, which is the empty onEmptyClick, and no
                // long-press handler.
                mapLayoutView.setOnClickListener { v -> onEmptyClick(v) }
                layout.addView(mapLayoutView)
            }

            if (!mergeToLast) {
                if (s <= e) {
                    var i = s
                    while (i <= e) {
                        // Every item in apps must be a BucketItem, or this cast throws.
                        val mapNode = apps[i] as BucketItem
                        // mRect2 is the strip's rectangle; createItemView sizes the gradient from
                        // it.
                        val itemView = createItemView(context, mapNode, mRect2)
                        itemView.setOnClickListener { v -> dispatchClick(layout, mapNode, v) }
                        itemView.setOnLongClickListener { v -> dispatchLongClick(layout, mapNode, v) }
                        val layoutParams = LayoutParams(0, 0)
                        layoutParams.setMargins(margin, margin, margin, margin)
                        placeAt(layoutParams, mapNode.bounds, rect, pid, margin)
                        itemView.layoutParams = layoutParams
                        layout.addView(itemView)
                        i++
                    }
                }
            }
        }

        /**
         * Places a view at bounds, as shares of rect (the whole map, in the layout's pixels) on the
         * parent: its size share is that of bounds less its margins, and its bias is the share of the
         * free space before it, so the view fills bounds inside its margins.
         */
        private fun placeAt(layoutParams: LayoutParams, bounds: Rect2, rect: Rect2, pid: Int, margin: Int) {
            layoutParams.leftToLeft = pid
            layoutParams.rightToRight = pid
            layoutParams.topToTop = pid
            layoutParams.bottomToBottom = pid
            layoutParams.matchConstraintDefaultWidth = LayoutParams.MATCH_CONSTRAINT_PERCENT
            // Worked example: rect width 1000, bounds left 300 and width 200, margin 1. The width
            // share is 198/1000 = 0.198, freeX is 800 and the horizontal bias is 300/800 = 0.375.
            layoutParams.matchConstraintPercentWidth = (max(0.0, bounds.width - 2 * margin) / rect.width).toFloat()
            layoutParams.matchConstraintDefaultHeight = LayoutParams.MATCH_CONSTRAINT_PERCENT
            layoutParams.matchConstraintPercentHeight = (max(0.0, bounds.height - 2 * margin) / rect.height).toFloat()
            val freeX = rect.width - bounds.width
            val freeY = rect.height - bounds.height
            // A free span of zero means bounds covers the full width or height; the bias is then
            // 0, which also avoids dividing by zero.
            layoutParams.horizontalBias = if (freeX > 0) ((bounds.left - rect.left) / freeX).toFloat() else 0f
            layoutParams.verticalBias = if (freeY > 0) ((bounds.top - rect.top) / freeY).toFloat() else 0f
        }

        private var colorIndex = 0
        private val random = Random()
        /**
         * Falls back to colorDefault only when initColors has not filled the list.
         */
        private fun nextColor(@ColorInt colorDefault: Int): Int {
            if (colors.isEmpty()) return colorDefault
            // Incremented before reading, so after a reset the first colour is index 1. With nine
            // colours the indexes run 1..8, then 0, 1 and on.
            colorIndex++
            return colors[colorIndex % colors.size]
        }

        /**
         * Returns the same PALETTE array object on every call.
         */
        val palette: IntArray
            get() = PALETTE

        /**
         * android style
         */
        @ColorInt
        private val PALETTE = intArrayOf(
            Color.RED,
            Color.YELLOW,
            Color.BLUE,
            Color.GREEN,
            Color.CYAN,
            Color.MAGENTA
        )

        private fun createItemView(context: Context, fileNode: BucketItem, mRect: Rect2): TextView {
            val view = EmojiTextView(context)
            // Despite its name, this holds the item's isFolder flag, or null when the item has no
            // fileItem.
            val isFile = if (fileNode.fileItem != null) fileNode.fileItem!!.isFolder else null
            view.id = ViewCompat.generateViewId()
            val name = fileNode.name
            // A colour derived from the name's hash, or from the size's hash when the name is
            // empty; two items with the same name get the same value.
            val colorDefault: Int = if (!TextUtils.isEmpty(name))
                FileUtil2.normalizeHash(
                    name.hashCode()
                ) else
                FileUtil2.normalizeHash(
                    fileNode.size.hashCode()
                )
            var bg: Int
            // Folders take the next chart colour passed through StringUtils2.darken with 0.85f,
            // non-folders with a fileItem get dark grey, and items without a fileItem use
            // colorDefault.
            bg = if (fileNode.fileItem != null) {
                if (fileNode.fileItem!!.isFolder)
                    StringUtils2.darken(
                        nextColor(colorDefault),
                        0.85f
                    ) else Color.DKGRAY
            } else {
                colorDefault
            }
            // Folders get a solid fill and white text, files fade from white and use black text.
            var startColor = Color.WHITE
            val textColor: Int
            if (isFile != null && isFile) {
                textColor = Color.WHITE
                startColor = bg
            } else {
                textColor = Color.BLACK
            }

            val bgColor = ColorStateList.valueOf(bg) //设置按下时的颜色  不加这个按下时显示的是黑色
            val gradientDrawable = GradientDrawable()
            gradientDrawable.gradientType = GradientDrawable.RADIAL_GRADIENT
            // Half the diagonal of the strip's rectangle; a 300 by 400 strip gives a radius of
            // 250.
            gradientDrawable.gradientRadius =
                (hypot(mRect.width, mRect.height) / 2).toFloat()
            gradientDrawable.colors = intArrayOf(startColor, bg)
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            // The ripple uses the fill colour and draws the gradient as its content, with no mask.
            val rippleDrawable =
                RippleDrawable(bgColor, gradientDrawable, null)
            view.background = rippleDrawable
            view.setTextColor(textColor)
            view.setShadowLayer(1f, 1f, 1f, Color.GRAY)
            // Type 1 is uniform autosizing; the next call limits it to 4 to 16 sp in 1 sp steps,
            // so long names shrink to fit small cells.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(view, 1)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                view,
                4,
                16,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            // Chooses the folder or file string resource by the same isFolder flag that chose the
            // colours.
            if (isFile != null && isFile) {
                view.text = context.resources.getString(R.string.folder_item, name)
            } else {
                view.text = context.resources.getString(R.string.file_item, name)
            }

            view.gravity = Gravity.CENTER
            return view
        }

        /**
         * An item under 0.2% of the total is too small for its own cell and starts the merged
         * remainder.
         */
        private const val MIN_RATIO = 0.002

        @JvmStatic
        fun buildLayout(
            data: Array<MapItem>?,
            rect: Rect2,
            context: Context,
            app: TMConstraintLayout?
        ): TMConstraintLayout {
            // Reuses the given layout when there is one and clears its old children. A new view id
            // is assigned on every call.
            val tmcLayout = app ?: TMConstraintLayout(context)
            tmcLayout.removeAllViews()
            initColors(context)
            tmcLayout.id = ViewCompat.generateViewId()
            tmcLayout.setBackgroundColor(Color.WHITE)
            tmcLayout.data = data
            // For null or empty data, the result is a blank white layout with no children.
            if (data == null || data.isEmpty()) {
                return tmcLayout
            }
            val total = Ref.DoubleRef()
            // Sums over indexes 0 through size - 1, that is, the whole array.
            total.element = MapUtils.calcTotal(data, 0, data.size - 1)
            // With a total of exactly zero, a single full-size placeholder view is shown instead
            // of a treemap.
            if (total.element == 0.0) {
                val view = TextView(context)
                view.text = "size=0"
                val lp = LayoutParams(0, 0)
                lp.leftToLeft = LayoutParams.PARENT_ID
                lp.rightToRight = LayoutParams.PARENT_ID
                lp.topToTop = LayoutParams.PARENT_ID
                lp.bottomToBottom = LayoutParams.PARENT_ID
                lp.setMargins(1)
                view.layoutParams = lp
                view.background =
                    RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), null, null)
                tmcLayout.addView(view)
                return tmcLayout
            }

            // Keeps the divisor in doLayoutItems at 0.1 or more; a total of 0.05 is treated as
            // 0.1.
            if (total.element < 0.1) {
                total.element = 0.1
            }
            val lastVertical = Ref.IntRef()
            // -1 means no merged view has been added yet in this build.
            lastVertical.element = -1
            // One pixel between cells; placeAt subtracts twice this from each bounds size, in the
            // same units as rect.
            val margin = 1
            val pid = LayoutParams.PARENT_ID
            val treeMap = treeMapLayout
            // The callback shares total and lastVertical, so state carries
            // from one strip to the next within this build. treeMapLayout belongs to the
            // companion, and this build replaces its callback.
            treeMap.setLayoutCallback { apps, start, end, outRect ->
                layoutItems(
                    total, lastVertical, context, margin, pid, tmcLayout,
                    rect, data, apps, start, end, outRect
                )
            }
            // Item views are added only through the callback registered above.
            treeMap.layout(data, rect)
            return tmcLayout
        }

        /**
         * Passes its arguments through unchanged; new is the full data array, which doLayoutItems
         * receives as sources.
         */
        private fun layoutItems(
            total: Ref.DoubleRef,
            lastVertical: Ref.IntRef,
            context: Context,
            margin: Int,
            pid: Int,
            layout: TMConstraintLayout,
            rect: Rect2, new: Array<MapItem>,
            apps: Array<MapItem>,
            start: Int,
            end: Int,
            mRect2: Rect2
        ) {
            doLayoutItems(
                total,
                lastVertical,
                context,
                margin,
                pid,
                layout,
                rect,
                new,
                apps,
                start,
                end,
                mRect2
            )
        }

        @JvmStatic
        fun performClick(app: TMConstraintLayout, target: BucketItem, view: View?) {
            // The view argument must be non-null whenever a click listener is set.
            app.onItemClickListener?.onItemClick(view!!, target)
        }

        @JvmStatic
        fun performLongClick(
            app: TMConstraintLayout,
            target: BucketItem,
            view: View?
        ): Boolean {
            // Always returns true, so the long press counts as handled even when no listener is
            // set.
            app.onItemLongClickListener?.onItemLongClick(view!!, target)
            return true
        }
        /**
         * Attached to each item view by doLayoutItems; binds that view to its item and owning
         * layout.
         */
        @JvmStatic
        fun dispatchLongClick(
            app: TMConstraintLayout,
            item: BucketItem,
            view: View
        ): Boolean {
            return performLongClick(app, item, view)
        }
        @JvmStatic
        fun dispatchClick(app: TMConstraintLayout, item: BucketItem, view: View) {
            performClick(app, item, view)
        }
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onEmptyClick(v: View) {
        }
    }

}
