package app.files2

import androidx.lifecycle.LiveData
import uedf.u780_2
import uedf.u785_2
import uedf.u799_2
import uedf.u7ff_2
import uedf.u8b4_2

@u780_2
interface FileDao {

    /**
     * Paths are matched as hex text, two digits per byte. A 3-byte prefix is 6 digits followed by
     * %.
     */
    @u7ff_2("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun getFile(hexStr: String): List<FileInfo>

    /**
     * Deletes every row the pattern matches, not just one.
     */
    @u7ff_2("DELETE FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun delete(hexStr: String)

    @u7ff_2("DELETE FROM FileInfo")
    fun deleteAll()

    @u799_2(onConflict = 1)
    fun insertAll(files: List<FileInfo>)

    @u785_2
    suspend fun saveFile(file: FileInfo)

    @u7ff_2("SELECT * FROM FileInfo ORDER BY size DESC")
    fun getAllSortedBySize(): LiveData<List<FileInfo>>


    /**
     * COUNT(path) skips rows whose path is NULL.
     */
    @u7ff_2("SELECT COUNT(path) FROM FileInfo")
    fun countAll(): LiveData<Long?>?

    @u7ff_2("SELECT * FROM FileInfo WHERE size >= :minSize")
    fun getFilesLargerThan(minSize: Long): LiveData<List<FileInfo>>

    @u7ff_2("SELECT * FROM FileInfo WHERE dir = :isDir")
    fun getFilesByDir(isDir: Boolean): List<FileInfo>

    /**
     * TOTAL gives 0.0 rather than NULL when no row matches, so the result is 0.
     */
    @u7ff_2("SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun sumSizeByPath(hexStr: String): Long

    @u7ff_2("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr AND dir = :isDir")
    fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): List<FileInfo>


    @u7ff_2("SELECT COUNT(path) FROM FileInfo WHERE dir = :isDir")
    fun countByDir(isDir: Boolean): LiveData<Long?>?

    @u7ff_2("SELECT COUNT(path) FROM FileInfo")
    fun countAllBlocking(): Long?

    @u7ff_2("UPDATE FileInfo SET totalSize = (SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr) WHERE path = :pathArray AND dir = 1")
    fun updateTotalSize(
        hexStr: String,
        pathArray: ByteArray
    )

    @u7ff_2("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun observeFilesByPath(hexStr: String): LiveData<List<FileInfo>>


    /**
     * LENGTH of a blob is its byte count, not its character count.
     */
    @u7ff_2("SELECT * FROM FileInfo WHERE LENGTH(path) >= :minLength")
    fun observeFilesByMinLength(minLength: Long): LiveData<List<FileInfo>>

    /**
     * Exact byte match, unlike the LIKE-on-hex lookups above.
     */
    @u7ff_2("SELECT * FROM FileInfo WHERE path = :pathArray")
    fun getFileByPath(pathArray: ByteArray): LiveData<FileInfo>

    @u799_2(onConflict = 1)
    fun insertFile(file: FileInfo): Long

    @u8b4_2
    fun removeFile(file: FileInfo)
}
