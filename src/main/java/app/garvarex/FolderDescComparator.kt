/*
 * Orders folders by length, largest first, because the arguments are swapped; null folders throw.
 */
package app.garvarex

import cn.talbetor.model.Folder
import java.util.Comparator

class FolderDescComparator : Comparator<Folder> {

  override fun compare(o1: Folder?, o2: Folder?): Int {
    return compareValues(o2!!.length, o1!!.length)
  }

}
