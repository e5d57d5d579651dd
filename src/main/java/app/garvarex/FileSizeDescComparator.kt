/*
 * Sorts files largest first, since negating length turns ascending order into descending.
 */
package app.garvarex

import java.io.File
import kotlin.comparisons.compareValues

class FileSizeDescComparator : Comparator<File> {
  override fun compare(o1: File, o2: File): Int = compareValues(-o1.length(), -o2.length())
}
