/*
 * Room entity for one scanned file or directory, keyed by its raw path bytes, with its own size
 * and, for directories, an aggregated totalSize.
 */
package app.files2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FileInfo(
    @PrimaryKey var path: ByteArray,
    var dir: Boolean = false,
    var size: Long = 0L,
    var totalSize: Long = 0L
) {
    // Equality and hash use only path and dir
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        if (path != null) {
            if (other.path == null) return false
            // Arrays compare by identity, so path contents are compared byte by byte.
            if (!path.contentEquals(other.path)) return false
        } else if (other.path != null) return false

        return dir == other.dir
    }

    override fun hashCode(): Int {
        var result = path?.contentHashCode() ?: 0
        result = 31 * result + dir.hashCode()
        return result
    }
}
