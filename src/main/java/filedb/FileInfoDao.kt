/*
 * Room data-access interface for the FileInfo table, whose primary key is a raw byte path. Most
 * lookups match on HEX(path) with LIKE, so callers pass a hex-text pattern; SQLite's HEX gives
 * uppercase digits, and a trailing % wildcard matches every path that starts with the given bytes.
 * LiveData-returning queries re-emit when the table changes, while the rest run as blocking calls
 * on the caller's thread.
 */
package filedb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileInfoDao {

    @Delete
    suspend fun deleteFile( file: FileInfo)

    @Query("SELECT * FROM FileInfo WHERE path = :pathArray")
    fun observeByPath(pathArray: ByteArray): LiveData<FileInfo?>

    /**
     * LENGTH on a BLOB counts bytes, so minLength is a byte count of the path.
     */
    @Query("SELECT * FROM FileInfo WHERE LENGTH(path) >= :minLength")
    fun observeByMinPathLength( minLength: Long): LiveData<List<FileInfo>>

    /**
     * REPLACE deletes any row with the same path before inserting, so the returned row id can
     * change for an existing path.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace( file: FileInfo): Long

    @Query("SELECT COUNT(path) FROM FileInfo WHERE dir = :isDir")
    fun countByDir( isDir: Boolean): LiveData<Long?>?

    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr AND dir = :isDir")
    fun findByHexPathAndDir(hexStr: String, isDir: Boolean): List<FileInfo>

    @Query("SELECT COUNT(path) FROM FileInfo")
    fun countAll(): LiveData<Long?>?

    @Query("DELETE FROM FileInfo")
    fun deleteAll()

    @Query("SELECT COUNT(path) FROM FileInfo")
     fun countAllSync(): Long?

    @Update
    fun updateFile( file: FileInfo)

    /**
     * TOTAL yields 0.0 rather than NULL when nothing matches, so the Long result is 0 for an empty
     * match.
     */
    @Query("SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun totalSizeByHexPath( hexStr: String): Long

    /**
     * Writes the summed size of every row matching the hex pattern into the single directory row
     * with that exact path; non-directory rows are left unchanged. If the pattern matches rows of
     * size 10 and 20, the directory row gets totalSize 30.
     */
    @Query("UPDATE FileInfo SET totalSize = (SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE :hexStr) WHERE path = :pathArray AND dir = 1")
    fun updateTotalSize(hexStr: String, pathArray: ByteArray)

    @Query("SELECT * FROM FileInfo WHERE size >= :minSize")
    fun getFilesAtLeastSize(minSize: Long): LiveData<List<FileInfo>>

    @Query("SELECT * FROM FileInfo WHERE dir = :isDir")
    fun findByDirFlag( isDir: Boolean): List<FileInfo>

    /**
     * Removes every row whose hex path matches, so a prefix pattern ending in % removes a whole
     * group of paths at once.
     */
    @Query("DELETE FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun delete( hexStr: String)

    @Query("SELECT * FROM FileInfo ORDER BY size DESC")
    fun getAllBySizeDesc(): LiveData<List<FileInfo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll( files: List<FileInfo>)

    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun getFile( hexStr: String): List<FileInfo>

    @Query("SELECT * FROM FileInfo WHERE HEX(path) LIKE :hexStr")
    fun observeByHexPath( hexStr: String): LiveData<List<FileInfo>>
}
