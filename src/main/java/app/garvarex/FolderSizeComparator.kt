package app.garvarex

import cn.talbetor.model.Folder
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Compares folders by size, for sorting by descending size
 */
class FolderSizeComparator<T> : Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        // Arguments are swapped so the largest folder comes first. Elements must be non-null
        // Folders.
        return compareValues((o2 as Folder).length, (o1 as Folder).length)

    }
}
