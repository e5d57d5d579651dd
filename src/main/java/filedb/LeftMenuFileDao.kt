/*
 * Room data-access interface for left-menu entries. The path column holds the Uri string, so
 * countByPath, findByPath and delete match on that Uri. Both listing queries sort by orderTag
 * ascending, and every query here runs as a blocking call except the LiveData one.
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
interface LeftMenuFileDao {
    @Query("SELECT * FROM LeftMenuFile ORDER BY orderTag ASC")
    fun getAll(): List<LeftMenuFile>

    @Delete
    fun deleteFile( file: LeftMenuFile)

    /**
     * Returns 0 when the Uri is absent, which lets callers check for an existing entry before
     * inserting.
     */
    @Query("SELECT COUNT(path) FROM LeftMenuFile WHERE path = :path")
    fun countByPath( path:String): Long

    @Query("DELETE FROM LeftMenuFile WHERE path = :path")
    fun delete(path: String)

    @Query("SELECT * FROM LeftMenuFile WHERE path = :path")
    fun findByPath(path: String): LeftMenuFile?

    @Query("DELETE FROM LeftMenuFile")
    fun deleteAll()

    @Update
    fun updateFile( file: LeftMenuFile)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll( files: List<LeftMenuFile>)

    @Query("SELECT * FROM LeftMenuFile ORDER BY orderTag ASC")
    fun getAllOrderedLive(): LiveData<List<LeftMenuFile>>

    /**
     * REPLACE only conflicts on the id key, so inserting a null id always adds a new row even when
     * the path already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace( file: LeftMenuFile): Long
}
