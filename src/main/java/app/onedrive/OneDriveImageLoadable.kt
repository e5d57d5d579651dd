/*
 * Describes a OneDrive item for image loading: getId turns fid into a string, and getKey prefixes
 * a HashUtil hash of fid with "oneDrive_".
 */
package app.onedrive

import cn.talbetor.common.HashUtil
import cn.talbetor.common.Keyed
import com.tellevo.file.StringUtil

data class OneDriveImageLoadable(
    val fid: String?,
    val res: Int,
    val thumbnail: String?,
    val color: Int? = null,
    val size: Long,
    val isDir: Boolean = false
) : Keyed {
    override fun getId(): String = StringUtil.toStringValue(fid)

    override fun getKey(): String = "oneDrive_${HashUtil.hash(fid)}"
}
