/*
 * Keeps folders and files in separate FileItem2 lists, plus a size total that starts at zero.
 */
package com.tellevo.file.httpserver.fileserver

import com.tellevo.file.file.FileItem2

data class VisitResult(
    var folders: MutableList<FileItem2>,
    var files: MutableList<FileItem2>,
    var totalFileSize: Long = 0
)
