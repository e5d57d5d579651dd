package com.tellevo.file.file

/**
 * Defaults are name order ascending, a three-column grid, folders first, hidden files shown, case
 * ignored.
 */
data class DisplaySetting(
    var sortType: SortType = SortType.NAME,
    var isAscend: Boolean = true,
    var displayType: ViewMode = ViewMode.GRID,
    var gridColumn: Int = 3,
    var folderFirst: Boolean = true,
    var showHidden: Boolean = true,
    var ignoreCase: Boolean = true
)
