package app.garvarex

/**
 * The actions and views a file source offers in its current folder; the source view models
 * publish one through BaseFileViewModel.setState and the list view reads the flags.
 * Written from its callers: the names follow DropboxVM's named arguments; trash and restore are
 * the two flags Google Drive's default and trash states swap.
 */
data class Feature2(
    val newFile: Boolean = false,
    val upload: Boolean = false,
    val multiSelect: Boolean = false,
    val selectAll: Boolean = false,
    val preview: Boolean = false,
    val zipCompress: Boolean = false,
    val copy: Boolean = false,
    val cut: Boolean = false,
    val rename: Boolean = false,
    val share: Boolean = false,
    val selectFiles: Boolean = false,
    val search: Boolean = false,
    val history: Boolean = false,
    val viewLarge: Boolean = false,
    val viewMedium: Boolean = false,
    val viewSmall: Boolean = false,
    val sortByName: Boolean = false,
    val sortBySize: Boolean = false,
    val sortByType: Boolean = false,
    val sortByCreationTime: Boolean = false,
    val sortByModifiedTime: Boolean = false,
    val sortByPath: Boolean = false,
    val paste: Boolean = false,
    val media: Boolean = false,
    val folderZip: Boolean = false,
    val newSection: Boolean = false,
    val trash: Boolean = false,
    val restore: Boolean = false,
    val viewFiles: Int = 0
)
