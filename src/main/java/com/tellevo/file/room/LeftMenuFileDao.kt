/*
 * Stores and reads LeftMenuFile rows in the LeftMenuFile table through a shared RoomDatabase,
 * implementing the LeftMenuFileDao interface. The constructor builds three statement adapters
 * once. They bind an entity's eight fields for insert-or-replace, for delete by id and for update
 * by id, and the other methods prepare their own SQL. Blocking calls go through performBlocking:
 * writes run in a transaction that is not read-only, and reads run read-only outside a
 * transaction. Each prepared statement is closed in a finally block. Read methods map rows back
 * column by column, keeping SQL NULL as Kotlin null, and getAllOrderedLive hands the same ordered
 * query to the invalidation tracker so observers receive new lists.
 */
package com.tellevo.file.room

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import filedb.LeftMenuFile
import filedb.LeftMenuFileDao
import kotlin.reflect.KClass

class LeftMenuFileDao_Impl(__db: RoomDatabase) : LeftMenuFileDao {
    /**
     * The single database handle that every method and the live query go through.
     */
    private val __db: RoomDatabase

    /**
     * Shared by insertAll and insertOrReplace, so both follow the same OR REPLACE conflict rule: a
     * conflicting row is replaced instead of raising an error.
     */
    private val __insertAdapterOfLeftMenuFile: EntityInsertAdapter<LeftMenuFile>

    private val __deleteAdapterOfLeftMenuFile: EntityDeleteOrUpdateAdapter<LeftMenuFile>

    private val __updateAdapterOfLeftMenuFile: EntityDeleteOrUpdateAdapter<LeftMenuFile>

