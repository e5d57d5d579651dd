/*
 * Draws a tree of folders and files, or of document nodes, as concentric rings in a square view.
 * Each ring is one depth, and each child's angle is its size share of its parent's angle, largest
 * first. onDraw picks one root (folder tree first, then the Java file tree, then the document
 * tree) and sizes the rings. For each depth from 1 outward it calls the matching draw method,
 * which paints the children of every node at that depth and writes each child folder's start and
 * max angle back into the node for the next ring. Every painted arc also goes into arcsByLevel,
 * which onDraw rebuilds each pass and onTouchEvent reads to map a touch's distance and angle to an
 * arc. The next pass inverts the arc under the touch point and draws a line from the selected arc,
 * and the listener receives that arc or null.
 */
package com.tellevo.file.view.sunburst

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import chart.Arc
import cn.talbetor.common.StringUtils2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.file.FileTreeNode
import app.copy.FileUtil2
import app.format.randomColor
import app.garvarex.DocTreeNode
import app.garvarex.toPath
import java.lang.ref.WeakReference
import java.util.Random
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

// Sunburst 图控件：按层级把树节点绘制成环形扇区，
// 点击时选中对应扇区，从扇区中点画出指示线（用扇区颜色），并通过 OnArcTouchListener 回调通知。

class SunburstView : View {
    companion object {
        private const val TAG = "SView"

        /**
         * Both minimums are in degrees. A child folder or file whose computed sweep is not above
         * its minimum gets no arc and no entry in arcsByLevel, so it can never be touched.
         */
        private const val MIN_SWEEP_NODE = 2
        private const val MIN_SWEEP_LEAF = 2
        /**
         * Used only when startAnimation creates the animator. setAnimate(false) before the first
         * draw turns it into 0 ms.
         */
        private const val ANIMATION_DURATION: Long = 300L
        private const val DEBUG_MODE = false
    }

    // 公共状态
    private var infoText: String = ""
    /**
     * Last touch position in view pixels. onTouchEvent writes it, and every draw method reads it
     * to decide which arc is painted highlighted. Both start at 0 until the first touch arrives.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    /**
     * Arcs painted in the latest pass, keyed by ring level starting at 1. onDraw clears it before
     * the ring loop and the draw methods refill it, so hit-testing always uses the geometry last
     * painted. Every arc in one level is built with the same inner and outer radius.
     */
    private val arcsByLevel = SparseArray<MutableList<Arc>>()

    /**
     * Written only by onTouchEvent. It is reset to null on each event, then set to the arc whose
     * ring and angle range contain the touch and whose node reference is still alive. onDraw reads
     * it to place the indicator line.
     */
    private var selectedArc: Arc? = null
    private val arcBounds: RectF = RectF()



    /**
     * At most one of these three roots is drawn. folderData takes precedence over fileData and
     * fileData over appData, and setting one root does not clear the others.
     */
    private var appData: DocTreeNode? = null

    /**
     * Copied into arcPaint by applyStrokeWidth at the start of every onDraw. It can be changed
     * through setStrokeWidth.
     */
    private var strokeWidth = 9

    private var fileData: FileJavaTreeNode? = null
    private var folderData: FileTreeNode? = null
    /**
     * Passed as drawArc's useCenter for every fill and outline arc. With true, each stroked arc
     * also gets lines from its ends to the centre of its bounding rect.
     */
    var useCenter = false
    /**
     * Shared fill paint for all arcs. The draw methods set its colour before each arc and onDraw
     * sets its stroke width for each level, so no value carries over in a meaningful way from one
     * arc to the next.
     */
    private var arcPaint: Paint
    /**
     * Created once by startAnimation. While it is non-null, no further animator is made.
     */
    private var animator: android.animation.ValueAnimator? = null
    /**
     * Read only at the moment the animator is created, so a change after the first draw has no
     * effect on the duration.
     */
    private var animate: Boolean = true

    /**
     * Latest value reported by the animator, from 0 to 1. onDraw keeps requesting frames until it
     * equals targetFraction.
     */
    private var animatedFraction: Float = 0f
    private val targetFraction: Float = 1.0f

    /**
     * Colour of the arc under the last touch point, saved before inversion by whichever draw
     * method painted that arc. It colours the indicator line, and it keeps its old value when no
     * arc contains the touch.
     */
    private var highlightColor: Int = Color.BLACK

