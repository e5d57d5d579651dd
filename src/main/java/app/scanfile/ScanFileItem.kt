/*
 * Room entity for one scanned file or directory, with name, parent and path kept as raw bytes.
 * getFullPath joins parent and name back into text.
 */
package app.scanfile

import androidx.room.Entity
import androidx.room.PrimaryKey
import cn.talbetor.common.FileUtil

@Entity
data class ScanFileItem(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    var name: ByteArray?,
    var parent: ByteArray?,
    var path: ByteArray?,
    var dir: Boolean = false,
    var lastModified: Long = 0,
    var size: Long = 0,
    var totalSize: Long = 0
) {
    fun getFullPath(): String? {
        val n = name
        if (n == null) return null
        val p = parent
        return if (p == null) String(n) else FileUtil.joinPath(String(p), String(n))
    }
}
