/*
 * Orders file items by name, smallest first; a null item throws NullPointerException.
 */
package app.garvarex

import cn.talbetor.greendao.FileItem
import java.util.Comparator

class FileItemDescComparator : Comparator<FileItem> {

  override fun compare(o1: FileItem?, o2: FileItem?): Int {
    return compareValues(o1!!.name, o2!!.name)
  }

}
