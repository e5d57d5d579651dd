/*
 * Orders FileItem records by lastModified, ascending, so smaller values sort first.
 */
package app.garvarex

import cn.talbetor.greendao.FileItem
import kotlin.comparisons.compareValues

class FileItemKeyComparator : Comparator<FileItem> {
  override fun compare(o1: FileItem, o2: FileItem): Int =
      compareValues(o1.lastModified, o2.lastModified)
}
