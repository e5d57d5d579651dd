package app.garvarex

import cn.talbetor.model.Folder
import java.util.Comparator

/**
 * Orders folders by length, largest first. Null entries throw.
 */
class FolderSizeComparator : Comparator<Folder> {
    override fun compare(o1: Folder?, o2: Folder?): Int {
        // Arguments are swapped to sort descending.
        return compareValues(o2!!.length, o1!!.length)
    }
}
