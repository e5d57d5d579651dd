/*
 * Sorts files newest first by negating lastModified before the ascending compareValues.
 */
package app.garvarex

import java.io.File
import kotlin.comparisons.compareValues

class FileModifiedDescComparator : Comparator<File> {
  override fun compare(o1: File, o2: File): Int = compareValues(-o1.lastModified(), -o2.lastModified())
}
