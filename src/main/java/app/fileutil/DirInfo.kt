package app.fileutil

data class DirInfo(
    @JvmField var dirCounter: Long = 0,
    @JvmField var fileCounter: Long = 0,
    @JvmField var hiddenCounter: Long = 0,
    @JvmField var totalSize: Long = 0,
    @JvmField var lastModified: Long = 0,
    @JvmField var largeFileCounter: Long = 0,
    @JvmField var done: Boolean = false
) {
    override fun toString(): String {
        val sz = FileSizes.formatSize(totalSize, false)
        // This text omits largeFileCounter; totalSize appears formatted, not raw.
        return "CDirInfo(dir=$dirCounter, file=$fileCounter, hidden=$hiddenCounter, total=$sz, " +
            "lastModified=$lastModified, done=$done)"
    }

    /**
     * The threshold works out as 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    companion object {
        /** Size threshold in bytes (10 MiB) for large files. */
        const val LARGE_FILE_THRESHOLD = 10_485_760L
    }
}
