/*
 * Stores and queries scanned file records in the ScanFileItem table through a RoomDatabase. Three
 * statement adapters hold the insert, delete-by-id and update SQL and bind an item's eight
 * columns. Each interface method runs either an adapter or a raw SQL string inside performBlocking
 * or performSuspending. Reads use a read-only connection and writes run in a transaction. Methods
 * returning LiveData instead register a query with the database's invalidation tracker, which
 * reruns it after writes to ScanFileItem. Path filters match the hex text of the path blob against
 * a LIKE pattern from the caller, and companion helpers map rows to ScanFileItem and close every
 * prepared statement.
 */
package com.tellevo.file.room.scan

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

import app.scanfile.ScanFileItem

/**
 * Each instance owns its three adapters, and the companion helpers that write take the instance as
 * a parameter so they can reach them.
 */
class ScanFileDao_Impl(val db: RoomDatabase) : app.scanfile.ScanFileDao {

    /**
     * Writes a whole item. With INSERT OR REPLACE, a new row that conflicts with an existing row's
     * primary key or unique constraint makes SQLite delete the old row and insert this one, so
     * saving an item again overwrites it instead of failing.
     */
    val insertionAdapterInternal = object : EntityInsertAdapter<ScanFileItem>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ScanFileItem` (`id`,`name`,`parent`,`path`,`dir`,`lastModified`,`size`,`totalSize`) VALUES (?,?,?,?,?,?,?,?)"

        // Placeholders are 1-based and follow the column order in the SQL above. Changing the
        // order on either side alone writes values into the wrong columns.
        override fun bind(statement: SQLiteStatement, item: ScanFileItem) {
            // A null id is bound as SQL NULL rather than skipped, so all eight placeholders always
            // get a value.
            item.id?.let { statement.bindLong(1, it) } ?: statement.bindNull(1)
            // name, parent and path are byte arrays stored as blobs, so the exact bytes are kept.
            // A null property becomes SQL NULL.
            item.name?.let { statement.bindBlob(2, it) } ?: statement.bindNull(2)
            item.parent?.let { statement.bindBlob(3, it) } ?: statement.bindNull(3)
            item.path?.let { statement.bindBlob(4, it) } ?: statement.bindNull(4)
            // The Boolean is stored as 1 or 0. Readers below turn any nonzero value back into
            // true, and the dir = ? filters bind the same 1 or 0.
            statement.bindLong(5, if (item.dir) 1L else 0L)
            statement.bindLong(6, item.lastModified)
            statement.bindLong(7, item.size)
            statement.bindLong(8, item.totalSize)
        }
    }

    /**
     * Deletes by id alone and ignores the item's other fields. A null id binds NULL, and id = NULL
     * is never true in SQL, so such an item deletes no row.
     */
    val deletionAdapterInternal = object : EntityDeleteOrUpdateAdapter<ScanFileItem>() {
        override fun createQuery(): String = "DELETE FROM `ScanFileItem` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, item: ScanFileItem) {
            item.id?.let { statement.bindLong(1, it) } ?: statement.bindNull(1)
        }
    }

    /**
     * Overwrites all eight columns of the row whose id equals the item's id. OR ABORT makes a
     * constraint violation undo this statement's changes and raise an error. As with the delete, a
     * null id matches no row.
     */
    val updateAdapterInternal = object : EntityDeleteOrUpdateAdapter<ScanFileItem>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `ScanFileItem` SET `id` = ?,`name` = ?,`parent` = ?,`path` = ?,`dir` = ?,`lastModified` = ?,`size` = ?,`totalSize` = ? WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, item: ScanFileItem) {
            item.id?.let { statement.bindLong(1, it) } ?: statement.bindNull(1)
            item.name?.let { statement.bindBlob(2, it) } ?: statement.bindNull(2)
            item.parent?.let { statement.bindBlob(3, it) } ?: statement.bindNull(3)
            item.path?.let { statement.bindBlob(4, it) } ?: statement.bindNull(4)
            statement.bindLong(5, if (item.dir) 1L else 0L)
            statement.bindLong(6, item.lastModified)
            statement.bindLong(7, item.size)
            statement.bindLong(8, item.totalSize)
            // The ninth placeholder is the WHERE id. It is bound from the same id as column one,
            // so an update never moves a row to a different id.
            item.id?.let { statement.bindLong(9, it) } ?: statement.bindNull(9)
        }
    }

    /**
     * Deletes every row whose path, written as hex text, matches the pattern. SQLite's HEX gives
     * uppercase digits and LIKE ignores ASCII case, so the case of the pattern does not matter.
     * For path bytes 2F 61, HEX gives "2F61", which the pattern "2F%" matches. Both % and _ in
     * hexStr act as LIKE wildcards.
     */
    override fun delete(hexStr: String) {
        // The flags select a writable connection and run the block in a transaction. The call
        // blocks the current thread until it finishes.
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            executeStringUpdate(
                "DELETE FROM ScanFileItem WHERE HEX(path) LIKE ?",
                hexStr,
                connection
            )
        }
    }

    /**
     * Returns every row whose hex path matches the pattern, in no fixed order, or an empty list.
     * It reads without a transaction and blocks the caller.
     */
    override fun getFile(hexStr: String): List<ScanFileItem> =
        performBlocking(db, true, false) { connection: SQLiteConnection ->
            findFilesByHexPath("SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ?", hexStr, connection)
        }

    /**
     * Removes every row in one write transaction. Observers of the LiveData queries below are then
     * re-notified.
     */
    override fun deleteAll() {
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            executeStatement("DELETE FROM ScanFileItem", connection)
        }
    }

    /**
     * Inserts the items one after another in a single transaction, so an exception partway rolls
     * back the rows already written from the list. An empty list writes nothing.
     */
    override fun insertFiles(files: List<ScanFileItem>) {
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            saveFileList(this, files, connection)
        }
    }

    /**
     * Each call builds a new LiveData that runs the query when observed and again after writes to
     * ScanFileItem. Rows come largest size first, and the order among equal sizes is not fixed.
     */
    override fun getAllBySize(): LiveData<List<ScanFileItem>> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findAllFiles(
                "SELECT * FROM ScanFileItem ORDER BY size DESC",
                connection
            )
        }

    /**
     * This is a getter, so each read creates a separate LiveData. COUNT(path) skips rows whose
     * path is NULL, so the value can be lower than the row count.
     */
    override val countFilesLive: LiveData<Long>?
        get() =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            fetchCount(
                "SELECT COUNT(path) FROM ScanFileItem",
                connection
            )
        }

    /**
     * The bound is inclusive: with minSize 1000, a row of size 1000 is included.
     */
    override fun getFilesLargerThan(minSize: Long): LiveData<List<ScanFileItem>> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findFilesByLongMin(
                "SELECT * FROM ScanFileItem WHERE size >= ?",
                minSize,
                connection
            )
        }

    /**
     * Returns either only directory rows or only non-directory rows, because isDir is bound as 1
     * or 0.
     */
    override fun getFilesByDir(isDir: Boolean): List<ScanFileItem> =
        performBlocking(db, true, false) { connection: SQLiteConnection ->
            findFilesByDirFlag("SELECT * FROM ScanFileItem WHERE dir = ?", isDir, connection)
        }

    /**
     * TOTAL yields 0.0 rather than NULL when no row matches, and the helper reads its floating
     * result with getLong. Rows of size 100 and 250 give 350.0, which is returned as 350.
     */
    override fun sumSizeByPath(hexStr: String): Long =
        performBlocking(db, true, false) { connection: SQLiteConnection ->
            fetchTotalSize("SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE ?", hexStr, connection)
        }

    /**
     * Both filters must hold: the hex path must match the pattern and the dir flag must equal
     * isDir.
     */
    override fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): List<ScanFileItem> =
        performBlocking(db, true, false) { connection: SQLiteConnection ->
            findFilesByNameAndDir(
                "SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ? AND dir = ?",
                hexStr,
                isDir,
                connection
            )
        }

    /**
     * Each call makes a new LiveData. The count again skips rows with a NULL path.
     */
    override fun countByDirLive(isDir: Boolean): LiveData<Long?> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findLongByDir(
                "SELECT COUNT(path) FROM ScanFileItem WHERE dir = ?",
                isDir,
                connection
            )
        }

    /**
     * This is the blocking counterpart of countFilesLive. COUNT always yields one row, so it gives
     * a number, which is zero for an empty table.
     */
    override val countFiles: Long?
        get() =
        performBlocking(db, true, false) { connection: SQLiteConnection ->
            fetchLong("SELECT COUNT(path) FROM ScanFileItem", connection)
        }

    /**
     * Sets totalSize on the directory row whose path bytes equal pathArray to the summed size of
     * all rows whose hex path matches hexStr. The directory's own row counts toward the sum if its
     * path also matches the pattern. A pattern that matches nothing sets totalSize to 0.
     * Non-directory rows with that path are left unchanged, and so is the table when no row has
     * that path.
     */
    override fun updateTotalSize(hexStr: String, pathArray: ByteArray) {
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            executeStringBlobUpdate(
                "UPDATE ScanFileItem SET totalSize = (SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE ?) WHERE path = ? AND dir = 1",
                hexStr,
                pathArray,
                connection
            )
        }
    }

    /**
     * This is the observable form of getFile: the same pattern match, requeried after each write
     * to the table.
     */
    override fun getFilesByPathLive(hexStr: String): LiveData<List<ScanFileItem>> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findFilesByName(
                "SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ?",
                hexStr,
                connection
            )
        }

    /**
     * LENGTH counts bytes for a blob, so minLength 5 keeps paths of five or more bytes. For a NULL
     * path, LENGTH gives NULL, so that row is never included.
     */
    override fun getFilesByMinPathLength(minLength: Long): LiveData<List<ScanFileItem>> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findFilesByLongParam(
                "SELECT * FROM ScanFileItem WHERE LENGTH(path) >= ?",
                minLength,
                connection
            )
        }

    /**
     * Emits the first matching row or null, and emits again after each table write. The path = ?
     * test compares bytes exactly, so no pattern matching happens here.
     */
    override fun getFileByPath(pathArray: ByteArray): LiveData<ScanFileItem?> =
        db.invalidationTracker.createLiveData(
            arrayOf("ScanFileItem"),
            false
        ) { connection: SQLiteConnection ->
            findFileByBlob(
                "SELECT * FROM ScanFileItem WHERE path = ?",
                pathArray,
                connection
            )
        }

    // Removes the entity through the delete adapter
    override fun deleteFile(file: ScanFileItem) {
        // Runs in a write transaction. The number of deleted rows that the adapter reports is
        // discarded, so the caller cannot tell whether a row existed.
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            removeFile(this, file, connection)
        }
    }

    // Writes the entity through the update adapter
    override suspend fun saveFile(file: ScanFileItem) {
        // Suspends the coroutine instead of blocking the thread, with the same write-transaction
        // flags as the blocking writes.
        performSuspending(db, false, true) { connection: SQLiteConnection ->
            saveFileUpdate(this, file, connection)
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the written row, inside a write
     * transaction.
     */
    override fun insertFile(file: ScanFileItem): Long =
        performBlocking(db, false, true) { connection: SQLiteConnection ->
            insertFileAndGetId(this, file, connection)
        }

    /**
     * Every helper here that prepares a statement closes it in finally, so the statement is
     * released even if binding, stepping or reading throws.
     */
    companion object {
        /**
         * Returns an empty list: the columns map straight to Long, Boolean and ByteArray with no
         * type converter.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Binds one text argument and steps once, which runs a write statement to completion. The
         * number of changed rows is not returned.
         */
        fun executeStringUpdate(sql: String, pathArg: String, connection: SQLiteConnection) {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, pathArg)
                statement.step()
            } finally {
                statement.close()
            }
        }

        /**
         * Reads column 0 of the first row. The result is null when there is no row or that value
         * is NULL.
         */
        fun fetchLong(sql: String, connection: SQLiteConnection): Long? {
            val statement = connection.prepare(sql)
            try {
                return if (statement.step() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        /**
         * Binds text first and then the blob, which matches the LIKE pattern inside the subquery
         * and then path = ? in the outer WHERE.
         */
        fun executeStringBlobUpdate(
            sql: String,
            pathArg: String,
            blobArg: ByteArray,
            connection: SQLiteConnection
        ) {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, pathArg)
                statement.bindBlob(2, blobArg)
                statement.step()
            } finally {
                statement.close()
            }
        }

        /**
         * Maps at most one row. The column indexes are resolved before stepping, as in the list
         * helpers below.
         */
        fun findFileByBlob(sql: String, arg: ByteArray, connection: SQLiteConnection): ScanFileItem? {
            val statement = connection.prepare(sql)
            try {
                statement.bindBlob(1, arg)
                // Looking columns up by name keeps the mapping independent of the SELECT * column
                // order. A missing column throws before any row is read.
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                // Only one step is taken, so any further matching rows are ignored. No row at all
                // yields null.
                return if (statement.step()) {
                    // A NULL id, name, parent or path becomes null. The four numeric fields are
                    // read with getLong without a NULL check.
                    ScanFileItem(
                        id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                        name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                        parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                        path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                        dir = statement.getLong(dirIdx).toInt() != 0,
                        lastModified = statement.getLong(lastModifiedIdx),
                        size = statement.getLong(sizeIdx),
                        totalSize = statement.getLong(totalSizeIdx)
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        /**
         * Runs SQL that has no placeholders. A single step carries the statement to completion.
         */
        fun executeStatement(sql: String, connection: SQLiteConnection) {
            val statement = connection.prepare(sql)
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }

        /**
         * Forwards to the delete adapter, which binds only the item's id.
         */
        fun removeFile(instance: ScanFileDao_Impl, file: ScanFileItem, connection: SQLiteConnection) {
            instance.deletionAdapterInternal.handle(connection, file)
        }

        /**
         * The text pattern goes to placeholder 1 and the dir flag, as 1 or 0, to placeholder 2,
         * matching the SQL passed by getFilesByPathAndDir.
         */
        fun findFilesByNameAndDir(sql: String, namePattern: String, isDir: Boolean, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, namePattern)
                statement.bindLong(2, if (isDir) 1L else 0L)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                // Steps until no row remains and adds one item per row in the order SQLite returns
                // them. With no rows, the result is an empty list.
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Binds the dir flag as 1 or 0. The result is null when there is no row or the value is
         * NULL.
         */
        fun findLongByDir(sql: String, isDir: Boolean, connection: SQLiteConnection): Long? {
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, if (isDir) 1L else 0L)
                return if (statement.step() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        /**
         * Forwards to the update adapter. The count of updated rows is discarded, so an item whose
         * id matches no row changes nothing and raises no error.
         */
        fun saveFileUpdate(instance: ScanFileDao_Impl, file: ScanFileItem, connection: SQLiteConnection) {
            instance.updateAdapterInternal.handle(connection, file)
        }

        /**
         * Uses the insert adapter, so its INSERT OR REPLACE conflict rule also applies to single
         * inserts.
         */
        fun insertFileAndGetId(instance: ScanFileDao_Impl, file: ScanFileItem, connection: SQLiteConnection): Long =
            instance.insertionAdapterInternal.insertAndReturnId(connection, file)

        /**
         * Binds only the flag and maps every returned row with the same column lookup used
         * elsewhere.
         */
        fun findFilesByDirFlag(sql: String, isDir: Boolean, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, if (isDir) 1L else 0L)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                // Produces one item per row, in SQLite's order.
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Runs the insert adapter once per item in list order, on the connection of the caller's
         * transaction.
         */
        fun saveFileList(instance: ScanFileDao_Impl, files: List<ScanFileItem>, connection: SQLiteConnection) {
            instance.insertionAdapterInternal.insert(connection, files)
        }

        /**
         * Binds nothing, so the ORDER BY in the caller's SQL alone decides the list order.
         */
        fun findAllFiles(sql: String, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Binds the caller's LIKE pattern as text to the single placeholder.
         */
        fun findFilesByName(sql: String, namePattern: String, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, namePattern)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Binds the number at placeholder 1. The getFilesByMinPathLength SQL compares it with
         * LENGTH(path).
         */
        fun findFilesByLongParam(sql: String, longArg: Long, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, longArg)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Used by getFile. The pattern is bound as text and compared with HEX(path).
         */
        fun findFilesByHexPath(sql: String, pathPattern: String, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, pathPattern)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }

        /**
         * Has the same logic as fetchLong. It serves the live count, where COUNT always gives a
         * value.
         */
        fun fetchCount(sql: String, connection: SQLiteConnection): Long? {
            val statement = connection.prepare(sql)
            try {
                return if (statement.step() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        /**
         * Unlike fetchLong, this never returns null. When there is no row it returns 0.
         */
        fun fetchTotalSize(sql: String, pathPattern: String, connection: SQLiteConnection): Long {
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, pathPattern)
                // getLong converts the floating TOTAL value to a whole number, so any fractional
                // part is dropped.
                return if (statement.step()) statement.getLong(0) else 0L
            } finally {
                statement.close()
            }
        }

        /**
         * Used by getFilesLargerThan, whose SQL compares the bound number with size using >=.
         */
        fun findFilesByLongMin(sql: String, longArg: Long, connection: SQLiteConnection): List<ScanFileItem> {
            val statement = connection.prepare(sql)
            try {
                statement.bindLong(1, longArg)
                val idIdx = getColumnIndexOrThrow(statement, "id")
                val nameIdx = getColumnIndexOrThrow(statement, "name")
                val parentIdx = getColumnIndexOrThrow(statement, "parent")
                val pathIdx = getColumnIndexOrThrow(statement, "path")
                val dirIdx = getColumnIndexOrThrow(statement, "dir")
                val lastModifiedIdx = getColumnIndexOrThrow(statement, "lastModified")
                val sizeIdx = getColumnIndexOrThrow(statement, "size")
                val totalSizeIdx = getColumnIndexOrThrow(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                // Adds one item per row. When no size reaches the bound, the list is empty.
                while (statement.step()) {
                    result.add(
                        ScanFileItem(
                            id = if (statement.isNull(idIdx)) null else statement.getLong(idIdx),
                            name = if (statement.isNull(nameIdx)) null else statement.getBlob(nameIdx),
                            parent = if (statement.isNull(parentIdx)) null else statement.getBlob(parentIdx),
                            path = if (statement.isNull(pathIdx)) null else statement.getBlob(pathIdx),
                            dir = statement.getLong(dirIdx).toInt() != 0,
                            lastModified = statement.getLong(lastModifiedIdx),
                            size = statement.getLong(sizeIdx),
                            totalSize = statement.getLong(totalSizeIdx)
                        )
                    )
                }
                return result
            } finally {
                statement.close()
            }
        }
    }
}
