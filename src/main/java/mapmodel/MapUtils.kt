package mapmodel

object MapUtils {
    /** Sum of the sizes of items[start..end] (both ends included). */
    @JvmStatic
    fun calcTotal(items: Array<MapItem>, start: Int, end: Int): Double {
        var total = 0.0
        for (i in start..end) {
            total += items[i].size
        }
        return total
    }
}
