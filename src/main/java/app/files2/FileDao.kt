/*
 * Room data-access interface over the FileInfo table, whose rows are keyed by raw path bytes. Path
 * lookups match a caller-built pattern against the hexadecimal text of the path blob. LiveData
 * results re-emit whenever the table changes, while other non-suspend methods block the calling
 * thread.
 */
package app.files2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileDao {

    /**
     * hexStr is a LIKE pattern over HEX(path); for example "ABCD%" selects every path whose bytes
     * start with 0xAB 0xCD.
     */
    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun getFile(hexStr: String): List<FileInfo>

    @Query("DELETE FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun delete(hexStr: String)

    @Query("DELETE FROM FileInfo")
    fun deleteAll()

    @Insert(onConflict = 1)
    fun insertAll(files: List<FileInfo>)

    @Delete
    suspend fun saveFile(file: FileInfo)

    @Query("SELECT * FROM FileInfo ORDER BY size DESC")
    fun getAllSortedBySize(): LiveData<List<FileInfo>>


    @Query("SELECT COUNT(path) FROM FileInfo")
    fun countAll(): LiveData<Long?>?

    @Query("SELECT * FROM FileInfo WHERE size >= :minSize")
    fun getFilesLargerThan(minSize: Long): LiveData<List<FileInfo>>

    @Query("SELECT * FROM FileInfo WHERE dir = :isDir")
    fun getFilesByDir(isDir: Boolean): List<FileInfo>

    /**
     * TOTAL returns 0 instead of NULL when no path matches.
     */
    @Query("SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun sumSizeByPath(hexStr: String): Long

    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr AND dir = :isDir")
    fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): List<FileInfo>


    @Query("SELECT COUNT(path) FROM FileInfo WHERE dir = :isDir")
    fun countByDir(isDir: Boolean): LiveData<Long?>?

    @Query("SELECT COUNT(path) FROM FileInfo")
    fun countAllBlocking(): Long?

    @Query("UPDATE FileInfo SET totalSize = (SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr) WHERE path = :pathArray AND dir = 1")
    fun updateTotalSize(
        hexStr: String,
        pathArray: ByteArray
    )

    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun observeFilesByPath(hexStr: String): LiveData<List<FileInfo>>


    /**
     * LENGTH on the blob counts bytes, so this filters by encoded path length.
     */
    @Query("SELECT * FROM FileInfo WHERE LENGTH(path) >= :minLength")
    fun observeFilesByMinLength(minLength: Long): LiveData<List<FileInfo>>

    @Query("SELECT * FROM FileInfo WHERE path = :pathArray")
    fun getFileByPath(pathArray: ByteArray): LiveData<FileInfo>

    @Insert(onConflict = 1)
    fun insertFile(file: FileInfo): Long

    @Update
    fun removeFile(file: FileInfo)
}
