/*
 * Concrete ScanDatabase that defines the ScanFileItem table and hands out one ScanFileDao_Impl.
 * When Room opens the file through createOpenDelegate, createAllTables builds a new schema,
 * onValidateSchema compares the live table with the expected one, and onOpen starts the
 * invalidation tracker for ScanFileItem. Because the file persists, validation here checks a table
 * that may come from an earlier run. The other overrides name ScanFileItem as the sole table, pass
 * on the DAO's converters, and declare no auto-migrations.
 */
package com.tellevo.file.room.scan

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.scanfile.ScanFileDao
import kotlin.reflect.KClass

@Suppress(
    "ClassName",
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "UnusedImport",
    "DEPRECATION"
)
public class ScanDatabase_Impl : ScanDatabase() {
  /**
   * The DAO is created on the first scanFileItemDao call and reused after that. Under lazy's
   * synchronized default, concurrent first calls still get one object.
   */
  private val scanFileItemDao: Lazy<ScanFileDao> = lazy {
    ScanFileDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches @Database(version = 1). The first hash is the value createAllTables writes
    // into room_master_table, so a file created by this schema carries a matching identity.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "a7f69c71c619aaa4e391b4f46727b04b", "5c39619b0080c48145e31d3ebc44d8aa") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is an AUTOINCREMENT primary key, so SQLite never reuses a deleted row's id, and rows
        // with the same path can repeat. name, parent and path are nullable BLOBs. The four
        // counters are NOT NULL integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ScanFileItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` BLOB, `parent` BLOB, `path` BLOB, `dir` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one identity row even if this runs more than once.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7f69c71c619aaa4e391b4f46727b04b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only ScanFileItem is dropped. The destructive fallback in ScanDatabase relies on this
        // before the table is recreated.
        connection.execSQL("DROP TABLE IF EXISTS `ScanFileItem`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starting the tracker on open lets observers of ScanFileItem be told of writes made
        // through this connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Runs before a migration. This schema has no FTS tables, so there are no sync triggers to
        // drop.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // id has notNull false because an INTEGER PRIMARY KEY accepts null on insert and SQLite
        // then assigns the next id. Its primary-key position is 1, while every other column has 0.
        // name, parent and path are nullable.
        val _columnsScanFileItem: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to TableInfo.Column("id", "INTEGER", false, 1, null, 1),
            "name" to TableInfo.Column("name", "BLOB", false, 0, null, 1),
            "parent" to TableInfo.Column("parent", "BLOB", false, 0, null, 1),
            "path" to TableInfo.Column("path", "BLOB", false, 0, null, 1),
            "dir" to TableInfo.Column("dir", "INTEGER", true, 0, null, 1),
            "lastModified" to TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1),
            "size" to TableInfo.Column("size", "INTEGER", true, 0, null, 1),
            "totalSize" to TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1)
        )
        val _foreignKeysScanFileItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScanFileItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScanFileItem: TableInfo = TableInfo("ScanFileItem", _columnsScanFileItem,
            _foreignKeysScanFileItem, _indicesScanFileItem)
        val _existingScanFileItem: TableInfo = TableInfo.read(connection, "ScanFileItem")
        // A file left by a different schema under the same version fails here. The message shows
        // the expected table and then the found table.
        if (!_infoScanFileItem.equals(_existingScanFileItem)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ScanFileItem(com.tellevo.file.room.scan.ScanFileItem).
              | Expected:
              |""".trimMargin() + _infoScanFileItem + """
              |
              | Found:
              |""".trimMargin() + _existingScanFileItem)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // ScanFileItem is the only table observed. There are no shadow tables or views, so both maps
    // stay empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScanFileItem")
  }

  public override fun clearAllTables() {
    // false matches the empty foreign-key set in onValidateSchema, so only ScanFileItem rows are
    // deleted.
    super.performClear(false, "ScanFileItem")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // The converters required by ScanFileDao_Impl are recorded under the ScanFileDao key.
    _typeConvertersMap.put(ScanFileDao::class, ScanFileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // There is only schema version 1, so the list is empty. Later schema changes fall back to the
    // destructive rebuild set in ScanDatabase.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun scanFileItemDao(): ScanFileDao = scanFileItemDao.value
}