    init {
        this.__db = __db
        this.__insertAdapterOfLeftMenuFile = object : EntityInsertAdapter<LeftMenuFile>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `LeftMenuFile` (`id`,`time`,`type`,`color`,`title`,`path`,`path2`,`orderTag`) VALUES (?,?,?,?,?,?,?,?)"

            // Placeholders 1 to 8 follow the column list in the INSERT text, so reordering one
            // without the other writes values into the wrong columns. Null fields are bound as
            // NULL rather than skipped, so all eight placeholders are always bound.
            protected override fun bind(statement: SQLiteStatement, entity: LeftMenuFile) {
                val _tmpId: Long? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, _tmpId)
                }
                val _tmpTime: Long? = entity.time
                if (_tmpTime == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpTime)
                }
                val _tmpType: Long? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpType)
                }
                val _tmpColor: Long? = entity.color
                if (_tmpColor == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpColor)
                }
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpTitle)
                }
                val _tmpPath: String? = entity.path
                if (_tmpPath == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpPath)
                }
                val _tmpPath2: String? = entity.path2
                if (_tmpPath2 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpPath2)
                }
                val _tmpOrderTag: Long? = entity.orderTag
                if (_tmpOrderTag == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpOrderTag)
                }
            }
        }
        // Matches on id alone. An entity with a null id binds NULL, and `id = NULL` is never true
        // in SQL, so such an entity deletes nothing.
        this.__deleteAdapterOfLeftMenuFile = object : EntityDeleteOrUpdateAdapter<LeftMenuFile>() {
            protected override fun createQuery(): String = "DELETE FROM `LeftMenuFile` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: LeftMenuFile) {
                val _tmpId: Long? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, _tmpId)
                }
            }
        }
        // OR ABORT makes a constraint violation stop this statement, undo its own changes and
        // raise an error instead of silently skipping the row.
        this.__updateAdapterOfLeftMenuFile = object : EntityDeleteOrUpdateAdapter<LeftMenuFile>() {
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `LeftMenuFile` SET `id` = ?,`time` = ?,`type` = ?,`color` = ?,`title` = ?,`path` = ?,`path2` = ?,`orderTag` = ? WHERE `id` = ?"

            // The id is bound twice, at 1 for the SET and at 9 for the WHERE, both from entity.id.
            // An entity with id 7 therefore runs SET id = 7 ... WHERE id = 7, so this adapter
            // never moves a row to another id.
            protected override fun bind(statement: SQLiteStatement, entity: LeftMenuFile) {
                val _tmpId: Long? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, _tmpId)
                }
                val _tmpTime: Long? = entity.time
                if (_tmpTime == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpTime)
                }
                val _tmpType: Long? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpType)
                }
                val _tmpColor: Long? = entity.color
                if (_tmpColor == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpColor)
                }
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpTitle)
                }
                val _tmpPath: String? = entity.path
                if (_tmpPath == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpPath)
                }
                val _tmpPath2: String? = entity.path2
                if (_tmpPath2 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpPath2)
                }
                val _tmpOrderTag: Long? = entity.orderTag
                if (_tmpOrderTag == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpOrderTag)
                }
                // WHERE `id` = ?
                val _tmpId_1: Long? = entity.id
                if (_tmpId_1 == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpId_1)
                }
            }
        }
    }

    /**
     * Removes every row whose path equals the argument exactly, with path2 not consulted. No match
     * is not an error; the statement just changes zero rows.
     */
    override fun delete(path: String) {
        val _sql = "DELETE FROM LeftMenuFile WHERE path = ?"
        performBlocking(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, path)
                // A single step runs the DELETE, which yields no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Empties the table in one write transaction; the table itself stays.
     */
    override fun deleteAll() {
        val _sql = "DELETE FROM LeftMenuFile"
        performBlocking(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * All rows of the list go through the insert adapter inside one write transaction, each under
     * the OR REPLACE rule. An empty list writes nothing.
     */
    override fun insertAll(files: List<LeftMenuFile>) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfLeftMenuFile.insert(_connection, files)
        }
    }

    /**
     * Returns rows sorted by orderTag ascending. SQLite sorts NULL orderTag values first, and rows
     * with equal orderTag have no fixed order among themselves.
     */
    override fun getAll(): List<LeftMenuFile> {
        val _sql = "SELECT * FROM LeftMenuFile ORDER BY orderTag ASC"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Indexes are looked up by column name once before the loop instead of relying on
                // the column order of SELECT *, and a missing column throws here before any row is
                // read.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfColor = getColumnIndexOrThrow(_stmt, "color")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPath = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfPath2 = getColumnIndexOrThrow(_stmt, "path2")
                val _columnIndexOfOrderTag = getColumnIndexOrThrow(_stmt, "orderTag")
                val _result = ArrayList<LeftMenuFile>()
                // Each step moves to the next row and returns false after the last one, so an
                // empty table gives an empty list, never null.
                while (_stmt.step()) {
                    // isNull is checked before getLong because reading a NULL integer column in
                    // SQLite returns 0, which would make a missing value look like a real 0.
                    val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
                    val _tmpTime: Long? = if (_stmt.isNull(_columnIndexOfTime)) null else _stmt.getLong(_columnIndexOfTime)
                    val _tmpType: Long? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getLong(_columnIndexOfType)
                    val _tmpColor: Long? = if (_stmt.isNull(_columnIndexOfColor)) null else _stmt.getLong(_columnIndexOfColor)
                    val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String? = if (_stmt.isNull(_columnIndexOfPath)) null else _stmt.getText(_columnIndexOfPath)
                    val _tmpPath2: String? = if (_stmt.isNull(_columnIndexOfPath2)) null else _stmt.getText(_columnIndexOfPath2)
                    val _tmpOrderTag: Long? = if (_stmt.isNull(_columnIndexOfOrderTag)) null else _stmt.getLong(_columnIndexOfOrderTag)
                    _result.add(LeftMenuFile(_tmpId, _tmpTime, _tmpType, _tmpColor, _tmpTitle, _tmpPath, _tmpPath2, _tmpOrderTag))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes by the entity's id through the delete adapter; the entity's other fields play no
     * part in which row goes.
     */
    override fun deleteFile(file: LeftMenuFile) {
        performBlocking(__db, false, true) { _connection ->
            __deleteAdapterOfLeftMenuFile.handle(_connection, file)
        }
    }

    /**
     * Returns the rowid that SQLite reports for the row just written. When OR REPLACE removes a
     * conflicting row, the result belongs to the new row.
     */
    override fun insertOrReplace(file: LeftMenuFile): Long {
        return performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfLeftMenuFile.insertAndReturnId(_connection, file)
        }
    }

    /**
     * COUNT(path) counts non-null path values, and WHERE path = ? already excludes NULL, so this
     * equals the number of matching rows. For example, two rows with the same path give 2.
     */
    override fun countByPath(path: String): Long {
        val _sql = "SELECT COUNT(path) FROM LeftMenuFile WHERE path = ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, path)
                // An aggregate query always returns one row, so the 0L branch only guards against
                // an empty result that COUNT does not normally produce.
                if (_stmt.step()) _stmt.getLong(0) else 0L
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Rewrites all eight columns of the row whose id matches the entity's id. A null id or an id
     * with no matching row changes nothing and raises no error.
     */
    override fun updateFile(file: LeftMenuFile) {
        performBlocking(__db, false, true) { _connection ->
            __updateAdapterOfLeftMenuFile.handle(_connection, file)
        }
    }

    /**
     * Returns null when nothing matches. When several rows share the path, only the first stepped
     * row is returned, and without ORDER BY which one comes first is not fixed.
     */
    override fun findByPath(path: String): LeftMenuFile? {
        val _sql = "SELECT * FROM LeftMenuFile WHERE path = ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, path)
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfColor = getColumnIndexOrThrow(_stmt, "color")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPath = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfPath2 = getColumnIndexOrThrow(_stmt, "path2")
                val _columnIndexOfOrderTag = getColumnIndexOrThrow(_stmt, "orderTag")
                val _result: LeftMenuFile?
                if (_stmt.step()) {
                    val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
                    val _tmpTime: Long? = if (_stmt.isNull(_columnIndexOfTime)) null else _stmt.getLong(_columnIndexOfTime)
                    val _tmpType: Long? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getLong(_columnIndexOfType)
                    val _tmpColor: Long? = if (_stmt.isNull(_columnIndexOfColor)) null else _stmt.getLong(_columnIndexOfColor)
                    val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String? = if (_stmt.isNull(_columnIndexOfPath)) null else _stmt.getText(_columnIndexOfPath)
                    val _tmpPath2: String? = if (_stmt.isNull(_columnIndexOfPath2)) null else _stmt.getText(_columnIndexOfPath2)
                    val _tmpOrderTag: Long? = if (_stmt.isNull(_columnIndexOfOrderTag)) null else _stmt.getLong(_columnIndexOfOrderTag)
                    _result = LeftMenuFile(_tmpId, _tmpTime, _tmpType, _tmpColor, _tmpTitle, _tmpPath, _tmpPath2, _tmpOrderTag)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The lambda is not run here. The invalidation tracker runs it later, and the false argument
     * means the query is not wrapped in a transaction.
     */
    override fun getAllOrderedLive(): LiveData<List<LeftMenuFile>> {
        val _sql = "SELECT * FROM LeftMenuFile ORDER BY orderTag ASC"
        // Re-queried whenever the LeftMenuFile table changes
        return __db.invalidationTracker.createLiveData(arrayOf("LeftMenuFile"), false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfColor = getColumnIndexOrThrow(_stmt, "color")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPath = getColumnIndexOrThrow(_stmt, "path")
                val _columnIndexOfPath2 = getColumnIndexOrThrow(_stmt, "path2")
                val _columnIndexOfOrderTag = getColumnIndexOrThrow(_stmt, "orderTag")
                val _result = ArrayList<LeftMenuFile>()
                // Same row mapping as getAll; the two must change together or the live list and
                // the one-shot list will disagree.
                while (_stmt.step()) {
                    val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
                    val _tmpTime: Long? = if (_stmt.isNull(_columnIndexOfTime)) null else _stmt.getLong(_columnIndexOfTime)
                    val _tmpType: Long? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getLong(_columnIndexOfType)
                    val _tmpColor: Long? = if (_stmt.isNull(_columnIndexOfColor)) null else _stmt.getLong(_columnIndexOfColor)
                    val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
                    val _tmpPath: String? = if (_stmt.isNull(_columnIndexOfPath)) null else _stmt.getText(_columnIndexOfPath)
                    val _tmpPath2: String? = if (_stmt.isNull(_columnIndexOfPath2)) null else _stmt.getText(_columnIndexOfPath2)
                    val _tmpOrderTag: Long? = if (_stmt.isNull(_columnIndexOfOrderTag)) null else _stmt.getLong(_columnIndexOfOrderTag)
                    _result.add(LeftMenuFile(_tmpId, _tmpTime, _tmpType, _tmpColor, _tmpTitle, _tmpPath, _tmpPath2, _tmpOrderTag))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Returns an empty list because every field maps straight to an SQLite integer or text
         * column, so no type converters are registered.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
