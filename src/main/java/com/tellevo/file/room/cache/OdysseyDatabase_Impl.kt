/*
 * Implements the abstract OdysseyDatabase for Room by creating and checking the schema, tracking
 * table changes and handing out the DAO. When a connection opens, Room uses the delegate from
 * createOpenDelegate. On a fresh file it creates the Odyssey table, two indices and the identity
 * row. On an existing file it compares the live table against the expected layout.
 * createInvalidationTracker registers Odyssey so observers see writes, clearAllTables empties it,
 * and the single DAO is built on the first getOdysseyDao call.
 */
package com.tellevo.file.room.cache

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import app.odyssey.OdysseyDao

@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "KotlinNoActualForExpect",
)
public class OdysseyDatabase_Impl : OdysseyDatabase() {
  /**
   * Created on first access and then reused, so each database instance holds exactly one DAO bound
   * to itself.
   */
  private val odysseyDaoLazy: Lazy<OdysseyDao> = lazy {
    OdysseyDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database annotation, and the first hash is the same identity value
    // that createAllTables writes into room_master_table, which Room compares on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "b295348bcd7297b8e6040a4fd01e738d",
        "4f7e285663fd9a284f16dd29e8d4b9f8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Only id is NOT NULL and auto-assigned. Every other column is nullable, with p and na
        // stored as BLOB and the rest as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Odyssey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p` BLOB, `na` BLOB, `s` INTEGER, `bs` INTEGER, `bn` INTEGER, `u` INTEGER, `g` INTEGER, `t` INTEGER, `mo` INTEGER, `n` INTEGER, `a` INTEGER, `m` INTEGER, `c` INTEGER, `l` INTEGER, `d` INTEGER, `rd` INTEGER, `i` INTEGER, `ba` INTEGER, `f` INTEGER, `color` INTEGER)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Odyssey_t` ON `Odyssey` (`t`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Odyssey_l` ON `Odyssey` (`l`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed key 42 together with INSERT OR REPLACE keeps the master table at a single
        // identity row, even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b295348bcd7297b8e6040a4fd01e738d')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only Odyssey is dropped. room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `Odyssey`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on every opened connection to set up change tracking, so invalidation observers
        // receive notifications for writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step to clear full-text-search sync triggers that could
        // interfere with table changes.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the entity's columns and indices and compares it with
      // what TableInfo.read finds in the file. Any difference in column type, nullability, key
      // position or index fails the check, and the message includes both layouts.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsOdyssey: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments mean: id is NOT NULL and sits at primary-key position 1. Every other
        // column passes false and 0, meaning nullable and not part of the key.
        _columnsOdyssey.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("p", TableInfo.Column("p", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("na", TableInfo.Column("na", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("s", TableInfo.Column("s", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("bs", TableInfo.Column("bs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("bn", TableInfo.Column("bn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("u", TableInfo.Column("u", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("g", TableInfo.Column("g", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("t", TableInfo.Column("t", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("mo", TableInfo.Column("mo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("n", TableInfo.Column("n", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("a", TableInfo.Column("a", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("m", TableInfo.Column("m", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("c", TableInfo.Column("c", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("l", TableInfo.Column("l", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("d", TableInfo.Column("d", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("rd", TableInfo.Column("rd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("i", TableInfo.Column("i", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("ba", TableInfo.Column("ba", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("f", TableInfo.Column("f", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOdyssey.put("color", TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOdyssey: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOdyssey: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks each index as non-unique. Each one covers a single column in ascending
        // order, matching the CREATE INDEX statements above.
        _indicesOdyssey.add(TableInfo.Index("index_Odyssey_t", false, listOf("t"),
            listOf("ASC")))
        _indicesOdyssey.add(TableInfo.Index("index_Odyssey_l", false, listOf("l"),
            listOf("ASC")))
        val _infoOdyssey: TableInfo = TableInfo("Odyssey", _columnsOdyssey,
            _foreignKeysOdyssey, _indicesOdyssey)
        val _existingOdyssey: TableInfo = TableInfo.read(connection, "Odyssey")
        // A mismatch returns a failed result rather than throwing, and Room decides how to react
        // to it.
        if (!_infoOdyssey.equals(_existingOdyssey)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Odyssey(com.tellevo.file.room.cache.Odyssey).\n Expected:\n" + _infoOdyssey +
              "\n Found:\n" + _existingOdyssey)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow and view maps are empty, so only the Odyssey table itself is observed, with no
    // FTS or view dependencies.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Odyssey")
  }

  public override fun clearAllTables() {
    // The false flag says no foreign keys need handling while deleting, which matches the empty
    // foreign-key set in onValidateSchema.
    super.performClear(false, "Odyssey")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // No auto-migrations are declared, so the list is always empty and schema changes need manual
    // migrations.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _requiredSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _requiredSet
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO needs no type converters.
    _typeConvertersMap.put(OdysseyDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Delegates to the lazy field, so repeated calls return the same DAO instance.
   */
  public override fun getOdysseyDao(): OdysseyDao = odysseyDaoLazy.value
}
