/*
 * Orders chart pie entries by value, largest first, by comparing o2 against o1.
 */
package app.garvarex

import com.github.mikephil.charting.data.PieEntry
import kotlin.comparisons.compareValues

class PieValueDescComparator : Comparator<PieEntry> {
  override fun compare(o1: PieEntry, o2: PieEntry): Int = compareValues(o2.value, o1.value)
}
