/*
 * Maps rows of the SQLite table FileInfo (a path blob, a dir flag, a size and a totalSize) to
 * FileInfo objects for Room. Writes go through performBlocking or performSuspending with the
 * read-only flag off and the transaction flag on. One-off reads run read-only without a
 * transaction. The LiveData queries run again whenever Room's invalidation tracker reports a
 * change to FileInfo. The three entity adapters built in init hold the fixed insert, delete and
 * update statements, and several queries match rows by comparing HEX(path) against a
 * caller-supplied LIKE pattern.
 */
package com.tellevo.file.room

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import filedb.FileInfo
import filedb.FileInfoDao
import kotlin.reflect.KClass

/**
 * Each call works on the RoomDatabase passed in. The three adapters are created once per instance
 * and reused by every insert, update and delete call.
 */
@Suppress("UNCHECKED_CAST")
class FileInfoDao_Impl(
    private val `__db`: RoomDatabase
) : FileInfoDao {
  
  /**
   * Used by insertAll and insertOrReplace. Because of OR REPLACE, a row that clashes with an
   * existing row on a unique constraint replaces that row instead of failing.
   */
  private val `__insertionAdapterOfFileInfo`: EntityInsertAdapter<FileInfo>
  
  /**
   * Used only by deleteFile. It matches the row on the path bytes alone, so the other fields of
   * the passed FileInfo play no part.
   */
  private val `__deletionAdapterOfFileInfo`: EntityDeleteOrUpdateAdapter<FileInfo>
  
  /**
   * Used only by updateFile to rewrite every column of the row whose stored path equals the
   * entity's path.
   */
  private val `__updateAdapterOfFileInfo`: EntityDeleteOrUpdateAdapter<FileInfo>
  init {
    // The column list fixes the parameter order that bind must follow: path is 1, dir is 2, size
    // is 3 and totalSize is 4.
    this.`__insertionAdapterOfFileInfo` = object : EntityInsertAdapter<FileInfo>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `FileInfo` (`path`,`dir`,`size`,`totalSize`) VALUES (?,?,?,?)"


        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
          // SQLite has no boolean type, so dir is stored as 1 or 0. Every reader in this class
          // turns any non-zero value back into true.
          val _tmp: Int = if (entity.dir) 1 else 0
          statement.bindLong(2, _tmp.toLong())
          statement.bindLong(3, entity.size)
          statement.bindLong(4, entity.totalSize)
        }
    }
    // Deletes by exact blob equality, so two paths that differ in any single byte are different
    // rows.
    this.__deletionAdapterOfFileInfo = object : EntityDeleteOrUpdateAdapter<FileInfo>() {
        protected override fun createQuery(): String = "DELETE FROM `FileInfo` WHERE `path` = ?"


        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
        }
    }
    this.__updateAdapterOfFileInfo = object : EntityDeleteOrUpdateAdapter<FileInfo>() {
        // OR ABORT makes a constraint clash throw and undo this statement. When no row has the
        // given path, the statement changes nothing and raises no error.
        protected override fun createQuery(): String = "UPDATE OR ABORT `FileInfo` SET `path` = ?,`dir` = ?,`size` = ?,`totalSize` = ? WHERE `path` = ?"


        protected override fun bind(statement: SQLiteStatement, entity: FileInfo) {
          statement.bindBlob(1, entity.path)
          val _tmp: Int = if (entity.dir) 1 else 0
          statement.bindLong(2, _tmp.toLong())
          statement.bindLong(3, entity.size)
          statement.bindLong(4, entity.totalSize)
          // Parameter 5 is the WHERE key, and it is bound to the same path as parameter 1. This
          // method therefore can't move a row to a new path. It only rewrites dir, size and
          // totalSize.
          statement.bindBlob(5, entity.path)
        }
    }
  }

  public override fun delete(hexStr: String) {
    // HEX renders the path blob as uppercase hex text, and SQLite's LIKE ignores ASCII case, so
    // the patterns "abcd%" and "ABCD%" both match paths starting with the bytes AB CD. A pattern
    // with no wildcard must match the whole path.
    performBlocking(`__db`, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM FileInfo WHERE HEX(path) LIKE ?"
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, hexStr)
        // A single step runs the DELETE. Matching zero rows is not an error.
        _stmt.step()
      } finally {
        // Closing the statement in finally releases it even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose hex path matches the pattern, or an empty list when none match. It
   * uses the same matching rules as delete.
   */
  public override fun getFile(hexStr: String): List<FileInfo> = performBlocking(`__db`,
      true, false) { _connection ->
    val _stmtSql: String = "SELECT * FROM FileInfo WHERE HEX(path) LIKE ?"
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, hexStr)
      // The columns are looked up by name, so their order in SELECT * doesn't matter. A missing
      // column throws before any row is read.
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
      val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
      val _result: MutableList<FileInfo> = mutableListOf()
      // step returns false once the rows run out. Each row becomes a new FileInfo appended to the
      // result in the order the rows arrive.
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
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row in one write transaction. Observers of the LiveData queries are then
   * notified through the invalidation tracker.
   */
  public override fun deleteAll() {
    performBlocking(`__db`, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM FileInfo"
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is inserted inside one transaction, so an exception on any row rolls back the
   * rows written before it. An empty list writes nothing.
   */
  public override fun insertAll(files: List<FileInfo>) {
    performBlocking(`__db`, false, true) { _connection ->
      this.`__insertionAdapterOfFileInfo`.insert(_connection, files)
    }
  }

  /**
   * Emits the whole table, largest size first. The order among rows with equal sizes is not fixed
   * by the query.
   */
  public override fun getAllBySizeDesc(): LiveData<List<FileInfo>> {
    val _sql: String = "SELECT * FROM FileInfo ORDER BY size DESC"
    // The false argument keeps this read outside a transaction. The block reruns after each
    // invalidation of FileInfo and prepares a fresh statement each time.
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = mutableListOf()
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(path) counts the rows whose path is not NULL. As an aggregate without GROUP BY, it
   * returns exactly one row, so the value is 0 rather than null on an empty table.
   */
  public override fun countAll(): LiveData<Long?>? {
    val _sql: String = "SELECT COUNT(path) FROM FileInfo"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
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
   * The bound is inclusive: with minSize 100, rows of size 100 and 150 are emitted and a row of
   * size 99 is not. minSize is captured when this LiveData is created, so a different threshold
   * needs a new call.
   */
  public override fun getFilesAtLeastSize(minSize: Long): LiveData<List<FileInfo>> {
    val _sql: String = "SELECT * FROM FileInfo WHERE size >= ?"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, minSize)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = mutableListOf()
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flag is converted to 1 or 0 to match how dir is stored. Rows whose dir holds another
   * non-zero value are therefore not returned for true.
   */
  public override fun findByDirFlag(isDir: Boolean): List<FileInfo> = performBlocking(`__db`,
      true, false) { _connection ->
    val _stmtSql: String = "SELECT * FROM FileInfo WHERE dir = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    val _tmp: Int = if (isDir) 1 else 0
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, _tmp.toLong())
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
      val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
      val _result: MutableList<FileInfo> = mutableListOf()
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
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * TOTAL returns 0.0 rather than NULL when no rows match, and getLong reads it as a whole number.
   * For example, matched sizes 10 and 20 give 30, and no match gives 0.
   */
  public override fun totalSizeByHexPath(hexStr: String): Long = performBlocking(`__db`,
      true, false) { _connection ->
    val _stmtSql: String = "SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE ?"
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, hexStr)
      val _result: Long
      if (_stmt.step()) {
        val _tmp: Long
        _tmp = _stmt.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * A row is returned only when both its hex path matches the pattern and its dir flag equals
   * isDir.
   */
  public override fun findByHexPathAndDir(hexStr: String, isDir: Boolean): List<FileInfo> =
      performBlocking(`__db`, true, false) { _connection ->
    val _stmtSql: String = "SELECT * FROM FileInfo WHERE HEX(path) LIKE ? AND dir = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, hexStr)
      _argIndex = 2
      val _tmp: Int = if (isDir) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
      val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
      val _result: MutableList<FileInfo> = mutableListOf()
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
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * This is the LiveData form of a per-flag count. It reruns on every change to FileInfo with the
   * isDir value captured at creation.
   */
  public override fun countByDir(isDir: Boolean): LiveData<Long?>? {
    val _sql: String = "SELECT COUNT(path) FROM FileInfo WHERE dir = ?"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      val _tmp: Int = if (isDir) 1 else 0
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: Long?
        if (_stmt.step()) {
          val _tmp_1: Long?
          if (_stmt.isNull(0)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(0)
          }
          _result = _tmp_1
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
   * Runs the same count as countAll, but blocks the caller and returns the value once instead of
   * observing it.
   */
  public override fun countAllSync(): Long? = performBlocking(`__db`, true, false) {
      _connection ->
    val _stmtSql: String = "SELECT COUNT(path) FROM FileInfo"
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    try {
      val _result: Long?
      if (_stmt.step()) {
        val _tmp: Long?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the totalSize of the single directory row whose path equals pathArray to the sum of size
   * over the rows whose hex path matches hexStr. For example, three matching rows of sizes 10, 20
   * and 30 give 60. If the pattern also matches the directory row itself, that row's own size is
   * counted. A row with dir 0 is left unchanged.
   */
  public override fun updateTotalSize(hexStr: String, pathArray: ByteArray) {
    performBlocking(`__db`, false, true) { _connection ->
      val _stmtSql: String =
          "UPDATE FileInfo SET totalSize = (SELECT TOTAL(size) FROM FileInfo WHERE HEX(path) LIKE ?) WHERE path = ? AND dir = 1"
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, hexStr)
        _argIndex = 2
        _stmt.bindBlob(_argIndex, pathArray)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is the observed form of getFile. It emits a new list after each change to FileInfo, using
   * the pattern captured at creation.
   */
  public override fun observeByHexPath(hexStr: String): LiveData<List<FileInfo>> {
    val _sql: String = "SELECT * FROM FileInfo WHERE HEX(path) LIKE ?"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, hexStr)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = mutableListOf()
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LENGTH of a blob counts bytes, so a minLength of 3 keeps paths of three or more bytes.
   */
  public override fun observeByMinPathLength(minLength: Long): LiveData<List<FileInfo>> {
    val _sql: String = "SELECT * FROM FileInfo WHERE LENGTH(path) >= ?"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, minLength)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: MutableList<FileInfo> = mutableListOf()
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only the first row the query returns and emits null when no row has exactly these path
   * bytes.
   */
  public override fun observeByPath(pathArray: ByteArray): LiveData<FileInfo?> {
    val _sql: String = "SELECT * FROM FileInfo WHERE path = ?"
    return __db.invalidationTracker.createLiveData(arrayOf("FileInfo"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindBlob(_argIndex, pathArray)
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfDir: Int = getColumnIndexOrThrow(_stmt, "dir")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _result: FileInfo?
        if (_stmt.step()) {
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
          _result = FileInfo(_tmpPath,_tmpDir,_tmpSize,_tmpTotalSize)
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
   * Runs the update adapter in a write transaction. An entity with no matching row leaves the
   * table unchanged.
   */
  public override fun updateFile(file: FileInfo) {
    performBlocking(`__db`, false, true) { _connection ->
      this.`__updateAdapterOfFileInfo`.handle(_connection, file)
    }
  }

  /**
   * The suspending form of a single-row delete. It runs the deletion adapter in a write
   * transaction without blocking the calling thread.
   */
  public override suspend fun deleteFile(file: FileInfo): Unit = performSuspending(`__db`,
      false, true) { _connection ->
    __deletionAdapterOfFileInfo.handle(_connection, file)
  }

  /**
   * Returns the rowid that SQLite assigns to the inserted or replacing row. Because of OR REPLACE,
   * a clashing existing row is removed first.
   */
  public override fun insertOrReplace(file: FileInfo): Long = performBlocking(`__db`,
      false, true) { _connection ->
    val _result: Long = this.`__insertionAdapterOfFileInfo`.insertAndReturnId(_connection, file)
    _result
  }

  /**
   * Supplies the converters this DAO declares it needs; it needs none.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
