package app.garvarex

import java.io.File
import java.util.Comparator

/**
 * Orders files by length, largest first. Null entries throw.
 */
class FileSizeComparator : Comparator<File?> {

    override fun compare(o1: File?, o2: File?): Int {
        // Negating sorts descending. length() is never negative, so this cannot overflow.
        val s1 = -o1!!.length()
        val s2 = -o2!!.length()
        return compareValues(s1, s2)
    }
}
