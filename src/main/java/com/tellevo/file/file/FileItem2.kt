/*
 * Plain file record of name, parent directory, size, modification time and a directory flag,
 * filled from a java.io.File by create.
 */
package com.tellevo.file.file

import cn.talbetor.common.FileUtil
import java.io.File

class FileItem2 {
    var isDir = false
    var parent : String ?= null
    var name : String ?= null
    var size : Long = 0L
    var lastModified : Long = 0L

    /**
     * Returns null without a name, the bare name without a parent, else both joined by
     * FileUtil.joinPath.
     */
    fun getPath() : String? {
        name ?: return null
        parent ?: return name
        return FileUtil.joinPath(parent!!, name!!)
    }

    companion object {

        fun create(file : File, isDir: Boolean = false) : FileItem2 {
            return FileItem2().apply {
                name = file.name
                parent = file.parent
                this.isDir = isDir
                size = file.length()
                lastModified = file.lastModified()
            }
        }
    }
}
