/*
 * Orders File objects by length, largest first, by comparing the negated lengths.
 */
package app.garvarex

import java.io.File
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * 文件默认按从大到小排序
 */
class FileSizeComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(-(o1 as File).length(), -(o2 as File).length())
    }
}
