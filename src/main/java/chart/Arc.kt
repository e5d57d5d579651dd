package chart

import app.garvarex.DirectoryTraverser
import app.garvarex.DocTreeNode
import cn.talbetor.folderv.FoldervLollipop
import com.tellevo.file.file.FileItem2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.file.FileTreeNode
import java.lang.ref.WeakReference
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * One slice of a SunburstView ring: the band between innerRadius and outerRadius from startAngle
 * over sweepAngle degrees (clockwise from 3 o'clock, as Canvas.drawArc counts), and a weak
 * reference to the node or entry it shows. Exactly one of the references is set.
 */
class Arc(
    val innerRadius: Float,
    val outerRadius: Float,
    val startAngle: Float,
    val sweepAngle: Float,
    val docTreeNode: WeakReference<DocTreeNode>?,
    val docEntry: WeakReference<DirectoryTraverser.DocFileInfo>?,
    val fileTreeNode: WeakReference<FileTreeNode>?,
    val fileEntry: WeakReference<FoldervLollipop.FileEntry>?,
    val fileJavaNode: WeakReference<FileJavaTreeNode>?,
    val fileItem: WeakReference<FileItem2>?
) {
    /**
     * Whether the point (x, y) lies on this slice of a sunburst centred at (centerX, centerY).
     * The inner edge and both angle edges are exclusive, the outer edge inclusive, like the hit
     * test of SunburstView.onTouchEvent.
     */
    fun contains(x: Float, y: Float, centerX: Double, centerY: Double): Boolean {
        val distance = hypot(centerX - x, centerY - y)
        if (distance <= innerRadius || distance > outerRadius) {
            return false
        }
        var degree = Math.toDegrees(atan2(y - centerY, x - centerX))
        if (degree < 0) {
            degree += 360
        }
        return degree > startAngle && degree < startAngle + sweepAngle
    }
}
