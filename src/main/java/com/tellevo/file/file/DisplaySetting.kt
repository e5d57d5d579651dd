/*
 * Mutable display options defaulting to ascending name sort, a three-column grid, folders first,
 * hidden items shown and case ignored; @JvmField makes them plain Java fields.
 */
package com.tellevo.file.file

data class DisplaySetting(
    @JvmField var sortType: SortType = SortType.NAME,
    @JvmField var isAscend: Boolean = true,
    @JvmField var displayType: ViewMode = ViewMode.GRID,
    @JvmField var gridColumn: Int = 3,
    @JvmField var folderFirst: Boolean = true,
    @JvmField var showHidden: Boolean = true,
    @JvmField var ignoreCase: Boolean = true
)
