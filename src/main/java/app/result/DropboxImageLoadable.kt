/*
 * Describes a Dropbox image for loading: the id is fid converted by StringUtil, and the cache key
 * is "dropbox_" followed by the hash of fid.
 */
package app.result

import cn.talbetor.common.HashUtil
import cn.talbetor.common.Keyed
import com.tellevo.file.StringUtil
import text.MessageFormatter

/**
 * 根据dropbox id 显示图片
 */
data class DropboxImageLoadable(
	val fid: String?,
	val res: Int,
	val color: Int? = null,
	val size: Long,
	val isDir : Boolean = false
) : Keyed {

	override fun getId(): String {
		return StringUtil.toStringValue(fid)
	}

	override fun getKey(): String {
		return MessageFormatter.concat("dropbox_", HashUtil.hash(fid))
	}
}
