/*
 * Implements OdysseyDao on a Room database, turning each call into SQL against the Odyssey table.
 * Writes (deleteAll, insertAll, insert, update, delete) run synchronously through performBlocking
 * on a writable connection inside a transaction. Statement text and parameter binding for inserts,
 * updates and deletes come from the three adapter objects held as fields. Reads return LiveData
 * from the database's invalidation tracker, which reruns the query whenever the Odyssey table is
 * reported changed, so writes made through this class lead observers of the four queries to be
 * recomputed. All four reads map a row to Odyssey the same way, column by column, keeping SQL NULL
 * as Kotlin null.
 */
package com.tellevo.file.room.cache

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.odyssey.Odyssey
import app.odyssey.OdysseyDao
import kotlin.reflect.KClass

/**
 * Holds no mutable state of its own: the database handle and the three adapters are fixed at
 * construction and reused by every call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class OdysseyDao_Impl(
  private val __db: RoomDatabase,
) : OdysseyDao {
  /**
   * Supplies the INSERT OR REPLACE statement and its binding, shared by insertAll and insert.
   */
  private val __insertAdapterOfOdyssey: EntityInsertAdapter<Odyssey> = OdysseyInsertAdapter()

  /**
   * Matches rows by id alone, so delete removes the stored row with the entity's id whatever its
   * other field values are.
   */
  private val __deleteAdapterOfOdyssey: EntityDeleteOrUpdateAdapter<Odyssey> = OdysseyDeleteAdapter()

  /**
   * Rewrites every column of the row whose id equals the entity's id; only update uses it.
   */
  private val __updateAdapterOfOdyssey: EntityDeleteOrUpdateAdapter<Odyssey> = OdysseyUpdateAdapter()

  override public fun deleteAll(): Unit {
    // No WHERE clause, so every row goes in one statement; on an empty table nothing changes and
    // no error is raised.
    val _sql: String = "DELETE FROM Odyssey"
    // The flags are read-only false and in-transaction true, so the delete runs on a writable
    // connection inside a transaction, and the calling thread waits until it commits or throws.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step executes the DELETE; it yields no rows, so the Boolean result of step is not
        // needed.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when step throws, before the
        // error leaves the transaction.
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is written inside one transaction, so an exception from any row propagates out
   * of performBlocking and undoes the rows already written in this call. An empty list opens the
   * transaction and inserts nothing. Because the adapter uses INSERT OR REPLACE, two entries with
   * the same non-zero id leave only the later one stored.
   */
  override public fun insertAll(list: List<Odyssey>): Unit {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfOdyssey.insert(_connection, list)
    }
  }

  /**
   * Writes all columns of the row whose id matches odyssey.id. If no row has that id, nothing
   * changes and no error is raised. The affected-row count that handle returns is discarded here,
   * so callers cannot tell the two cases apart.
   */
  override public fun update(odyssey: Odyssey): Unit {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfOdyssey.handle(_connection, odyssey)
    }
  }

  /**
   * Deletes the row whose id equals odyssey.id. An id with no stored row makes this call a silent
   * no-op.
   */
  override public fun delete(odyssey: Odyssey): Unit {
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfOdyssey.handle(_connection, odyssey)
    }
  }

  /**
   * Returns the rowid SQLite reports for the write. The adapter's nullif turns an id of 0 into
   * NULL, and when id is the table's integer primary key SQLite then picks a new id, which is
   * returned, for example 8. A non-zero id such as 5 replaces any existing row 5 and returns 5.
   */
  override public fun insert(odyssey: Odyssey): Long = performBlocking(__db, false, true) { _connection ->
    return@performBlocking __insertAdapterOfOdyssey.insertAndReturnId(_connection, odyssey)
  }

  /**
   * The returned LiveData gets its value by running computeFunction. It runs again whenever the
   * invalidation tracker reports a change to a table in tableNames, so each value is a freshly
   * read list.
   */
  override public fun getAll(): LiveData<List<Odyssey>> {
    // Sorted by m ascending. SQLite places NULL before every number, so m values 3, NULL, 1 come
    // back as NULL, 1, 3. Rows with equal m have no guaranteed relative order.
    val _sql: String = "SELECT * FROM Odyssey ORDER BY m ASC"
    // Only changes to the tables listed in tableNames trigger a recompute, so the list must name
    // every table the query reads. With inTransaction false, the read is not wrapped in a
    // transaction.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Odyssey"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Each column position is looked up by name once, before the row loop, so the mapping
          // does not depend on the table's column order. getColumnIndexOrThrow throws when the
          // result lacks the name, and since the query selects *, every name used here must be a
          // column of Odyssey.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "p")
          val _columnIndexOfNameBlob: Int = getColumnIndexOrThrow(_stmt, "na")
          val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "s")
          val _columnIndexOfBestScore: Int = getColumnIndexOrThrow(_stmt, "bs")
          val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bn")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "u")
          val _columnIndexOfGoal: Int = getColumnIndexOrThrow(_stmt, "g")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "t")
          val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mo")
          val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "n")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "a")
          val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "m")
          val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "c")
          val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "l")
          val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "d")
          val _columnIndexOfRouteDistance: Int = getColumnIndexOrThrow(_stmt, "rd")
          val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "i")
          val _columnIndexOfBaseline: Int = getColumnIndexOrThrow(_stmt, "ba")
          val _columnIndexOfFactor: Int = getColumnIndexOrThrow(_stmt, "f")
          val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
          // Starts empty and stays empty when the table has no rows, so observers receive an empty
          // list rather than null.
          val _result: MutableList<Odyssey> = mutableListOf()
          // step moves to the next row and returns false after the last one, which ends the loop;
          // each pass builds one Odyssey from the current row.
          while (_stmt.step()) {
            val _item: Odyssey
            val _tmpId: Long
            // id is read without a NULL check into a non-null Long; a NULL there would come back
            // as 0.
            _tmpId = _stmt.getLong(_columnIndexOfId)
            // Every nullable column is tested with isNull first, because getLong on a SQL NULL
            // returns 0. Without the check, a missing value would read as 0 instead of null.
            val _tmpPayload: ByteArray?
            if (_stmt.isNull(_columnIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _stmt.getBlob(_columnIndexOfPayload)
            }
            val _tmpNameBlob: ByteArray?
            if (_stmt.isNull(_columnIndexOfNameBlob)) {
              _tmpNameBlob = null
            } else {
              _tmpNameBlob = _stmt.getBlob(_columnIndexOfNameBlob)
            }
            val _tmpStartTime: Long?
            if (_stmt.isNull(_columnIndexOfStartTime)) {
              _tmpStartTime = null
            } else {
              _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
            }
            val _tmpBestScore: Long?
            if (_stmt.isNull(_columnIndexOfBestScore)) {
              _tmpBestScore = null
            } else {
              _tmpBestScore = _stmt.getLong(_columnIndexOfBestScore)
            }
            val _tmpBonus: Long?
            if (_stmt.isNull(_columnIndexOfBonus)) {
              _tmpBonus = null
            } else {
              _tmpBonus = _stmt.getLong(_columnIndexOfBonus)
            }
            val _tmpUpdatedAt: Long?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            }
            val _tmpGoal: Long?
            if (_stmt.isNull(_columnIndexOfGoal)) {
              _tmpGoal = null
            } else {
              _tmpGoal = _stmt.getLong(_columnIndexOfGoal)
            }
            val _tmpType: Int?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              // t is stored as a 64-bit integer but held as Int, and toInt keeps only the low 32
              // bits, so a stored 4294967297 would read back as 1. Values written through the
              // adapters start as Int and come back unchanged. The same holds for mo, l and ba
              // below.
              _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            }
            val _tmpMode: Int?
            if (_stmt.isNull(_columnIndexOfMode)) {
              _tmpMode = null
            } else {
              _tmpMode = _stmt.getLong(_columnIndexOfMode).toInt()
            }
            val _tmpCount: Long?
            if (_stmt.isNull(_columnIndexOfCount)) {
              _tmpCount = null
            } else {
              _tmpCount = _stmt.getLong(_columnIndexOfCount)
            }
            val _tmpAmount: Long?
            if (_stmt.isNull(_columnIndexOfAmount)) {
              _tmpAmount = null
            } else {
              _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
            }
            val _tmpOrder: Long?
            if (_stmt.isNull(_columnIndexOfOrder)) {
              _tmpOrder = null
            } else {
              _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
            }
            val _tmpCost: Long?
            if (_stmt.isNull(_columnIndexOfCost)) {
              _tmpCost = null
            } else {
              _tmpCost = _stmt.getLong(_columnIndexOfCost)
            }
            val _tmpLevel: Int?
            if (_stmt.isNull(_columnIndexOfLevel)) {
              _tmpLevel = null
            } else {
              _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
            }
            val _tmpDuration: Long?
            if (_stmt.isNull(_columnIndexOfDuration)) {
              _tmpDuration = null
            } else {
              _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
            }
            val _tmpRouteDistance: Long?
            if (_stmt.isNull(_columnIndexOfRouteDistance)) {
              _tmpRouteDistance = null
            } else {
              _tmpRouteDistance = _stmt.getLong(_columnIndexOfRouteDistance)
            }
            val _tmpIndex: Long?
            if (_stmt.isNull(_columnIndexOfIndex)) {
              _tmpIndex = null
            } else {
              _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
            }
            val _tmpBaseline: Int?
            if (_stmt.isNull(_columnIndexOfBaseline)) {
              _tmpBaseline = null
            } else {
              _tmpBaseline = _stmt.getLong(_columnIndexOfBaseline).toInt()
            }
            val _tmpFactor: Long?
            if (_stmt.isNull(_columnIndexOfFactor)) {
              _tmpFactor = null
            } else {
              _tmpFactor = _stmt.getLong(_columnIndexOfFactor)
            }
            val _tmpColor: Long?
            if (_stmt.isNull(_columnIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _stmt.getLong(_columnIndexOfColor)
            }
            // The 21 values are passed positionally, in the same order as the column list in the
            // insert adapter's query.
            _item =
                Odyssey(_tmpId,_tmpPayload,_tmpNameBlob,_tmpStartTime,_tmpBestScore,_tmpBonus,_tmpUpdatedAt,_tmpGoal,_tmpType,_tmpMode,_tmpCount,_tmpAmount,_tmpOrder,_tmpCost,_tmpLevel,_tmpDuration,_tmpRouteDistance,_tmpIndex,_tmpBaseline,_tmpFactor,_tmpColor)
            // Rows are appended in the order step returns them, which is the ORDER BY order.
            _result.add(_item)
          }
          // The list is the block's result and becomes the LiveData's new value.
          _result
        } finally {
          // Runs after the list is built or after any exception while reading, so the statement
          // never outlives one computation.
          _stmt.close()
        }
      }
    )
  }

  /**
   * The value is the row whose id equals odysseyId, or null when no such row exists. It is re-read
   * after any change to the Odyssey table, including changes that touch only other rows.
   */
  override public fun getById(odysseyId: Long): LiveData<Odyssey> {
    val _sql: String = "SELECT * FROM Odyssey WHERE id = ?"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Odyssey"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Parameters are 1-based: index 1 fills the single ? in the WHERE clause. Binding
          // happens inside computeFunction, so every recompute binds the same odysseyId captured
          // when getById was called.
          _stmt.bindLong(1, odysseyId)
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "p")
          val _columnIndexOfNameBlob: Int = getColumnIndexOrThrow(_stmt, "na")
          val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "s")
          val _columnIndexOfBestScore: Int = getColumnIndexOrThrow(_stmt, "bs")
          val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bn")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "u")
          val _columnIndexOfGoal: Int = getColumnIndexOrThrow(_stmt, "g")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "t")
          val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mo")
          val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "n")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "a")
          val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "m")
          val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "c")
          val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "l")
          val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "d")
          val _columnIndexOfRouteDistance: Int = getColumnIndexOrThrow(_stmt, "rd")
          val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "i")
          val _columnIndexOfBaseline: Int = getColumnIndexOrThrow(_stmt, "ba")
          val _columnIndexOfFactor: Int = getColumnIndexOrThrow(_stmt, "f")
          val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
          // Only the first result row is read: if step returns false, no row matched and the
          // result is null, and any further rows would be ignored.
          val _result: Odyssey?
          if (_stmt.step()) {
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpPayload: ByteArray?
            if (_stmt.isNull(_columnIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _stmt.getBlob(_columnIndexOfPayload)
            }
            val _tmpNameBlob: ByteArray?
            if (_stmt.isNull(_columnIndexOfNameBlob)) {
              _tmpNameBlob = null
            } else {
              _tmpNameBlob = _stmt.getBlob(_columnIndexOfNameBlob)
            }
            val _tmpStartTime: Long?
            if (_stmt.isNull(_columnIndexOfStartTime)) {
              _tmpStartTime = null
            } else {
              _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
            }
            val _tmpBestScore: Long?
            if (_stmt.isNull(_columnIndexOfBestScore)) {
              _tmpBestScore = null
            } else {
              _tmpBestScore = _stmt.getLong(_columnIndexOfBestScore)
            }
            val _tmpBonus: Long?
            if (_stmt.isNull(_columnIndexOfBonus)) {
              _tmpBonus = null
            } else {
              _tmpBonus = _stmt.getLong(_columnIndexOfBonus)
            }
            val _tmpUpdatedAt: Long?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            }
            val _tmpGoal: Long?
            if (_stmt.isNull(_columnIndexOfGoal)) {
              _tmpGoal = null
            } else {
              _tmpGoal = _stmt.getLong(_columnIndexOfGoal)
            }
            val _tmpType: Int?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            }
            val _tmpMode: Int?
            if (_stmt.isNull(_columnIndexOfMode)) {
              _tmpMode = null
            } else {
              _tmpMode = _stmt.getLong(_columnIndexOfMode).toInt()
            }
            val _tmpCount: Long?
            if (_stmt.isNull(_columnIndexOfCount)) {
              _tmpCount = null
            } else {
              _tmpCount = _stmt.getLong(_columnIndexOfCount)
            }
            val _tmpAmount: Long?
            if (_stmt.isNull(_columnIndexOfAmount)) {
              _tmpAmount = null
            } else {
              _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
            }
            val _tmpOrder: Long?
            if (_stmt.isNull(_columnIndexOfOrder)) {
              _tmpOrder = null
            } else {
              _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
            }
            val _tmpCost: Long?
            if (_stmt.isNull(_columnIndexOfCost)) {
              _tmpCost = null
            } else {
              _tmpCost = _stmt.getLong(_columnIndexOfCost)
            }
            val _tmpLevel: Int?
            if (_stmt.isNull(_columnIndexOfLevel)) {
              _tmpLevel = null
            } else {
              _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
            }
            val _tmpDuration: Long?
            if (_stmt.isNull(_columnIndexOfDuration)) {
              _tmpDuration = null
            } else {
              _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
            }
            val _tmpRouteDistance: Long?
            if (_stmt.isNull(_columnIndexOfRouteDistance)) {
              _tmpRouteDistance = null
            } else {
              _tmpRouteDistance = _stmt.getLong(_columnIndexOfRouteDistance)
            }
            val _tmpIndex: Long?
            if (_stmt.isNull(_columnIndexOfIndex)) {
              _tmpIndex = null
            } else {
              _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
            }
            val _tmpBaseline: Int?
            if (_stmt.isNull(_columnIndexOfBaseline)) {
              _tmpBaseline = null
            } else {
              _tmpBaseline = _stmt.getLong(_columnIndexOfBaseline).toInt()
            }
            val _tmpFactor: Long?
            if (_stmt.isNull(_columnIndexOfFactor)) {
              _tmpFactor = null
            } else {
              _tmpFactor = _stmt.getLong(_columnIndexOfFactor)
            }
            val _tmpColor: Long?
            if (_stmt.isNull(_columnIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _stmt.getLong(_columnIndexOfColor)
            }
            _result =
                Odyssey(_tmpId,_tmpPayload,_tmpNameBlob,_tmpStartTime,_tmpBestScore,_tmpBonus,_tmpUpdatedAt,_tmpGoal,_tmpType,_tmpMode,_tmpCount,_tmpAmount,_tmpOrder,_tmpCost,_tmpLevel,_tmpDuration,_tmpRouteDistance,_tmpIndex,_tmpBaseline,_tmpFactor,_tmpColor)
          } else {
            _result = null
          }
          // A null result is handed to the LiveData as its value.
          _result
        } finally {
          _stmt.close()
        }
      },
    )
  }

  /**
   * Maps rows exactly as getAll does and differs only in sort order.
   */
  override public fun getAllNewestFirst(): LiveData<List<Odyssey>> {
    // Sorted by id descending. m ascending only orders rows that share an id, so ids 2, 9, 5 come
    // back as 9, 5, 2.
    val _sql: String = "SELECT * FROM Odyssey ORDER BY id DESC, m ASC"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Odyssey"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "p")
          val _columnIndexOfNameBlob: Int = getColumnIndexOrThrow(_stmt, "na")
          val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "s")
          val _columnIndexOfBestScore: Int = getColumnIndexOrThrow(_stmt, "bs")
          val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bn")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "u")
          val _columnIndexOfGoal: Int = getColumnIndexOrThrow(_stmt, "g")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "t")
          val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mo")
          val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "n")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "a")
          val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "m")
          val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "c")
          val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "l")
          val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "d")
          val _columnIndexOfRouteDistance: Int = getColumnIndexOrThrow(_stmt, "rd")
          val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "i")
          val _columnIndexOfBaseline: Int = getColumnIndexOrThrow(_stmt, "ba")
          val _columnIndexOfFactor: Int = getColumnIndexOrThrow(_stmt, "f")
          val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
          val _result: MutableList<Odyssey> = mutableListOf()
          while (_stmt.step()) {
            val _item: Odyssey
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpPayload: ByteArray?
            if (_stmt.isNull(_columnIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _stmt.getBlob(_columnIndexOfPayload)
            }
            val _tmpNameBlob: ByteArray?
            if (_stmt.isNull(_columnIndexOfNameBlob)) {
              _tmpNameBlob = null
            } else {
              _tmpNameBlob = _stmt.getBlob(_columnIndexOfNameBlob)
            }
            val _tmpStartTime: Long?
            if (_stmt.isNull(_columnIndexOfStartTime)) {
              _tmpStartTime = null
            } else {
              _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
            }
            val _tmpBestScore: Long?
            if (_stmt.isNull(_columnIndexOfBestScore)) {
              _tmpBestScore = null
            } else {
              _tmpBestScore = _stmt.getLong(_columnIndexOfBestScore)
            }
            val _tmpBonus: Long?
            if (_stmt.isNull(_columnIndexOfBonus)) {
              _tmpBonus = null
            } else {
              _tmpBonus = _stmt.getLong(_columnIndexOfBonus)
            }
            val _tmpUpdatedAt: Long?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            }
            val _tmpGoal: Long?
            if (_stmt.isNull(_columnIndexOfGoal)) {
              _tmpGoal = null
            } else {
              _tmpGoal = _stmt.getLong(_columnIndexOfGoal)
            }
            val _tmpType: Int?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            }
            val _tmpMode: Int?
            if (_stmt.isNull(_columnIndexOfMode)) {
              _tmpMode = null
            } else {
              _tmpMode = _stmt.getLong(_columnIndexOfMode).toInt()
            }
            val _tmpCount: Long?
            if (_stmt.isNull(_columnIndexOfCount)) {
              _tmpCount = null
            } else {
              _tmpCount = _stmt.getLong(_columnIndexOfCount)
            }
            val _tmpAmount: Long?
            if (_stmt.isNull(_columnIndexOfAmount)) {
              _tmpAmount = null
            } else {
              _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
            }
            val _tmpOrder: Long?
            if (_stmt.isNull(_columnIndexOfOrder)) {
              _tmpOrder = null
            } else {
              _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
            }
            val _tmpCost: Long?
            if (_stmt.isNull(_columnIndexOfCost)) {
              _tmpCost = null
            } else {
              _tmpCost = _stmt.getLong(_columnIndexOfCost)
            }
            val _tmpLevel: Int?
            if (_stmt.isNull(_columnIndexOfLevel)) {
              _tmpLevel = null
            } else {
              _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
            }
            val _tmpDuration: Long?
            if (_stmt.isNull(_columnIndexOfDuration)) {
              _tmpDuration = null
            } else {
              _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
            }
            val _tmpRouteDistance: Long?
            if (_stmt.isNull(_columnIndexOfRouteDistance)) {
              _tmpRouteDistance = null
            } else {
              _tmpRouteDistance = _stmt.getLong(_columnIndexOfRouteDistance)
            }
            val _tmpIndex: Long?
            if (_stmt.isNull(_columnIndexOfIndex)) {
              _tmpIndex = null
            } else {
              _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
            }
            val _tmpBaseline: Int?
            if (_stmt.isNull(_columnIndexOfBaseline)) {
              _tmpBaseline = null
            } else {
              _tmpBaseline = _stmt.getLong(_columnIndexOfBaseline).toInt()
            }
            val _tmpFactor: Long?
            if (_stmt.isNull(_columnIndexOfFactor)) {
              _tmpFactor = null
            } else {
              _tmpFactor = _stmt.getLong(_columnIndexOfFactor)
            }
            val _tmpColor: Long?
            if (_stmt.isNull(_columnIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _stmt.getLong(_columnIndexOfColor)
            }
            _item =
                Odyssey(_tmpId,_tmpPayload,_tmpNameBlob,_tmpStartTime,_tmpBestScore,_tmpBonus,_tmpUpdatedAt,_tmpGoal,_tmpType,_tmpMode,_tmpCount,_tmpAmount,_tmpOrder,_tmpCost,_tmpLevel,_tmpDuration,_tmpRouteDistance,_tmpIndex,_tmpBaseline,_tmpFactor,_tmpColor)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      },
    )
  }

  /**
   * Takes the type as a Long although the entity holds t as an Int; SQLite compares the bound
   * number directly, so 3 matches rows whose t is 3.
   */
  override public fun getByType(odysseyType: Long): LiveData<List<Odyssey>> {
    // Rows whose t is NULL never match, because NULL = ? is not true in SQL. Matches are ordered
    // the same way as in getAllNewestFirst.
    val _sql: String = "SELECT * FROM Odyssey WHERE t= ? ORDER BY id DESC, m ASC"
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("Odyssey"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Fills the only placeholder, the one compared with t.
          _stmt.bindLong(1, odysseyType)
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "p")
          val _columnIndexOfNameBlob: Int = getColumnIndexOrThrow(_stmt, "na")
          val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "s")
          val _columnIndexOfBestScore: Int = getColumnIndexOrThrow(_stmt, "bs")
          val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bn")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "u")
          val _columnIndexOfGoal: Int = getColumnIndexOrThrow(_stmt, "g")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "t")
          val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mo")
          val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "n")
          val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "a")
          val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "m")
          val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "c")
          val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "l")
          val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "d")
          val _columnIndexOfRouteDistance: Int = getColumnIndexOrThrow(_stmt, "rd")
          val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "i")
          val _columnIndexOfBaseline: Int = getColumnIndexOrThrow(_stmt, "ba")
          val _columnIndexOfFactor: Int = getColumnIndexOrThrow(_stmt, "f")
          val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
          // A type with no matching rows gives an empty list.
          val _result: MutableList<Odyssey> = mutableListOf()
          while (_stmt.step()) {
            val _item: Odyssey
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpPayload: ByteArray?
            if (_stmt.isNull(_columnIndexOfPayload)) {
              _tmpPayload = null
            } else {
              _tmpPayload = _stmt.getBlob(_columnIndexOfPayload)
            }
            val _tmpNameBlob: ByteArray?
            if (_stmt.isNull(_columnIndexOfNameBlob)) {
              _tmpNameBlob = null
            } else {
              _tmpNameBlob = _stmt.getBlob(_columnIndexOfNameBlob)
            }
            val _tmpStartTime: Long?
            if (_stmt.isNull(_columnIndexOfStartTime)) {
              _tmpStartTime = null
            } else {
              _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
            }
            val _tmpBestScore: Long?
            if (_stmt.isNull(_columnIndexOfBestScore)) {
              _tmpBestScore = null
            } else {
              _tmpBestScore = _stmt.getLong(_columnIndexOfBestScore)
            }
            val _tmpBonus: Long?
            if (_stmt.isNull(_columnIndexOfBonus)) {
              _tmpBonus = null
            } else {
              _tmpBonus = _stmt.getLong(_columnIndexOfBonus)
            }
            val _tmpUpdatedAt: Long?
            if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null
            } else {
              _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            }
            val _tmpGoal: Long?
            if (_stmt.isNull(_columnIndexOfGoal)) {
              _tmpGoal = null
            } else {
              _tmpGoal = _stmt.getLong(_columnIndexOfGoal)
            }
            val _tmpType: Int?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
            }
            val _tmpMode: Int?
            if (_stmt.isNull(_columnIndexOfMode)) {
              _tmpMode = null
            } else {
              _tmpMode = _stmt.getLong(_columnIndexOfMode).toInt()
            }
            val _tmpCount: Long?
            if (_stmt.isNull(_columnIndexOfCount)) {
              _tmpCount = null
            } else {
              _tmpCount = _stmt.getLong(_columnIndexOfCount)
            }
            val _tmpAmount: Long?
            if (_stmt.isNull(_columnIndexOfAmount)) {
              _tmpAmount = null
            } else {
              _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
            }
            val _tmpOrder: Long?
            if (_stmt.isNull(_columnIndexOfOrder)) {
              _tmpOrder = null
            } else {
              _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
            }
            val _tmpCost: Long?
            if (_stmt.isNull(_columnIndexOfCost)) {
              _tmpCost = null
            } else {
              _tmpCost = _stmt.getLong(_columnIndexOfCost)
            }
            val _tmpLevel: Int?
            if (_stmt.isNull(_columnIndexOfLevel)) {
              _tmpLevel = null
            } else {
              _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
            }
            val _tmpDuration: Long?
            if (_stmt.isNull(_columnIndexOfDuration)) {
              _tmpDuration = null
            } else {
              _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
            }
            val _tmpRouteDistance: Long?
            if (_stmt.isNull(_columnIndexOfRouteDistance)) {
              _tmpRouteDistance = null
            } else {
              _tmpRouteDistance = _stmt.getLong(_columnIndexOfRouteDistance)
            }
            val _tmpIndex: Long?
            if (_stmt.isNull(_columnIndexOfIndex)) {
              _tmpIndex = null
            } else {
              _tmpIndex = _stmt.getLong(_columnIndexOfIndex)
            }
            val _tmpBaseline: Int?
            if (_stmt.isNull(_columnIndexOfBaseline)) {
              _tmpBaseline = null
            } else {
              _tmpBaseline = _stmt.getLong(_columnIndexOfBaseline).toInt()
            }
            val _tmpFactor: Long?
            if (_stmt.isNull(_columnIndexOfFactor)) {
              _tmpFactor = null
            } else {
              _tmpFactor = _stmt.getLong(_columnIndexOfFactor)
            }
            val _tmpColor: Long?
            if (_stmt.isNull(_columnIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _stmt.getLong(_columnIndexOfColor)
            }
            _item =
                Odyssey(_tmpId,_tmpPayload,_tmpNameBlob,_tmpStartTime,_tmpBestScore,_tmpBonus,_tmpUpdatedAt,_tmpGoal,_tmpType,_tmpMode,_tmpCount,_tmpAmount,_tmpOrder,_tmpCost,_tmpLevel,_tmpDuration,_tmpRouteDistance,_tmpIndex,_tmpBaseline,_tmpFactor,_tmpColor)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      },
    )
  }

  public companion object {
    /**
     * Returns an empty list, so callers get no classes from this DAO.
     */
    public fun getMigrations(): List<KClass<*>> = emptyList()
  }
}