    /**
     * All three constructors set up arcPaint the same way: anti-aliased, dithered and in stroke
     * style. Each arc is therefore painted as a thick curved band on its ring's centre circle
     * rather than as a filled wedge.
     */
    constructor(context: Context?) : super(context) {
        arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isFilterBitmap = true
        arcPaint.isDither = true
        arcPaint.style = Paint.Style.STROKE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isFilterBitmap = true
        arcPaint.isDither = true
        arcPaint.style = Paint.Style.STROKE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        arcPaint = Paint()
        arcPaint.isAntiAlias = true
        arcPaint.isFilterBitmap = true
        arcPaint.isDither = true
        arcPaint.style = Paint.Style.STROKE
    }

    /**
     * Replaces the Java file tree root. It is drawn only while folderData is null. postInvalidate
     * schedules the redraw and may be called from a thread other than the UI thread.
     */
    fun setData(root: FileJavaTreeNode?) {
        fileData = root
        postInvalidate()
    }

    /**
     * Replaces the folder tree root, which wins over both other roots whenever it is non-null.
     */
    fun setData(root: FileTreeNode?) {
        folderData = root
        postInvalidate()
    }

    /**
     * Replaces the document tree root, which is drawn only when both other roots are null.
     */
    fun setData(root: DocTreeNode?) {
        appData = root
        postInvalidate()
    }

    /**
     * Called from onTouchEvent after every touch event of any action. It receives the arc found
     * for the touch, or null when the touch hit no live arc.
     */
    interface OnArcTouchListener {
        fun onArcSelected(arc: Arc?)
    }

