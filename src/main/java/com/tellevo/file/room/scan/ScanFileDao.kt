package com.tellevo.file.room.scan

import androidx.lifecycle.LiveData

import u105d.u52b_2
import u105d.u784_2

import u1075.u529_2
import u1075.u52c_2

import u10d6.u7a3_2

import uedf.u78b_2
import uedf.u78d_2
import uedf.u875_2

import app.scanfile.ScanFileItem

class ScanFileDao(val db: u875_2) : scanfile.ScanFileDao {

    val insertionAdapterInternal = object : u78d_2<ScanFileItem>() {
        // With OR REPLACE, a row that would break a uniqueness constraint first causes the
        // conflicting row to be deleted, then this one is inserted, instead of the insert failing.
        override fun Ԩ(): String =
            "INSERT OR REPLACE INTO `ScanFileItem` (`id`,`name`,`parent`,`path`,`dir`,`lastModified`,`size`,`totalSize`) VALUES (?,?,?,?,?,?,?,?)"

        // The positions 1 to 8 follow the column order in the INSERT string above; changing one
        // list without the other puts values into the wrong columns.
        override fun Ϳ(statement: u52c_2, item: ScanFileItem) {
            item.id?.let { statement.ࡠ(1, it) } ?: statement.ࡣ(1)
            item.name?.let { statement.ࡡ(2, it) } ?: statement.ࡣ(2)
            item.parent?.let { statement.ࡡ(3, it) } ?: statement.ࡣ(3)
            item.path?.let { statement.ࡡ(4, it) } ?: statement.ࡣ(4)
            // Only 1 or 0 is ever written for dir here. Readers treat any nonzero value as true,
            // and the dir = ? queries bind the same 1 or 0.
            statement.ࡠ(5, if (item.dir) 1L else 0L)
            statement.ࡠ(6, item.lastModified)
            statement.ࡠ(7, item.size)
            statement.ࡠ(8, item.totalSize)
        }
    }

    val deletionAdapterInternal = object : u78b_2<ScanFileItem>() {
        override fun Ԩ(): String = "DELETE FROM `ScanFileItem` WHERE `id` = ?"

        override fun Ϳ(statement: u52c_2, item: ScanFileItem) {
            // A null id binds NULL, and id = NULL matches nothing, so an item without an id
            // deletes no row.
            item.id?.let { statement.ࡠ(1, it) } ?: statement.ࡣ(1)
        }
    }

    val updateAdapterInternal = object : u78b_2<ScanFileItem>() {
        // With OR ABORT, if the new values break a constraint, this statement's changes are undone
        // and an error is raised, leaving the old row as it was.
        override fun Ԩ(): String =
            "UPDATE OR ABORT `ScanFileItem` SET `id` = ?,`name` = ?,`parent` = ?,`path` = ?,`dir` = ?,`lastModified` = ?,`size` = ?,`totalSize` = ? WHERE `id` = ?"

        override fun Ϳ(statement: u52c_2, item: ScanFileItem) {
            item.id?.let { statement.ࡠ(1, it) } ?: statement.ࡣ(1)
            item.name?.let { statement.ࡡ(2, it) } ?: statement.ࡣ(2)
            item.parent?.let { statement.ࡡ(3, it) } ?: statement.ࡣ(3)
            item.path?.let { statement.ࡡ(4, it) } ?: statement.ࡣ(4)
            statement.ࡠ(5, if (item.dir) 1L else 0L)
            statement.ࡠ(6, item.lastModified)
            statement.ࡠ(7, item.size)
            statement.ࡠ(8, item.totalSize)
            // Placeholder 9 is the id in the WHERE clause, bound a second time after the SET list.
            // A null id binds NULL, and id = NULL is never true in SQL, so an item without an id
            // updates no row and raises no error.
            item.id?.let { statement.ࡠ(9, it) } ?: statement.ࡣ(9)
        }
    }

