/*
 * Holds one tab's id, position, titles and location, given as an absolute path or a Uri; every
 * field except the id can be changed in place.
 */
package com.tellevo.file

import android.net.Uri

data class TabInfo(
    val id: String,
    @JvmField var index: Int,
    @JvmField var title: String?,
    @JvmField var subTitle: String?,
    var absPath: String?,
    var uri: Uri?
) {
    override fun toString(): String {
        return "TAB(id=$id, index=$index, title=$title, subTitle=$subTitle, absPath=$absPath, uri=$uri)"
    }
}
