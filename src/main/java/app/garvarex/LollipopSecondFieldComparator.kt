/*
 * Orders FoldervLollipop file entries latest modifiedTime first: times 5 and 3 compare as -5 and
 * -3, so 5 sorts first.
 */
package app.garvarex

import cn.talbetor.folderv.FoldervLollipop
import kotlin.comparisons.compareValues

class LollipopSecondFieldComparator : Comparator<FoldervLollipop.FileEntry> {
  override fun compare(o1: FoldervLollipop.FileEntry, o2: FoldervLollipop.FileEntry): Int =
      compareValues(-o1.modifiedTime, -o2.modifiedTime)
}
