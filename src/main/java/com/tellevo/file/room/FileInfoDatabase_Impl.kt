/*
 * Implements FileInfoDatabase for Room. It creates the tables on a fresh file and checks on each
 * open that the live tables match the expected columns. It reports change notices for both tables
 * and builds each DAO once, on first use. On every open, Room compares the first hash passed to
 * the delegate with the one stored in room_master_table. After an upgrade, onValidateSchema must
 * pass or opening fails.
 */
package com.tellevo.file.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import filedb.FileInfoDao
import filedb.LeftMenuFileDao
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FileInfoDatabase_Impl : FileInfoDatabase() {
  /**
   * lazy builds each DAO on the first call and then keeps it; the DAO is bound to this database.
   */
  private val _fileInfoDao: Lazy<FileInfoDao> = lazy {
    FileInfoDao_Impl(this)
  }

  private val _leftMenuFileDao: Lazy<LeftMenuFileDao> = lazy {
    com.tellevo.file.room.LeftMenuFileDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 4 must equal the version in @Database, or Room treats the file as needing migration.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "b0c6d66907742e0d97d32abe8444c3f5", "8b2a7383cc4453c8bccfcbe894330582") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // This is the same FileInfo shape that MIGRATION_2_3 creates; path is a BLOB primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FileInfo` (`path` BLOB NOT NULL, `dir` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        // path2 sits after path here, but MIGRATION_3_4 appends it at the end. The check still
        // passes because columns are matched by name, not position.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LeftMenuFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `type` INTEGER, `color` INTEGER, `title` TEXT, `path` TEXT, `path2` TEXT, `orderTag` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 is the single fixed row Room reads the stored hash from.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0c6d66907742e0d97d32abe8444c3f5')")
      }

      // Only the two entity tables are dropped; room_master_table stays and is overwritten on
      // recreate.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `FileInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `LeftMenuFile`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Registers FileInfo and LeftMenuFile with the invalidation tracker so observers of DAO
        // queries are told when these tables change.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
        // Room clears FTS sync triggers after any upgrade; this schema declares no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      // Each Column lists name, type, NOT NULL flag, primary-key position, default and origin. For
      // example, id is nullable with key position 1. A LeftMenuFile still declaring id NOT NULL,
      // as created by MIGRATION_1_2, would fail here, which is why MIGRATION_2_3 rebuilds that
      // table.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsFileInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFileInfo.put("path", TableInfo.Column("path", "BLOB", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileInfo.put("dir", TableInfo.Column("dir", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileInfo.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileInfo.put("totalSize", TableInfo.Column("totalSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFileInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFileInfo: TableInfo = TableInfo("FileInfo", _columnsFileInfo, _foreignKeysFileInfo,
            _indicesFileInfo)
        val _existingFileInfo: TableInfo = TableInfo.read(connection, "FileInfo")
        // The first table that differs ends the check, with its expected and found layouts in the
        // message.
        if (!_infoFileInfo.equals(_existingFileInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FileInfo(com.tellevo.file.room.FileInfo).
              | Expected:
              |""".trimMargin() + _infoFileInfo + """
              |
              | Found:
              |""".trimMargin() + _existingFileInfo)
        }
        val _columnsLeftMenuFile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLeftMenuFile.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("time", TableInfo.Column("time", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("type", TableInfo.Column("type", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("color", TableInfo.Column("color", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("path", TableInfo.Column("path", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("path2", TableInfo.Column("path2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLeftMenuFile.put("orderTag", TableInfo.Column("orderTag", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLeftMenuFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLeftMenuFile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLeftMenuFile: TableInfo = TableInfo("LeftMenuFile", _columnsLeftMenuFile,
            _foreignKeysLeftMenuFile, _indicesLeftMenuFile)
        val _existingLeftMenuFile: TableInfo = TableInfo.read(connection, "LeftMenuFile")
        // LeftMenuFile is checked only after FileInfo has matched.
        if (!_infoLeftMenuFile.equals(_existingLeftMenuFile)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |LeftMenuFile(com.tellevo.file.room.LeftMenuFile).
              | Expected:
              |""".trimMargin() + _infoLeftMenuFile + """
              |
              | Found:
              |""".trimMargin() + _existingLeftMenuFile)
        }
        // Both tables match, so the open can go on.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileInfo", "LeftMenuFile")
  }

  public override fun clearAllTables(): Unit {
    // false tells Room there are no foreign keys to switch off while clearing, which fits the
    // empty foreign-key sets above.
    super.performClear(false, "FileInfo", "LeftMenuFile")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Neither DAO needs type converters.
    _typeConvertersMap.put(FileInfoDao::class, emptyList())
    _typeConvertersMap.put(LeftMenuFileDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto migrations exist; every upgrade goes through the manual migrations registered in
   * FileInfoDatabase.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the same DAO object on every call.
   */
  public override fun fileInfoDao(): FileInfoDao = _fileInfoDao.value

  public override fun leftMenuFileDao(): LeftMenuFileDao = _leftMenuFileDao.value
}
