/*
 * Mutable scan totals for one directory: counts of subdirectories, files, hidden and large
 * entries, summed size, a last-modified value and a completion flag.
 */
package app.fileutil

data class DirInfo(
    var dirCounter: Long = 0,
    var fileCounter: Long = 0,
    var hiddenCounter: Long = 0,
    var totalSize: Long = 0,
    var lastModified: Long = 0,
    var largeFileCounter: Long = 0,
    var done: Boolean = false
) {
    override fun toString(): String {
        // Only totalSize is passed through FileSizes.formatSize; largeFileCounter is left out of
        // the string.
        val sz = FileSizes.formatSize(totalSize, false)
        return "CDirInfo(dir=$dirCounter, file=$fileCounter, hidden=$hiddenCounter, total=$sz, " +
            "lastModified=$lastModified, done=$done)"
    }

    companion object {
        /** Size threshold in bytes (10 MiB) for large files. */
        const val LARGE_FILE_THRESHOLD = 10_485_760L
    }
}
