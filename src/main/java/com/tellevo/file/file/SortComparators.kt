package com.tellevo.file.file

import cn.talbetor.greendao.FileItem

/**
 * The comparator a source view model sorts its folder with: folders first, then the key of the
 * sort type (ascending or not), names breaking ties. Written from its one caller
 * (BaseFileViewModel).
 */
object SortComparators {

    @JvmStatic
    fun getComparator(sortType: SortType, ascending: Boolean): Comparator<FileItem> {
        val byName: Comparator<FileItem> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" }
        val byKey: Comparator<FileItem> = when (sortType) {
            SortType.NONE -> Comparator { _, _ -> 0 }
            SortType.NAME -> byName
            SortType.LASTMODIFYTIME -> compareBy<FileItem> { it.lastModified ?: 0L }.then(byName)
            SortType.SIZE -> compareBy<FileItem> { it.length ?: 0L }.then(byName)
            SortType.TYPE -> compareBy<FileItem> { it.suffix ?: 0 }.then(byName)
        }
        val ordered = if (ascending) byKey else byKey.reversed()
        return compareByDescending<FileItem> { it.isDirectory == true }.then(ordered)
    }
}