    // 画笔：
    // - arcPaint：扇区填充
    // - labelPaint：选中扇区的指示线
    // - outlinePaint：文件夹扇区的边框和辅助线
    // - highlightPaint：文件扇区的边框和辅助线（选中时变白加粗）
    private val labelPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 3f
        textSize = 24f
        style = Paint.Style.FILL
        color = Color.BLACK
    }


    private val outlinePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 2f
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val highlightPaint: Paint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 2f
            style = Paint.Style.STROKE
            color = Color.GREEN
    }

    /**
     * Each pass recomputes all geometry from the current width and rebuilds arcsByLevel, so
     * nothing about the layout is cached between frames.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Sets arcPaint's stroke width from strokeWidth. The level loop below sets it again for
        // each ring, after this call.
        applyStrokeWidth()

        // Creates and starts the animator on the first draw only. On every later pass the call
        // returns at once.
        startAnimation()

        val center_x = width * 0.5
        val center_y = height * 0.5
        // Fewest rings ever laid out. A shallower tree still gets three ring widths, so its outer
        // rings stay empty. For example, depth 2 gives max_level 3 and depth 5 gives 5.
        val level_start = 3
        var max_level: Int


        var level = 1

            // The depth is read from the same root that the ring loop draws, in the same
            // precedence. With no root at all the depth is 0 and max_level becomes 3.
            max_level = if (folderData != null) {
                val max = (folderData!!.maxDepth())
                if (level_start < max) {
                    max
                } else {
                    level_start
                }
            } else if (fileData != null) {
                val max = (fileData!!.getDepth())
                if (level_start < max) {
                    max
                } else {
                    level_start
                }
            } else {
                val docroot = appData
                val exa_depth = if (docroot != null) {
                    docroot.getDepth()
                } else {
                    0
                }
                if (level_start < exa_depth) {
                    exa_depth
                } else {
                    level_start
                }
            }

        // 限制最大层数，避免扇区过窄
        max_level = if (max_level > 7) 7 else max_level


        // Space left for the rings: half the width minus two 30 px margins. Rings start 30 px from
        // the centre and are ma/max_level thick, so the last ring ends at ma + 30, which is 30 px
        // inside the view's edge. For example, width 720 gives ma 300, and with max_level 3 each
        // ring is 100 px thick and the outer edge sits at 330.
        val ma: Float = width * 0.5.toFloat() - 30f - 30f
        val radius = ma
        val radius_len = radius / max_level

        arcPaint.style = Paint.Style.STROKE

        // Cleared on every pass so that touches test against what is actually painted. A level
        // gets a list only when a root is present, so with no data the map stays empty and every
        // touch selects nothing.
        arcsByLevel.clear()
        level = 1

            // Levels are drawn from the inside out, and this order is required. Each draw method
            // writes the start and max angle of child folders, and the next level reads those
            // values as its parent's range.
            while (level <= max_level) {
                arcPaint.strokeWidth = radius_len + 2
                val rand_r = Random().nextInt(180)
                val rand_g = Random().nextInt(180)
                arcPaint.color = 255.randomColor()
                // This is the centre line of this level's ring. Example: a width of 1080 gives a
                // radius of 480. With max_level 4, radius_len is 120, so level 1 sits at 90 and
                // level 2 at 210.
                val arc_radius = radius_len * (level - 0.5f) + 30f

                // Bounding square of this level's centre circle, shared by every arc in the level.
                // Each draw method recovers arc_radius as half its width.
                var left = (center_x - arc_radius).toFloat()
                var top = (center_y - arc_radius).toFloat()
                var right = (center_x + arc_radius).toFloat()
                var bottom = (center_y + arc_radius).toFloat()
                arcPaint.color = Color.LTGRAY
                // The stroke is centred on each ring's circle and is 2 px thinner than the ring
                // spacing, which leaves a 2 px gap between rings. With radius_len 120, the level-1
                // band covers 31 to 149.
                arcPaint.strokeWidth = radius_len - 2

                // A fresh list is put for the level before any arc of that level is added, so the
                // draw methods find it through arcsByLevel[level].
                if (folderData != null) {
                    arcsByLevel.put(level, ArrayList())
                    // Each node returned here is treated as a parent. Its child folders and files
                    // are painted in this ring, inside the parent's own start angle and maxAngle.
                    val nodes = folderData!!.nodesAtDepth(level)
                    for (node in nodes) {
                        drawFolderNodes(
                                node, canvas, level,
                                radius_len, left, top, right, bottom, center_x, center_y
                        )
                    }
                } else if (fileData != null) {
                    arcsByLevel.put(level, ArrayList())
                    val nodes = fileData!!.collectNodesAtLevel(level)
                    for (node in nodes) {
                        drawFileNodes(
                                node, canvas, level,
                                radius_len, left, top, right, bottom, center_x, center_y
                        )
                    }
                } else {
                    val root = appData
                    if (root != null) {
                        arcsByLevel.put(level, ArrayList())
                        val nodes = root.getNodesAtLevel(level)
                        for (node in nodes) {
                            drawAppNodes(node, canvas, level, radius_len, left, top, right, bottom, center_x, center_y)
                        }
                    }
                }

                if (level == max_level) {
                    break
                }
                level = level + 1
            }

        // Indicator line from the middle of the selected arc's radial span, at its middle angle,
        // to the fixed point (100, height) on the bottom edge. For example, with start 0, sweep
        // 90, radii 30 and 150 and centre (540, 540), the middle angle is 45 and the mid radius is
        // 90, so the line starts near (603.6, 603.6).
        if (selectedArc != null) {
            val start = selectedArc!!.startAngle
            val sweep = selectedArc!!.sweepAngle
            val inner_radius = selectedArc!!.innerRadius
            val outer_radius = selectedArc!!.outerRadius
            val middle_angle = start + sweep * 0.5f
            val middle_angle_radian = Math.toRadians(middle_angle.toDouble())
            val inner_radius_x = inner_radius * Math.cos(middle_angle_radian) + center_x
            var inner_radius_y = (inner_radius.toDouble() * sin(middle_angle_radian) + center_y)

            val outer_radius_x = center_x + outer_radius * Math.cos(middle_angle_radian)
            var outer_radius_y = (outer_radius.toDouble() * sin(middle_angle_radian) + center_y)

            val middle_line_x = (inner_radius_x + outer_radius_x) / 2
            val middle_line_y = (inner_radius_y + outer_radius_y) / 2

            // labelPaint's own colour is saved and restored so that only this line uses
            // highlightColor.
            val labelPaintColor = labelPaint.color
            labelPaint.color = highlightColor
            canvas.drawLine(middle_line_x.toFloat(), middle_line_y.toFloat(),
            100.toFloat(), height.toFloat(), labelPaint)
            labelPaint.color = labelPaintColor
        }

        // Until an animator update has set the fraction to targetFraction, each pass requests
        // another one. Frames therefore keep coming for the length of the animation.
        if (animatedFraction == targetFraction) {
            return
        }
        invalidate()
    }

    /**
     * Forces a square: the height is set to the measured width, so a radius based on half the
     * width also fits vertically and the centre lies on the diagonal.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    /**
     * Receives the outcome of every touch event, including null for a miss.
     */
    var onArcTouchListener: OnArcTouchListener? = null

    /**
     * Every action (down, move, up) is handled the same way, so the selection follows a moving
     * finger and the listener is called once per delivered event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            touchX = event.x
            touchY = event.y
            val center_x = width * 0.5
            val center_y = height * 0.5
            val dx = center_x - touchX
            val dy = center_y - touchY
            // Distance from the centre selects the ring, and the angle below selects the arc
            // within it.
            val distance = hypot(dx, dy)
            // Screen y grows downward, so this angle increases clockwise from the 3 o'clock
            // direction, the same convention Canvas.drawArc uses. For example, a touch straight
            // below the centre gives 90, and one straight above gives -90, which is shifted to
            // 270.
            var degree = Math.toDegrees(atan2(touchY - center_y, touchX - center_x))

            if (degree < 0) {
                degree += 360
            }

            // Text for a touch that hits no arc. A hit replaces it with the node's path, the whole
            // angle and the whole-pixel coordinates.
            infoText = "${touchX},${touchY}     $degree"

            // Cleared first, so a touch outside every arc reports null to the listener and removes
            // the indicator line.
            selectedArc = null

            // Iterates by storage index rather than level key. Adjacent rings share a boundary
            // radius, but the test below is exclusive at the inner radius and inclusive at the
            // outer one, so a distance falls in at most one ring.
            for (level in 0 until (arcsByLevel.size())) {

                val arcs = arcsByLevel.valueAt(level)
                if (arcs.isEmpty()) {
                    continue;
                }
                // Checking only the first arc's radii is enough because every arc of a level was
                // built with the same radii. An empty level is skipped above, which keeps this
                // index valid.
                val arc = arcs[0]

                if (distance > arc.innerRadius) {
                    if (distance <= arc.outerRadius) {
                        for (arc in arcs) {
                            val start = arc.startAngle
                            val sweep = arc.sweepAngle
                            // Both angle bounds are strict, so a touch exactly on a boundary angle
                            // selects nothing in that ring.
                            if (degree > start) {
                                if (degree < start + sweep) {
                                    // Each weak reference is dereferenced before use. If its
                                    // object has already been collected, that block does nothing
                                    // and the arc is not selected through it.
                                    if (arc.docTreeNode != null) {
                                        val node = arc.docTreeNode!!.get()
                                        if (node != null) {
                                            val path = node.document?.resolvePath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }

                                    if (arc.docEntry != null) {
                                        val entry = arc.docEntry!!.get()
                                        if (entry != null) {
                                            val path = entry.resolvePath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }

                                    if (arc.fileTreeNode != null) {
                                        val node = arc.fileTreeNode!!.get()
                                        if (node != null) {
                                            val path = node.fileItem?.toPath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }

                                    if (arc.fileEntry != null) {
                                        val entry = arc.fileEntry!!.get()
                                        if (entry != null) {
                                            val path = entry.toPath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }

                                    if (arc.fileJavaNode != null) {
                                        val node = arc.fileJavaNode!!.get()
                                        if (node != null) {
                                            val path = node.file?.getPath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }

                                    if (arc.fileItem != null) {
                                        val node = arc.fileItem!!.get()
                                        if (node != null) {
                                            val path = node.getPath()
                                            infoText = "$path ${degree.toInt()} ${touchX.toInt()},${touchY.toInt()}"
                                            selectedArc = arc
                                            invalidate()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Redraws even when nothing matched, so the highlight follows the new touch point, and
            // then reports the result.
            invalidate()
            onArcTouchListener?.onArcSelected(selectedArc)
        }
        // The return value comes from View's default handling, which depends on whether the view
        // is clickable. That value decides whether the remaining events of the gesture are
        // delivered here.
        return super.onTouchEvent(event)
    }

    // 先按大小绘制子文件夹扇区，再在剩余角度内绘制文件扇区
    fun drawFileNodes(
            bucket: FileJavaTreeNode, canvas: Canvas, level: Int,
            radius_len: Float, left: Float, top: Float, right: Float, bottom: Float,
            center_x: Double, center_y: Double
    ) {
        // Each child's angle is its size over this total, times the parent's maxAngle. For
        // example, with maxAngle 360 and total 1000, folders of 500 and 300 get 180 and 108, files
        // of 150 and 40 get 54 and 14.4, and a file of 5 would get 1.8 and be dropped. Any size
        // not covered by the children leaves an empty gap at the end of the range.
        val total_size = bucket.size

        // Running start angle. It begins at the parent's own startAngle, is advanced past each
        // drawn child, and the files continue from where the folders stopped.
        var sweep_angle = bucket.startAngle

            // This is half the ring thickness. Example: radius_len 120 gives 60, so a ring centred
            // at 90 spans 30 to 150. The next ring, centred at 210, starts at 150.
            val degree = 0.5f * radius_len
            // Half the bounding square's width, which is the radius of this ring's centre circle.
            // Inner and outer radius lie half a ring thickness on either side of it.
            val ma = (right - left) / 2
            var inner_radius = ma - degree
            var outer_radius = ma + degree
            val folders: MutableList<FileJavaTreeNode>
                folders = ArrayList()
                val base_folders = bucket.folders
                folders.addAll(base_folders)

                // Sorted by size, descending, so the largest folder starts at the parent's start
                // angle. Once one folder falls under the minimum, every later, smaller one does
                // too.
                if (folders.size > 1) {
                    folders.sortByDescending {
                        it.size
                    }
                }

            for (node in folders) {
                var ratio = node.size * 1f / total_size
                val max_angle = bucket.maxAngle * ratio

                // Written as a negation so that a NaN angle is also skipped, for example a zero
                // size over a zero total. Setting a skipped folder's maxAngle to 0 makes every
                // descendant's share 0 on later rings, so its whole subtree disappears.
                if (!(max_angle > MIN_SWEEP_NODE)) {
                    node.maxAngle = 0f
                    continue
                }

                    // Stored on the child so that, when the next level treats it as a parent, its
                    // own children fill exactly this range.
                    node.startAngle = sweep_angle
                    node.maxAngle = max_angle

                // The ring's inner and outer radius are kept in the node's sweepAngle and radius
                // fields.
                node.sweepAngle = inner_radius
                node.radius = outer_radius


                val path = node.file?.getPath()
                        // The folder node is held through a WeakReference, so the arc list does
                        // not keep the tree reachable. onTouchEvent ignores the reference once its
                        // object is collected.
                        val arc = Arc(inner_radius, outer_radius,
                                sweep_angle, max_angle,
                                null, null,
                                null, null,
                                WeakReference(node), null
                        )
                // The list for this level was put by onDraw before this call. The null-tolerant
                // add only matters if it was not.
                val value = arcsByLevel[level]
                value?.add(arc)
                // The fill colour is derived from the folder's path by
                // FileUtil2.hashPathOrDefault, with transparent as the default.
                arcPaint.color = FileUtil2.hashPathOrDefault(path, Color.TRANSPARENT)
                // The highlight is decided by the stored touch point, not by selectedArc. The
                // arc's original colour goes to highlightColor for the indicator line, and the
                // fill becomes the inverted colour at 0.85 brightness. The 10 px outline width
                // lasts only for this arc's edges and radial lines, because the next folder resets
                // it.
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    outlinePaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                } else {
                    outlinePaint.strokeWidth = 2f
                }
                // Three arcs are drawn per child: the fill stroke on the centre circle, then
                // outlines on the inner edge (inset by half the thickness) and on the outer edge
                // (outset by the same amount).
                canvas.drawArc(left, top, right, bottom, sweep_angle, max_angle, useCenter, arcPaint)
                canvas.drawArc(
                        (left + degree).toFloat(), (top + degree).toFloat(),
                        (right - degree).toFloat(), (bottom - degree).toFloat(),
                        sweep_angle, max_angle, useCenter, outlinePaint
                )
                canvas.drawArc(
                        (left - degree).toFloat(), (top - degree).toFloat(),
                        (right + degree).toFloat(), (bottom + degree).toFloat(),
                        sweep_angle.toFloat(), max_angle, useCenter, outlinePaint
                )
                // Radial separator at the start angle, from the inner to the outer radius. The
                // matching one at the end angle is drawn after the start has been advanced.
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        outlinePaint)
                // Advancing here gives this child its end line and the next child its start angle.
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        outlinePaint
                )
            }

            // Files are never written back into their nodes, since they have no children on later
            // rings. The list is sorted again on every call.
            for (node in bucket.files.sortedByDescending { it.size }) {
                var ratio = node.size * 1f / total_size
                val max_angle = bucket.maxAngle * ratio
                // Files come in descending size, so once one is too small, every later one is too.
                if (!(max_angle > MIN_SWEEP_LEAF)) {
                    continue
                }

                val arc = Arc(inner_radius, outer_radius, sweep_angle.toFloat(),
                        max_angle.toFloat(), null, null,
                        null, null,
                        null, WeakReference(node)
                )
                val value = arcsByLevel[level]
                value?.add(arc)
                // File fills use the hashed path colour at 0.85 brightness, while folder fills use
                // it unchanged.
                arcPaint.color = StringUtils2.adjustBrightness(FileUtil2.hashPathOrDefault(node.getPath(), Color.TRANSPARENT), 0.85f)
                // For a highlighted file the edge paint also turns white. For every other file it
                // is reset to green at 2 px, so no highlight state leaks to the next arc.
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    highlightPaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                    highlightPaint.color = Color.WHITE
                } else {
                    highlightPaint.strokeWidth = 2f
                    highlightPaint.color = Color.GREEN
                }
                canvas.drawArc(left, top, right, bottom, sweep_angle.toFloat(),
                        max_angle.toFloat(), useCenter, arcPaint
                )
                // The inner edge line for files is drawn 1 px outside the ring's inner radius,
                // unlike the folder outline.
                canvas.drawArc(
                        left + degree - 1, top + degree - 1, right - degree + 1, bottom - degree + 1,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                canvas.drawArc(
                        left - degree, top - degree, right + degree, bottom + degree,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        highlightPaint
                )
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        highlightPaint
                )
            }
        }

    /**
     * Same layout as drawFileNodes, for a FileTreeNode tree. Sizes come from totalSize, the start
     * angle is read from and written to ratio, and the ring radii are stored in sweepAngle and
     * offset.
     */
    fun drawFolderNodes(
            bucket: FileTreeNode, canvas: Canvas, level: Int, radius_len: Float,
            left: Float, top: Float, right: Float, bottom: Float,
            center_x: Double, center_y: Double
    ) {
        // Denominator for every child's share. Folders are weighted by their totalSize and files
        // by their size.
        val total_size = bucket.totalSize
        // ratio holds the parent's start angle here. It was written by this same method when the
        // parent was laid out as a child on the previous ring.
        var sweep_angle = bucket.ratio

            val degree = 0.5f * radius_len
            val ma = (right - left) / 2
            var inner_radius = ma - degree
            var outer_radius = ma + degree
        val folders: MutableList<FileTreeNode> = ArrayList()
            val base_folders = bucket.folders
                folders.addAll(base_folders)

                if (folders.size > 1) {
                    folders.sortByDescending {
                        it.totalSize
                    }
                }

            for (node in folders) {
                var ratio = node.totalSize * 1f / total_size
                val max_angle = bucket.maxAngle * ratio
                // The same NaN-proof minimum test as for the other trees. A skipped folder's
                // maxAngle of 0 removes its whole subtree from later rings.
                if (!(max_angle > MIN_SWEEP_NODE)) {
                    node.maxAngle = 0f
                    continue
                }
                    // Start angle and span stored for the next ring, which treats this folder as a
                    // parent.
                    node.ratio = sweep_angle
                    node.maxAngle = max_angle


                    node.sweepAngle = inner_radius
                    node.offset = outer_radius

                        // The path is computed before the arc so the same value colours this
                        // folder. A null fileItem passes null on to hashPathOrDefault.
                        val path = node.fileItem?.toPath()
                        val arc = Arc(inner_radius, outer_radius,
                                sweep_angle, max_angle,
                                null, null,
                                WeakReference(node), null,
                                null, null
                        )
                val value = arcsByLevel[level]
                value?.add(arc)
                arcPaint.color = FileUtil2.hashPathOrDefault(path, Color.TRANSPARENT)
                // Highlight rules match the other draw methods: the saved colour feeds the
                // indicator line and the fill is inverted at 0.85 brightness.
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    outlinePaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                } else {
                    outlinePaint.strokeWidth = 2f
                }
                canvas.drawArc(left, top, right, bottom, sweep_angle, max_angle, useCenter, arcPaint)
                canvas.drawArc(
                        (left + degree).toFloat(), (top + degree).toFloat(),
                        (right - degree).toFloat(), (bottom - degree).toFloat(),
                        sweep_angle, max_angle, useCenter, outlinePaint
                )
                canvas.drawArc(
                        (left - degree).toFloat(), (top - degree).toFloat(),
                        (right + degree).toFloat(), (bottom + degree).toFloat(),
                        sweep_angle.toFloat(), max_angle, useCenter, outlinePaint
                )
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        outlinePaint)
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        outlinePaint
                )
            }

            // Files fill the angle left after the folders, largest first, and each one must exceed
            // MIN_SWEEP_LEAF to be drawn.
            for (node in bucket.files.sortedByDescending { it.size }) {
                var ratio = node.size * 1f / total_size
                val max_angle = bucket.maxAngle * ratio
                if (!(max_angle > MIN_SWEEP_LEAF)) {
                    continue
                }
                val arc = Arc(inner_radius, outer_radius, sweep_angle.toFloat(),
                        max_angle.toFloat(), null,
                        null, null,
                        WeakReference(node), null,
                        null
                )
                val value = arcsByLevel[level]
                value?.add(arc)
                // Colour is taken from the entry's toPath, dimmed to 0.85 like the other file
                // fills.
                arcPaint.color = StringUtils2.adjustBrightness(FileUtil2.hashPathOrDefault(node.toPath(), Color.TRANSPARENT), 0.85f)
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    highlightPaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                    highlightPaint.color = Color.WHITE
                } else {
                    highlightPaint.strokeWidth = 2f
                    highlightPaint.color = Color.GREEN
                }
                canvas.drawArc(left, top, right, bottom, sweep_angle.toFloat(),
                        max_angle.toFloat(), useCenter, arcPaint
                )
                canvas.drawArc(
                        left + degree - 1, top + degree - 1, right - degree + 1, bottom - degree + 1,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                canvas.drawArc(
                        left - degree, top - degree, right + degree, bottom + degree,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        highlightPaint
                )
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        highlightPaint
                )
            }
    }

    /**
     * Same layout for a DocTreeNode tree. The start angle is kept in weight, the ring radii in
     * angle and scale, and colours come from resolved document paths.
     */
    fun drawAppNodes(
            bucket: DocTreeNode, canvas: Canvas, level: Int,
            radius_len: Float, left: Float, top: Float, right: Float, bottom: Float,
            center_x: Double, center_y: Double
    ) {
        val total_size = bucket.size
        // weight holds the parent's start angle. It was written when the parent was laid out on
        // the previous ring.
        var sweep_angle = bucket.weight
        val degree = 0.5f * radius_len
        val ma = (right - left) / 2
        var inner_radius = ma - degree
        var outer_radius = ma + degree
        val folders: MutableList<DocTreeNode>
            folders = ArrayList()
            val base_folders = bucket.folders
                folders.addAll(base_folders)

                if (folders.size > 1) {
                    folders.sortByDescending {
                        it.size
                    }
                }

            // Child document folders are laid out first, from the largest, each taking its size
            // share of the parent's maxAngle.
            for (node in folders) {
                var ratio = node.size * 1f / total_size
                val max_angle = bucket.maxAngle * ratio
                if (!(max_angle > MIN_SWEEP_NODE)) {
                    node.maxAngle = 0f
                    continue
                }
                    // Start angle and span stored so the next ring's children stay inside this
                    // node's range.
                    node.weight = sweep_angle
                    node.maxAngle = max_angle

                node.angle = inner_radius
                node.scale = outer_radius


                // Path used only for the colour. A null document passes null to hashPathOrDefault.
                val docPath = node.document?.resolvePath()
                        val arc = Arc(inner_radius, outer_radius,
                                sweep_angle, max_angle,
                                WeakReference(node), null,
                                null, null,
                                null, null
                        )
                val value = arcsByLevel[level]
                value?.add(arc)
                arcPaint.color = FileUtil2.hashPathOrDefault(docPath, Color.TRANSPARENT)
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    outlinePaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                } else {
                    outlinePaint.strokeWidth = 2f
                }
                canvas.drawArc(left, top, right, bottom, sweep_angle, max_angle, useCenter, arcPaint)
                canvas.drawArc(
                        (left + degree).toFloat(), (top + degree).toFloat(),
                        (right - degree).toFloat(), (bottom - degree).toFloat(),
                        sweep_angle, max_angle, useCenter, outlinePaint
                )
                canvas.drawArc(
                        (left - degree).toFloat(), (top - degree).toFloat(),
                        (right + degree).toFloat(), (bottom + degree).toFloat(),
                        sweep_angle.toFloat(), max_angle, useCenter, outlinePaint
                )
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        outlinePaint)
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        outlinePaint
                )
            }

            // Document files take the angle that remains after the folders, and each needs more
            // than MIN_SWEEP_LEAF degrees.
            for (node in bucket.files.sortedByDescending { it.size }) {
                var ratio = node.size * 1f / total_size
                val max_angle = bucket.maxAngle * ratio
                if (!(max_angle > MIN_SWEEP_LEAF)) {
                    continue
                }
                val arc = Arc(inner_radius, outer_radius, sweep_angle.toFloat(),
                        max_angle.toFloat(), null, WeakReference(node),
                        null, null,
                        null, null
                )
                val value = arcsByLevel[level]
                value?.add(arc)
                // Colour is taken from the entry's resolved path, dimmed to 0.85 as for the other
                // file fills.
                arcPaint.color = StringUtils2.adjustBrightness(FileUtil2.hashPathOrDefault(node.resolvePath(), Color.TRANSPARENT), 0.85f)
                if (arc.contains(touchX, touchY, center_x, center_y)) {
                    highlightPaint.strokeWidth = 10f
                    highlightColor = arcPaint.color
                    arcPaint.color = StringUtils2.adjustBrightness(StringUtils2.invertColor(arcPaint.color), 0.85f)
                    highlightPaint.color = Color.WHITE
                } else {
                    highlightPaint.strokeWidth = 2f
                    highlightPaint.color = Color.GREEN
                }
                canvas.drawArc(left, top, right, bottom, sweep_angle.toFloat(),
                        max_angle.toFloat(), useCenter, arcPaint
                )
                canvas.drawArc(
                        left + degree - 1, top + degree - 1, right - degree + 1, bottom - degree + 1,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                canvas.drawArc(
                        left - degree, top - degree, right + degree, bottom + degree,
                        sweep_angle.toFloat(), max_angle.toFloat(), useCenter, highlightPaint
                )
                val angle_radian_start = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_start) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_start) + center_y)).toFloat(),
                        highlightPaint
                )
                sweep_angle = (sweep_angle + max_angle)
                val angle_radian_end = Math.toRadians(sweep_angle.toDouble())
                canvas.drawLine(
                        (inner_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((inner_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        (outer_radius * cos(angle_radian_end) + center_x).toFloat(),
                        ((outer_radius.toDouble() * sin(angle_radian_end) + center_y)).toFloat(),
                        highlightPaint
                )
            }
    }

    /**
     * Runs once per view. The animator is built and started only while none exists, going from 0
     * to targetFraction over 300 ms with a decelerating curve, or over 0 ms when animation is off.
     * Each update stores the value that onDraw compares with targetFraction.
     */
    private fun startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, targetFraction)
            animator?.duration = (if (animate) ANIMATION_DURATION else 0L)

            animator?.addUpdateListener {
                animatedFraction = it.animatedValue as Float
            }
            animator?.interpolator = DecelerateInterpolator()
            animator?.start()
        }
    }

    /**
     * Copies the configured integer width into arcPaint at the start of a draw pass.
     */
    private fun applyStrokeWidth() {
        arcPaint.strokeWidth = strokeWidth.toFloat()
    }

    /**
     * Stores the width for applyStrokeWidth and schedules a redraw. postInvalidate lets it be
     * called from a thread other than the UI thread.
     */
    fun setStrokeWidth(width: Int) {
        strokeWidth = width
        postInvalidate()
    }

    /**
     * Only matters before the first draw, since the duration is fixed when startAnimation creates
     * the animator.
     */
    fun setAnimate(animate: Boolean) {
        this.animate = animate
    }
}
