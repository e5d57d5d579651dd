/*
 * Orders FileItem values by their size, smallest first, for sorting.
 */
package app.garvarex

import cn.talbetor.greendao.FileItem

class FileItemComparator : Comparator<FileItem> {
    override fun compare(f1: FileItem, f2: FileItem): Int {
        return compareValues(f1.size, f2.size)
    }
}
