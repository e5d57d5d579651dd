/*
 * Concrete MemDatabase that defines the FileInfo table and hands out one FileDao_Impl. Room opens
 * it through createOpenDelegate: createAllTables builds a fresh schema, onValidateSchema checks
 * the live table against the expected columns, and onOpen starts the invalidation tracker that
 * watches FileInfo for writes. The other overrides name FileInfo as the only table, pass on the
 * converters FileDao_Impl reports, and declare no auto-migrations.
 */
package com.tellevo.file.room.mem

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.files2.FileDao
import kotlin.reflect.KClass

@Suppress(
    "ClassName",
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "UnusedImport",
    "DEPRECATION"
)
public class MemDatabase_Impl : MemDatabase() {
  /**
   * The DAO is built on the first fileInfoDao call and the same object is returned afterwards.
   * lazy's default synchronized mode makes concurrent first calls share a single instance.
   */
  private val fileInfoDao: Lazy<FileDao> = lazy {
    FileDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches @Database(version = 1). The first hash string is the same one
    // createAllTables stores in room_master_table, so the stored and expected identities agree on
    // a schema this code created.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "dbb292e3281ed9ed66d0c1bf5107960f", "eb82a8a0cf41c3cceb9dbaca570e1715") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // path is a NOT NULL BLOB primary key, so each distinct byte sequence maps to at most one
        // row. dir, size and totalSize are NOT NULL integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FileInfo` (`path` BLOB NOT NULL, `dir` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE leaves a single identity row even if this runs again on the same
        // connection.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dbb292e3281ed9ed66d0c1bf5107960f')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only FileInfo is dropped here. MemDatabase's fallbackToDestructiveMigration depends on
        // this step before the tables are recreated.
        connection.execSQL("DROP TABLE IF EXISTS `FileInfo`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starting the tracker on each open lets change observers on FileInfo be notified after
        // writes through this connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Runs before any migration. No FTS table is created here, so there are no sync triggers
        // to remove.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column gives name, type, notNull, primary-key position (1 for path, 0 for the
        // rest), default (none) and creation source. All of these must equal what TableInfo.read
        // finds.
        val _columnsFileInfo: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "path" to TableInfo.Column("path", "BLOB", true, 1, null, 1),
            "dir" to TableInfo.Column("dir", "INTEGER", true, 0, null, 1),
            "size" to TableInfo.Column("size", "INTEGER", true, 0, null, 1),
            "totalSize" to TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1)
        )
        val _foreignKeysFileInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFileInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFileInfo: TableInfo = TableInfo("FileInfo", _columnsFileInfo, _foreignKeysFileInfo,
            _indicesFileInfo)
        val _existingFileInfo: TableInfo = TableInfo.read(connection, "FileInfo")
        // Any difference in columns, foreign keys or indices yields a failed result. Its message
        // prints the expected and found table descriptions one after the other.
        if (!_infoFileInfo.equals(_existingFileInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FileInfo(com.tellevo.file.room.mem.FileInfo).
              | Expected:
              |""".trimMargin() + _infoFileInfo + """
              |
              | Found:
              |""".trimMargin() + _existingFileInfo)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FileInfo")
  }

  public override fun clearAllTables() {
    // false matches the empty foreign-key set checked in onValidateSchema. Only the FileInfo table
    // is cleared.
    super.performClear(false, "FileInfo")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Converter classes are listed under the FileDao key, using whatever
    // FileDao_Impl.getRequiredConverters returns.
    _typeConvertersMap.put(FileDao::class, FileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun fileInfoDao(): FileDao = fileInfoDao.value
}
