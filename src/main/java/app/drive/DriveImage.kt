/*
 * Describes a Drive item for display, whose Keyed id is fid as a string and whose key combines
 * "drive" with a hash of fid.
 */
package app.drive

import cn.talbetor.common.HashUtil
import cn.talbetor.common.Keyed
import com.tellevo.file.StringUtil
import text.MessageFormatter

data class DriveImage(
    val fid: String?,
    val res: Int,
    val mimeType: String,
    val thumbnail: String?,
    val color: Int? = null,
    val isDir: Boolean = false
) : Keyed {
    override fun getId(): String = StringUtil.toStringValue(fid)
    override fun getKey(): String = MessageFormatter.format("drive", HashUtil.hash(fid))
}
