/*
 * Stores and reads file and directory entries in one SQLite table, `FileInfo`, through Room, with
 * four columns: a byte-array path, a 0/1 dir flag, size and totalSize. Each public method either
 * runs a private companion helper on a pooled connection through performBlocking or
 * performSuspending, or wraps a helper as an observer in LiveData. The performBlocking and
 * performSuspending calls pass read-only and transaction flags. The LiveData observers rerun
 * whenever Room's invalidation tracker sees `FileInfo` change. Each helper prepares one statement,
 * binds arguments in placeholder order, steps through the rows, maps them to FileInfo, and closes
 * the statement in a finally block.
 */
package com.tellevo.file.room.mem

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.files2.FileDao
import app.files2.FileInfo
import kotlin.reflect.KClass

/**
 * Every query goes through the RoomDatabase passed in. The three entity adapters below are built
 * once per instance and reused by the helpers, which reach them through the `__dao` argument.
 */
class FileDao_Impl(private val __db: RoomDatabase) : FileDao {
  /**
   * Binds one FileInfo per execution in the same column order as the INSERT. With OR REPLACE, a
   * row that hits a uniqueness conflict is replaced rather than causing a failure.
   */
  private val insertionAdapterOfFileInfo: EntityInsertAdapter<FileInfo> =
      object : EntityInsertAdapter<FileInfo>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `FileInfo` (`path`,`dir`,`size`,`totalSize`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
          // SQLite has no boolean type, so dir is stored as 1 or 0. The readers below turn any
          // nonzero value back into true.
          val _tmp: Int = if (entity.dir) 1 else 0
          statement.bindLong(2, _tmp.toLong())
          statement.bindLong(3, entity.size)
          statement.bindLong(4, entity.totalSize)
        }
      }

  /**
   * Matches rows by exact byte equality of path alone. The dir, size and totalSize fields of the
   * passed entity play no part in which row is removed.
   */
  private val deletionAdapterOfFileInfo: EntityDeleteOrUpdateAdapter<FileInfo> =
      object : EntityDeleteOrUpdateAdapter<FileInfo>() {
        protected override fun createQuery(): String = "DELETE FROM `FileInfo` WHERE `path` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
        }
      }

  private val updateAdapterOfFileInfo: EntityDeleteOrUpdateAdapter<FileInfo> =
      object : EntityDeleteOrUpdateAdapter<FileInfo>() {
        protected override fun createQuery(): String = "UPDATE OR ABORT `FileInfo` SET `path` = ?,`dir` = ?,`size` = ?,`totalSize` = ? WHERE `path` = ?"

        // Path is bound twice, to the SET clause (1) and the WHERE clause (5), with the same
        // bytes. The row is found by its current path and keeps it, while dir, size and totalSize
        // are overwritten. With OR ABORT, a constraint violation stops this statement and undoes
        // its changes.
        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
          val _tmp: Int = if (entity.dir) 1 else 0
          statement.bindLong(2, _tmp.toLong())
          statement.bindLong(3, entity.size)
          statement.bindLong(4, entity.totalSize)
          statement.bindBlob(5, entity.path)
        }
      }


  /**
   * Suspends instead of blocking the caller. The flags false and true ask for a writable
   * connection inside a transaction.
   */
  public override suspend fun saveFile(file: FileInfo): Unit = performSuspending(__db, false, true) { _connection ->
        deleteFileOnConnection(this, file, _connection)
    }


  /**
   * Removes every row whose path, rendered by HEX as uppercase hex digits, matches the LIKE
   * pattern. For example, pattern "2F%" removes all paths whose first byte is 0x2F. One byte is
   * two hex characters, so an odd-length prefix such as "2F6%" also matches any second byte from
   * 0x60 to 0x6F.
   */
  public override fun delete(hexStr: String): Unit = performBlocking(__db, false, true) { _connection ->
        executeStatementWithStringOnConnection("DELETE FROM FileInfo WHERE HEX(path) LIKE ?", hexStr, _connection)
    }


  /**
   * Read-only and outside a transaction. It returns an empty list when nothing matches. SQLite
   * LIKE ignores ASCII case, so lowercase hex patterns match the uppercase output of HEX as well.
   */
  public override fun getFile(hexStr: String): MutableList<FileInfo> = performBlocking(__db, true, false) { _connection ->
        queryFilesByHexPathOnConnection("SELECT * FROM FileInfo WHERE HEX(path) LIKE ?", hexStr, _connection)
    }


  /**
   * Has no WHERE clause, so every row in the table is removed in a single write transaction.
   */
  public override fun deleteAll(): Unit = performBlocking(__db, false, true) { _connection ->
        executeStatementOnConnection("DELETE FROM FileInfo", _connection)
    }


  /**
   * All entries are inserted inside one transaction, so either the whole list is written or, on
   * failure, none of it is. Entries that repeat a conflicting key replace the earlier row.
   */
  public override fun insertAll(files: List<FileInfo>): Unit = performBlocking(__db, false, true) { _connection ->
        insertFilesOnConnection(this, files, _connection)
    }


  /**
   * Returns LiveData that reruns the query each time `FileInfo` is invalidated. The results are in
   * descending size order, and rows with equal size come back in no defined order.
   */
  public override fun getAllSortedBySize(): LiveData<List<FileInfo>> {
    val _observer: (SQLiteConnection) -> MutableList<FileInfo> = { _connection ->
        queryAllFilesOnConnection("SELECT * FROM FileInfo ORDER BY size DESC", _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * COUNT(path) skips rows whose path is NULL and yields 0 for an empty table. The LiveData
   * updates after any write to `FileInfo`.
   */
  public override fun countAll(): LiveData<Long?>? {
    val _observer: (SQLiteConnection) -> Long? = { _connection ->
        countAllFilesLongOnConnection("SELECT COUNT(path) FROM FileInfo", _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * The bound is inclusive. With minSize 100, a row of size 100 is returned and a row of size 99
   * is not.
   */
  public override fun getFilesLargerThan(minSize: Long): LiveData<List<FileInfo>> {
    val _observer: (SQLiteConnection) -> MutableList<FileInfo> = { _connection ->
        queryFilesBySizeOnConnection("SELECT * FROM FileInfo WHERE size >= ?", minSize, _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * The Boolean is bound as 1 or 0 to match how dir is stored, so only rows with exactly that
   * integer match.
   */
  public override fun getFilesByDir(isDir: Boolean): MutableList<FileInfo> = performBlocking(__db, true, false) { _connection ->
        queryFilesByDirOnConnection("SELECT * FROM FileInfo WHERE dir = ?", isDir, _connection)
    }


  /**
   * TOTAL returns 0.0 instead of NULL when no row matches, so the result is 0 for an empty match.
   * The sum is a floating-point value read back as a Long.
   */
  public override fun sumSizeByPath(hexStr: String): Long = performBlocking(__db, true, false) { _connection ->
        sumSizeByHexPathOnConnection("SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE ?", hexStr, _connection)
    }


  /**
   * Both conditions must hold: the hex path must match the LIKE pattern and the dir flag must
   * equal the bound 1 or 0.
   */
  public override fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): MutableList<FileInfo> = performBlocking(__db, true, false) { _connection ->
        queryFilesByHexPathAndDirOnConnection("SELECT * FROM FileInfo WHERE HEX(path) LIKE ? AND dir = ?", hexStr, isDir, _connection)
    }


  /**
   * Returns a LiveData count of rows whose dir flag equals the bound 1 or 0, recomputed whenever
   * `FileInfo` changes.
   */
  public override fun countByDir(isDir: Boolean): LiveData<Long?>? {
    val _observer: (SQLiteConnection) -> Long? = { _connection ->
        queryCountByDirOnConnection("SELECT COUNT(path) FROM FileInfo WHERE dir = ?", isDir, _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * Runs the same count as countAll, but once, on the calling thread, without LiveData.
   */
  public override fun countAllBlocking(): Long? = performBlocking(__db, true, false) { _connection ->
        countAllFilesOnConnection("SELECT COUNT(path) FROM FileInfo", _connection)
    }


  // Sets a directory's totalSize to the summed size of all entries whose hex path matches the pattern.
  public override fun updateTotalSize(hexStr: String, pathArray: ByteArray): Unit = performBlocking(__db, false, true) { _connection ->
        executeUpdateByPathOnConnection("UPDATE FileInfo SET totalSize = (SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE ?) WHERE path = ? AND dir = 1", hexStr, pathArray, _connection)
    }


  /**
   * Same filter as getFile, but delivered as LiveData that reruns whenever `FileInfo` changes
   * instead of being read once.
   */
  public override fun observeFilesByPath(hexStr: String): LiveData<List<FileInfo>> {
    val _observer: (SQLiteConnection) -> MutableList<FileInfo> = { _connection ->
        queryFilesByHexPathLikeOnConnection("SELECT * FROM FileInfo WHERE HEX(path) LIKE ?", hexStr, _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * For a blob, LENGTH counts bytes. With minLength 3, a path of bytes {0x2F, 0x61, 0x62} is kept
   * and a two-byte path is dropped.
   */
  public override fun observeFilesByMinLength(minLength: Long): LiveData<List<FileInfo>> {
    val _observer: (SQLiteConnection) -> MutableList<FileInfo> = { _connection ->
        queryFilesByLengthOnConnection("SELECT * FROM FileInfo WHERE LENGTH(path) >= ?", minLength, _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * Exact byte comparison on path. When no row matches, the observer yields null.
   */
  public override fun getFileByPath(pathArray: ByteArray): LiveData<FileInfo> {
    val _observer: (SQLiteConnection) -> FileInfo? = { _connection ->
        queryFileByPathOnConnection("SELECT * FROM FileInfo WHERE path = ?", pathArray, _connection)
    }
    return this.__db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false, _observer)
  }

  /**
   * Returns the SQLite rowid of the inserted or replacing row, as given by insertAndReturnId.
   */
  public override fun insertFile(file: FileInfo): Long = performBlocking(__db, false, true) { _connection ->
        insertFileOnConnection(this, file, _connection)
    }


  public override fun removeFile(file: FileInfo): Unit = performBlocking(__db, false, true) { _connection ->
        updateFileOnConnection(this, file, _connection)
    }


  public companion object {
    /**
     * Returns an empty list because FileInfo's columns are all bound and read directly, with no
     * type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Binds the LIKE pattern first and the exact path blob second, matching the order of the
     * placeholders in the UPDATE. Reversing them would compare the pattern against path.
     */
    private fun executeUpdateByPathOnConnection(
      sql: String,
      value: String,
      param: ByteArray,
      _connection: SQLiteConnection,
    ) {
      val _stmt: SQLiteStatement =  _connection.prepare(sql)
      try {
        _stmt.bindText(1, value)
        _stmt.bindBlob(2, param)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Runs a one-parameter write statement, binding the string as text to placeholder 1 and
     * stepping once.
     */
    private fun executeStatementWithStringOnConnection(
      sql: String,
      param: String,
      _connection: SQLiteConnection,
    ) {
      val _stmt: SQLiteStatement =  _connection.prepare(sql)
      try {
        _stmt.bindText(1, param)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Runs a statement that takes no arguments. A single step is enough for a write such as
     * DELETE.
     */
    private fun executeStatementOnConnection(sql: String, _connection: SQLiteConnection) {
      val _stmt: SQLiteStatement =  _connection.prepare(sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    private fun deleteFileOnConnection(
      __dao: FileDao_Impl,
      file: FileInfo,
      _connection: SQLiteConnection,
    ) {
      __dao.deletionAdapterOfFileInfo.handle(_connection, file)
    }

    /**
     * COUNT yields exactly one row, so the first step returns true. The isNull check and the null
     * from an empty step are fallbacks for other aggregates.
     */
    private fun countAllFilesOnConnection(sql: String, _connection: SQLiteConnection): Long? {
      val _stmt: SQLiteStatement =_connection.prepare(sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Reads one nullable Long from column 0 of the first row, in the same way as
     * countAllFilesOnConnection, for the LiveData version of the count.
     */
    private fun countAllFilesLongOnConnection(sql: String, _connection: SQLiteConnection): Long? {
      val _stmt: SQLiteStatement =_connection.prepare(sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Maps every result row of a SELECT * query to FileInfo. It returns an empty list when the
     * statement yields no rows.
     */
    private fun queryAllFilesOnConnection(sql: String, _connection: SQLiteConnection):
        MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // here rather than inside the loop.
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        // Each step advances one row and returns false after the last, which ends the loop.
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds dir as 1 or 0 to placeholder 1, then reads the single COUNT row, or null if no row
     * comes back.
     */
    private fun queryCountByDirOnConnection(
      sql: String,
      dir: Boolean,
      _connection: SQLiteConnection,
    ): Long? {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (dir) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Reads at most the first row; any further rows are ignored. It returns null when the path
     * matches nothing.
     */
    private fun queryFileByPathOnConnection(
      sql: String,
      param: ByteArray,
      _connection: SQLiteConnection,
    ): FileInfo? {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindBlob(_argIndex, param)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: FileInfo?
        if (_stmt.step()) {
          // The arguments are passed in the constructor's order: path, dir as nonzero, size,
          // totalSize.
          _result = FileInfo(_stmt.getBlob(_columnIndexOfPath), _stmt.getLong(_columnIndexOfDir).toInt() != 0,_stmt.getLong(_columnIndexOfSize),_stmt.getLong(_columnIndexOfTotalSize))
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds the hex LIKE pattern as text to placeholder 1, then maps all matching rows.
     */
    private fun queryFilesByHexPathOnConnection(
      sql: String,
      param: String,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, param)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * The pattern goes to placeholder 1 and the dir flag to placeholder 2, matching the order of
     * the two conditions in the SQL.
     */
    private fun queryFilesByHexPathAndDirOnConnection(
      sql: String,
      path: String,
      dir: Boolean,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        val _tmp: Int = if (dir) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp_1 != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds minSize to the single placeholder and maps every row at or above it.
     */
    private fun queryFilesBySizeOnConnection(
      sql: String,
      minSize: Long,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, minSize)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds the dir flag as 1 or 0 and maps every row whose stored flag equals it.
     */
    private fun queryFilesByDirOnConnection(
      sql: String,
      dir: Boolean,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (dir) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp_1 != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds the minimum byte length of path and maps every row that meets it.
     */
    private fun queryFilesByLengthOnConnection(
      sql: String,
      minLength: Long,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, minLength)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds the LIKE pattern as text and maps the rows. The observer built in observeFilesByPath
     * reruns this on each invalidation.
     */
    private fun queryFilesByHexPathLikeOnConnection(
      sql: String,
      pattern: String,
      _connection: SQLiteConnection,
    ): MutableList<FileInfo> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pattern)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = ArrayList<FileInfo>()
        while (_stmt.step()) {
          val _item: FileInfo
          val _tmpPath: ByteArray
          _tmpPath = _stmt.getBlob(_columnIndexOfPath)
          val _tmpDir: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDir).toInt()
          _tmpDir = _tmp != 0
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          _item = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * An aggregate without GROUP BY yields one row, so the else branch that returns 0 serves only
     * as a fallback.
     */
    private fun sumSizeByHexPathOnConnection(
      sql: String,
      pattern: String,
      _connection: SQLiteConnection,
    ): Long {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pattern)
        val _result: Long
        if (_stmt.step()) {
          // getLong reads the floating-point result of TOTAL and drops any fractional part.
          // Integer sizes such as 10 and 30 give 40.
          _result = _stmt.getLong(0)
        } else {
          _result = 0
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Hands the whole list to the insert adapter, which runs its INSERT OR REPLACE once per
     * element on the same connection.
     */
    private fun insertFilesOnConnection(
      __dao: FileDao_Impl,
      files: List<FileInfo>,
      _connection: SQLiteConnection,
    ) {
      __dao.insertionAdapterOfFileInfo.insert(_connection, files)
    }

    /**
     * Inserts a single entity through the shared insert adapter and passes back the rowid it
     * reports.
     */
    private fun insertFileOnConnection(
      __dao: FileDao_Impl,
      file: FileInfo,
      _connection: SQLiteConnection,
    ): Long {
      val _result: Long = __dao.insertionAdapterOfFileInfo.insertAndReturnId(_connection, file)
      return _result
    }

    private fun updateFileOnConnection(
      __dao: FileDao_Impl,
      file: FileInfo,
      _connection: SQLiteConnection,
    ) {
      __dao.updateAdapterOfFileInfo.handle(_connection, file)
    }
  }
}
