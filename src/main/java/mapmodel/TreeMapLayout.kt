package mapmodel

import kotlin.math.max
import kotlin.math.min

/**
 * Squarified tree map layout. The items are sorted largest first, in the array passed in (the
 * callers read that array in this order: TMConstraintLayout merges every item from the first one
 * below its minimum share to the end); consecutive items are grouped into strips along the shorter
 * side of the space left, a strip growing while that improves the worst aspect ratio in it. Each
 * item gets its bounds, and the callback receives every strip as (items, first index, last index,
 * strip rectangle).
 */
class TreeMapLayout {
    private var layoutCallback: ((Array<MapItem>, Int, Int, Rect2) -> Unit)? = null

    fun setLayoutCallback(callback: ((Array<MapItem>, Int, Int, Rect2) -> Unit)?) {
        layoutCallback = callback
    }

    fun layout(items: Array<MapItem>, rect: Rect2) {
        if (items.isEmpty()) return
        items.sortByDescending { it.size }
        val total = MapUtils.calcTotal(items, 0, items.size - 1)
        if (total <= 0.0) return
        val scale = rect.area / total
        val free = rect.copy()
        var start = 0
        while (start < items.size) {
            val side = min(free.width, free.height)
            var end = start
            var sum = items[start].size * scale
            var worst = worstRatio(items, start, end, sum, side, scale)
            while (end + 1 < items.size) {
                val nextSum = sum + items[end + 1].size * scale
                val nextWorst = worstRatio(items, start, end + 1, nextSum, side, scale)
                if (nextWorst > worst) break
                end++
                sum = nextSum
                worst = nextWorst
            }
            val strip: Rect2
            if (free.width >= free.height) {
                // a column on the left of the free space, items stacked top to bottom
                val w = if (free.height > 0) sum / free.height else 0.0
                strip = Rect2(free.left, free.top, w, free.height)
                var y = free.top
                for (i in start..end) {
                    val h = if (w > 0) items[i].size * scale / w else 0.0
                    items[i].bounds = Rect2(free.left, y, w, h)
                    y += h
                }
                free.left += w
                free.width = max(0.0, free.width - w)
            } else {
                // a row at the top of the free space, items from left to right
                val h = if (free.width > 0) sum / free.width else 0.0
                strip = Rect2(free.left, free.top, free.width, h)
                var x = free.left
                for (i in start..end) {
                    val w = if (h > 0) items[i].size * scale / h else 0.0
                    items[i].bounds = Rect2(x, free.top, w, h)
                    x += w
                }
                free.top += h
                free.height = max(0.0, free.height - h)
            }
            layoutCallback?.invoke(items, start, end, strip)
            start = end + 1
        }
    }

    /** The largest aspect ratio (>= 1) among items[start..end] laid in one strip of length side. */
    private fun worstRatio(items: Array<MapItem>, start: Int, end: Int, sum: Double, side: Double, scale: Double): Double {
        if (sum <= 0.0 || side <= 0.0) return Double.MAX_VALUE
        val thickness = sum / side
        var worst = 0.0
        for (i in start..end) {
            val length = items[i].size * scale / thickness
            if (length <= 0.0) return Double.MAX_VALUE
            worst = max(worst, max(thickness / length, length / thickness))
        }
        return worst
    }
}
