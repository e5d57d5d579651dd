/*
 * Orders File objects newest first by comparing their negated lastModified timestamps.
 */
package app.garvarex

import java.io.File
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * 文件默认按最新修改到旧修改排序
 */
class LastModifiedComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(-(o1 as File).lastModified(), -(o2 as File).lastModified())
    }
}
