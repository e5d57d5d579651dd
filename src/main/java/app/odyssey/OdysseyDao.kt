/*
 * Declares the Room queries over the Odyssey table. Single and bulk inserts replace any row with
 * the same id, update and delete match rows by primary key, and reads return LiveData that Room
 * re-runs whenever the table changes.
 */
package app.odyssey

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface OdysseyDao {
    @Query("DELETE FROM Odyssey")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<Odyssey>)

    @Update
    fun update(odyssey: Odyssey)

    @Delete
    fun delete(odyssey: Odyssey)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(odyssey: Odyssey) : Long

    @Query("SELECT * FROM Odyssey ORDER BY m ASC")
    fun getAll(): LiveData<List<Odyssey>>

    @Query("SELECT * FROM Odyssey WHERE id = :odysseyId")
    fun getById(odysseyId: Long): LiveData<Odyssey>

    /**
     * Rows are sorted by descending id. getByType keeps the same order after filtering on t.
     */
    @Query("SELECT * FROM Odyssey ORDER BY id DESC, m ASC")
    fun getAllNewestFirst(): LiveData<List<Odyssey>>

    @Query("SELECT * FROM Odyssey WHERE t= :odysseyType ORDER BY id DESC, m ASC")
    fun getByType(odysseyType: Long): LiveData<List<Odyssey>>
}
