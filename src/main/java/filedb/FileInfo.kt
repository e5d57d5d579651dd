package filedb

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FileInfo (
    @PrimaryKey var path: ByteArray,
    var dir: Boolean = false,
    var size: Long = 0L,
    var totalSize: Long = 0L
) {
    // Equality and hash only use the path contents and the dir flag
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false
        // ByteArray's own equals compares identity, so two paths holding the same bytes need
        // contentEquals to match.
        if (!path.contentEquals(other.path)) return false
        return dir == other.dir
    }

    override fun hashCode(): Int {
        return path.contentHashCode() * 31 + dir.hashCode()
    }
}