    /**
     * HEX turns each path byte into two hex digits, so hexStr is matched against that text, not
     * against the raw bytes. For example, "ABCD%" matches every path whose first two bytes are
     * 0xAB and 0xCD, and a 3-byte path becomes 6 characters. Hex text never contains % or _, so
     * wildcards come only from hexStr. SQLite's LIKE ignores ASCII case by default, so lowercase
     * digits in hexStr match as well.
     */
    override fun delete(hexStr: String) {
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            executeStringUpdate(
                "DELETE FROM ScanFileItem WHERE HEX(path) LIKE ?",
                hexStr,
                connection
            )
        }
    }

    /**
     * Uses the same hex LIKE match as delete; an empty list means nothing matched.
     */
    override fun getFile(hexStr: String): List<ScanFileItem> =
        u52b_2.Ԭ(db, true, false) { connection: u529_2 ->
            findFilesByHexPath("SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ?", hexStr, connection)
        }

    override fun deleteAll() {
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            executeStatement("DELETE FROM ScanFileItem", connection)
        }
    }

    override fun insertFiles(files: List<ScanFileItem>) {
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            saveFileList(this, files, connection)
        }
    }

    /**
     * Rows with equal size come back in no fixed order.
     */
    override fun getAllBySize(): LiveData<List<ScanFileItem>> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findAllFiles(
                "SELECT * FROM ScanFileItem ORDER BY size DESC",
                connection
            )
        }

    /**
     * Counts only rows with a non-null path, as countFiles does.
     */
    override fun countFilesLive(): LiveData<Long?> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            fetchCount(
                "SELECT COUNT(path) FROM ScanFileItem",
                connection
            )
        }

    /**
     * The bound is inclusive: minSize 100 includes a row whose size is exactly 100.
     */
    override fun getFilesLargerThan(minSize: Long): LiveData<List<ScanFileItem>> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findFilesByLongMin(
                "SELECT * FROM ScanFileItem WHERE size >= ?",
                minSize,
                connection
            )
        }

    override fun getFilesByDir(isDir: Boolean): List<ScanFileItem> =
        u52b_2.Ԭ(db, true, false) { connection: u529_2 ->
            findFilesByDirFlag("SELECT * FROM ScanFileItem WHERE dir = ?", isDir, connection)
        }

    override fun sumSizeByPath(hexStr: String): Long =
        u52b_2.Ԭ(db, true, false) { connection: u529_2 ->
            fetchTotalSize("SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE ?", hexStr, connection)
        }

    /**
     * Both conditions must hold. dir is compared with the same 1 or 0 the adapters write.
     */
    override fun getFilesByPathAndDir(hexStr: String, isDir: Boolean): List<ScanFileItem> =
        u52b_2.Ԭ(db, true, false) { connection: u529_2 ->
            findFilesByNameAndDir(
                "SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ? AND dir = ?",
                hexStr,
                isDir,
                connection
            )
        }

    /**
     * Counts rows whose dir is exactly the bound 1 or 0 and whose path is not NULL.
     */
    override fun countByDirLive(isDir: Boolean): LiveData<Long?> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findLongByDir(
                "SELECT COUNT(path) FROM ScanFileItem WHERE dir = ?",
                isDir,
                connection
            )
        }

    /**
     * COUNT(path) skips rows whose path is NULL, so it can be lower than the number of rows. An
     * aggregate without GROUP BY always returns one row, so an empty table gives 0.
     */
    override fun countFiles(): Long? =
        u52b_2.Ԭ(db, true, false) { connection: u529_2 ->
            fetchLong("SELECT COUNT(path) FROM ScanFileItem", connection)
        }

    /**
     * The subquery sums size over every row whose hex path matches hexStr. The result is stored
     * only in the row whose path equals pathArray byte for byte and whose dir is 1, so a file row
     * with that same path is left unchanged. If the pattern also matches the directory row itself,
     * that row's own size is part of the sum. With no match TOTAL gives 0.0, so totalSize becomes
     * 0 rather than NULL.
     */
    override fun updateTotalSize(hexStr: String, pathArray: ByteArray) {
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            executeStringBlobUpdate(
                "UPDATE ScanFileItem SET totalSize = (SELECT TOTAL(size) FROM ScanFileItem WHERE HEX(path) LIKE ?) WHERE path = ? AND dir = 1",
                hexStr,
                pathArray,
                connection
            )
        }
    }

    override fun getFilesByPathLive(hexStr: String): LiveData<List<ScanFileItem>> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findFilesByName(
                "SELECT * FROM ScanFileItem WHERE HEX(path) LIKE ?",
                hexStr,
                connection
            )
        }

    /**
     * The path column holds bytes here, and LENGTH on a blob counts bytes, not characters. The
     * bound is inclusive.
     */
    override fun getFilesByMinPathLength(minLength: Long): LiveData<List<ScanFileItem>> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findFilesByLongParam(
                "SELECT * FROM ScanFileItem WHERE LENGTH(path) >= ?",
                minLength,
                connection
            )
        }

    /**
     * The path is compared as exact bytes, with no pattern or case folding.
     */
    override fun getFileByPath(pathArray: ByteArray): LiveData<ScanFileItem?> =
        db.ލ().ބ(
            arrayOf("ScanFileItem"),
            false
        ) { connection: u529_2 ->
            findFileByBlob(
                "SELECT * FROM ScanFileItem WHERE path = ?",
                pathArray,
                connection
            )
        }

    // Writes the entity through the update adapter
    override fun deleteFile(file: ScanFileItem) {
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            saveFileUpdate(this, file, connection)
        }
    }

    // Removes the entity through the delete adapter
    override suspend fun saveFile(file: ScanFileItem) {
        u52b_2.Ԯ(db, false, true) { connection: u529_2 ->
            removeFile(this, file, connection)
        }
    }

    override fun insertFile(file: ScanFileItem): Long =
        u52b_2.Ԭ(db, false, true) { connection: u529_2 ->
            insertFileAndGetId(this, file, connection)
        }

    companion object {
        fun getRequiredConverters(): List<u4d2.u52a_2<*>> = u7a3_2.ઞ

        fun executeStringUpdate(sql: String, pathArg: String, connection: u529_2) {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, pathArg)
                statement.င()
            } finally {
                statement.close()
            }
        }

        /**
         * Returns null only when no row comes back or the first column is NULL.
         */
        fun fetchLong(sql: String, connection: u529_2): Long? {
            val statement = connection.ৎ(sql)
            try {
                return if (statement.င() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        fun executeStringBlobUpdate(
            sql: String,
            pathArg: String,
            blobArg: ByteArray,
            connection: u529_2
        ) {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, pathArg)
                statement.ࡡ(2, blobArg)
                statement.င()
            } finally {
                statement.close()
            }
        }

        fun findFileByBlob(sql: String, arg: ByteArray, connection: u529_2): ScanFileItem? {
            val statement = connection.ৎ(sql)
            try {
                statement.ࡡ(1, arg)
                // Column positions are looked up by name before any row is read, so the order of
                // columns in SELECT * does not matter.
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                // Only the first row is read; if several rows share the path, the others are
                // ignored, and no row gives null.
                return if (statement.င()) {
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

        fun executeStatement(sql: String, connection: u529_2) {
            val statement = connection.ৎ(sql)
            try {
                statement.င()
            } finally {
                statement.close()
            }
        }

        fun removeFile(instance: ScanFileDao, file: ScanFileItem, connection: u529_2) {
            instance.deletionAdapterInternal.ԩ(connection, file)
        }

        fun findFilesByNameAndDir(sql: String, namePattern: String, isDir: Boolean, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, namePattern)
                statement.ࡠ(2, if (isDir) 1L else 0L)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                // Each pass of the loop reads one row; an empty result leaves the list empty
                // rather than returning null.
                while (statement.င()) {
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

        fun findLongByDir(sql: String, isDir: Boolean, connection: u529_2): Long? {
            val statement = connection.ৎ(sql)
            try {
                statement.ࡠ(1, if (isDir) 1L else 0L)
                return if (statement.င() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        fun saveFileUpdate(instance: ScanFileDao, file: ScanFileItem, connection: u529_2) {
            instance.updateAdapterInternal.ԩ(connection, file)
        }

        fun insertFileAndGetId(instance: ScanFileDao, file: ScanFileItem, connection: u529_2): Long =
            instance.insertionAdapterInternal.Ԭ(connection, file)

        fun findFilesByDirFlag(sql: String, isDir: Boolean, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ࡠ(1, if (isDir) 1L else 0L)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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

        fun saveFileList(instance: ScanFileDao, files: List<ScanFileItem>, connection: u529_2) {
            instance.insertionAdapterInternal.ԩ(connection, files)
        }

        fun findAllFiles(sql: String, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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

        fun findFilesByName(sql: String, namePattern: String, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, namePattern)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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

        fun findFilesByLongParam(sql: String, longArg: Long, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ࡠ(1, longArg)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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

        fun findFilesByHexPath(sql: String, pathPattern: String, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, pathPattern)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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

        fun fetchCount(sql: String, connection: u529_2): Long? {
            val statement = connection.ৎ(sql)
            try {
                return if (statement.င() && !statement.isNull(0)) {
                    statement.getLong(0)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

        fun fetchTotalSize(sql: String, pathPattern: String, connection: u529_2): Long {
            val statement = connection.ৎ(sql)
            try {
                statement.ঀ(1, pathPattern)
                // TOTAL returns 0.0 instead of NULL when no row matches, so no null check is
                // needed; the sum is a floating value read back as a Long.
                return if (statement.င()) statement.getLong(0) else 0L
            } finally {
                statement.close()
            }
        }

        fun findFilesByLongMin(sql: String, longArg: Long, connection: u529_2): List<ScanFileItem> {
            val statement = connection.ৎ(sql)
            try {
                statement.ࡠ(1, longArg)
                val idIdx = u784_2.ԩ(statement, "id")
                val nameIdx = u784_2.ԩ(statement, "name")
                val parentIdx = u784_2.ԩ(statement, "parent")
                val pathIdx = u784_2.ԩ(statement, "path")
                val dirIdx = u784_2.ԩ(statement, "dir")
                val lastModifiedIdx = u784_2.ԩ(statement, "lastModified")
                val sizeIdx = u784_2.ԩ(statement, "size")
                val totalSizeIdx = u784_2.ԩ(statement, "totalSize")
                val result = arrayListOf<ScanFileItem>()
                while (statement.င()) {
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
