/*
 * Orders FoldervLollipop file entries largest size first, because negating each size reverses the
 * ascending order of compareValues.
 */
package app.garvarex

import cn.talbetor.folderv.FoldervLollipop
import kotlin.comparisons.compareValues

class LollipopFieldDescComparator : Comparator<FoldervLollipop.FileEntry> {
  override fun compare(o1: FoldervLollipop.FileEntry, o2: FoldervLollipop.FileEntry): Int =
      compareValues(-o1.size, -o2.size)
}
