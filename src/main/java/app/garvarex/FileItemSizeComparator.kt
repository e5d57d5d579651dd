package app.garvarex

import cn.talbetor.greendao.FileItem
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Compares file items by size, for sorting by ascending size
 */
class FileItemSizeComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        // Orders smallest first. Elements must be non-null FileItems.
        return compareValues((o1 as FileItem).size, (o2 as FileItem).size)
    }
}
