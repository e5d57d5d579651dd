/*
 * Room data access for ScanFileItem rows. Most path lookups compare hexStr with LIKE against
 * HEX(path), the upper-case hex text of the path bytes, so callers pass a hex-digit pattern with %
 * wildcards. getFileByPath and updateTotalSize match the raw bytes exactly instead. LiveData
 * queries re-emit when the table changes, while non-suspend plain ones block the calling thread.
 */
package app.scanfile

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ScanFileDao {
    @Query("SELECT * FROM ScanFileItem WHERE HEX(path) LIKE :hexStr")
    fun getFile(hexStr: String) : List<ScanFileItem>

    @Query("SELECT * FROM ScanFileItem ORDER BY size DESC")
    fun getAllBySize(): LiveData<List<ScanFileItem>>

    /**
     * REPLACE deletes a conflicting row and inserts this one. The returned value is the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFile(file: ScanFileItem): Long

    /**
     * TOTAL gives 0 when nothing matches, so an empty match returns 0 rather than null.
     */
    @Query("SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE :hexStr")
    fun sumSizeByPath(hexStr: String): Long

    @Query("SELECT COUNT(path) FROM ScanFileItem WHERE dir = :isDir")
    fun countByDirLive(isDir: Boolean): LiveData<Long?>

    @get:Query("SELECT COUNT(path) FROM ScanFileItem")
    val countFilesLive: LiveData<Long>?

    @get:Query("SELECT COUNT(path) FROM ScanFileItem")
    val countFiles: Long?

    @Query("SELECT * FROM ScanFileItem WHERE HEX(path) LIKE :hexStr")
    fun getFilesByPathLive(hexStr: String): LiveData<List<ScanFileItem>>

    @Query("SELECT * FROM ScanFileItem WHERE path = :pathArray")
    fun getFileByPath(pathArray: ByteArray): LiveData<ScanFileItem?>

    @Query("SELECT * FROM ScanFileItem WHERE HEX(path) LIKE :hexStr AND dir = :isDir")
    fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): List<ScanFileItem>

    @Query("SELECT * FROM ScanFileItem WHERE size >= :minSize")
    fun getFilesLargerThan(minSize: Long): LiveData<List<ScanFileItem>>

    @Query("SELECT * FROM ScanFileItem WHERE LENGTH(path) >= :minLength")
    fun getFilesByMinPathLength(minLength: Long): LiveData<List<ScanFileItem>>

    @Query("SELECT * FROM ScanFileItem WHERE dir = :isDir")
    fun getFilesByDir(isDir: Boolean): List<ScanFileItem>

    @Delete
    fun deleteFile(file: ScanFileItem)

    @Query("DELETE FROM ScanFileItem WHERE HEX(path) LIKE :hexStr")
    fun delete(hexStr: String)

    @Update
    suspend fun saveFile(file: ScanFileItem)

    @Query("DELETE FROM ScanFileItem")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFiles(files: List<ScanFileItem>)

    /**
     * Only a directory row whose path equals pathArray changes. Its totalSize becomes the summed
     * size of all rows matching hexStr.
     */
    @Query("UPDATE ScanFileItem SET totalSize = (SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE :hexStr) WHERE path = :pathArray AND dir = 1")
    fun updateTotalSize(hexStr: String, pathArray: ByteArray)
}
