/*
 * Orders files by last-modified time, newest first; both files must be non-null.
 */
package app.garvarex

import java.io.File
import java.util.Comparator

class FileModifiedComparator : Comparator<File?> {

    override fun compare(o1: File?, o2: File?): Int {
        val s1 = -o1!!.lastModified()
        val s2 = -o2!!.lastModified()
        return compareValues(s1, s2)
    }
}
