/*
 * Holds mutable counters for folders, files, hidden and large files, plus total size, a
 * last-modified value, optional type stats and a done flag.
 */
package com.tellevo.file.file

import app.fileutil.FileTypeStats
import cn.talbetor.common.FileUtil

data class DirInfo(
    var dirCounter: Long = 0,
    var fileCounter: Long = 0,
    var hiddenCounter: Long = 0,
    var totalSize: Long = 0,
    var lastModified: Long = 0,
    var largeFileCounter: Long = 0,
    var done: Boolean = false,
    var typeInfo: FileTypeStats? = null
) {
    override fun toString(): String {
        // Leaves out typeInfo and shows totalSize through FileUtil.formatFileSize instead of raw
        // bytes.
        return "DirInfo(dir=$dirCounter, file=$fileCounter, bigfile=$largeFileCounter," +
                " hidden=$hiddenCounter, total=${FileUtil.formatFileSize(totalSize)}," +
                " lastModified=$lastModified, done=$done)"
    }
}
