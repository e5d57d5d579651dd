/*
 * Orders folders by length, largest first, by passing o2 before o1 to compareValues.
 */
package app.garvarex

import cn.talbetor.model.Folder
import kotlin.comparisons.compareValues

class FolderKeyDescComparator : Comparator<Folder> {
  override fun compare(o1: Folder, o2: Folder): Int =
      compareValues(o2.length, o1.length)
}
