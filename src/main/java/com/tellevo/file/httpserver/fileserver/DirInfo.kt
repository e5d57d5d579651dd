/*
 * Gathers statistics on a directory: counts of folders, files and hidden entries, total bytes,
 * permission flags and a done marker. All fields are mutable so a walker can update them in place.
 */
package com.tellevo.file.httpserver.fileserver

import cn.talbetor.common.FileUtil

data class DirInfo(
    var dirCounter: Long = 0,
    var fileCounter: Long = 0,
    var hiddenCounter: Long = 0,
    var totalSize: Long = 0,
    var lastModified: Long = 0,

    var canRead: Boolean = false,
    var canWrite: Boolean = false,
    var canExecute: Boolean = false,
    var done: Boolean = false,
    var link: String? = null
) {
    // Shows the total size in readable form; permission flags are left out.
    override fun toString(): String {
        // Equality and copying still use the raw byte count and every flag.
        val total = FileUtil.formatFileSize(totalSize)
        return "DirInfo(dir=$dirCounter, file=$fileCounter, hidden=$hiddenCounter, total=$total" +
                ", lastModified=$lastModified, done=$done, link=$link)"
    }
}
