/*
 * Holds mutable Boolean switches and one Int limit, each with a default value, so a caller can
 * build an instance with no arguments and then set only the fields it needs.
 */
package app.garvarex

/**
 * As a data class, equality compares every field, and copy() gives a variant with selected fields
 * changed.
 */
data class Feature(
    var open: Boolean = false,
    var favorate: Boolean = false,
    var up: Boolean = true,
    var createFile: Boolean = false,
    var property: Boolean = true,
    var selectAll: Boolean = true,
    var sortBy: Boolean = true,
    var gridList: Boolean = true,
    var cloudDownload: Boolean = false,
    var multiSelect: Boolean = true,
    var copy: Boolean = true,
    var cut: Boolean = false,
    var copyTo: Boolean = true,
    var cutTo: Boolean = false,
    var paste: Boolean = true,
    var search: Boolean = false,
    var delete: Boolean = false,
    var rename: Boolean = false,
    var openAs: Boolean = true,
    var zip: Boolean = false,
    var unzip: Boolean = false,
    var encrypt: Boolean = false,
    var decrypt: Boolean = false,
    var share: Boolean = false,
    var desktop: Boolean = false,
    var drive: Boolean = false,
    var driveUpload: Boolean = false,
    var restore_form_trash: Boolean = false,  //  restore from trash
    var maxSelectionCount: Int = -1
)
