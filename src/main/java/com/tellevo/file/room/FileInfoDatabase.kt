/*
 * Defines the Room database at schema version 4, with a FileInfo table and a LeftMenuFile table,
 * and gives access to one shared instance per process. getDatabase and getInstance return the same
 * object. The first call builds it with the three hand-written upgrade steps and a destructive
 * fallback. Later calls skip both the build and the lock.
 */
package com.tellevo.file.room

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import filedb.FileInfo
import filedb.FileInfoDao
import filedb.LeftMenuFile
import filedb.LeftMenuFileDao
import kotlin.jvm.JvmStatic
import app.logging.DebugLog

@Database(entities = arrayOf(FileInfo::class, LeftMenuFile::class), version = 4)
abstract class FileInfoDatabase : RoomDatabase() {

    abstract fun fileInfoDao(): filedb.FileInfoDao
    abstract fun leftMenuFileDao(): LeftMenuFileDao

    companion object {

        /**
         * This is the file name on disk; a different name would open a separate, empty database.
         */
        const val DATABASE_NAME = "fileinfo-db"


        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: FileInfoDatabase? = null

        /**
         * IF NOT EXISTS makes this step harmless if LeftMenuFile is already there.
         */
        var MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `LeftMenuFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `type` INTEGER, `color` INTEGER, `title` TEXT, `path` TEXT, `orderTag` INTEGER)")
            }
        }
        var MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 3 declares LeftMenuFile.id without NOT NULL; SQLite cannot alter that, so the
                // rows are copied into a new table. FileInfo is recreated in its version 3 form, empty.
                database.execSQL("CREATE TABLE `LeftMenuFile_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `type` INTEGER, `color` INTEGER, `title` TEXT, `path` TEXT, `orderTag` INTEGER)")
                database.execSQL("INSERT INTO `LeftMenuFile_new` (`id`, `time`, `type`, `color`, `title`, `path`, `orderTag`) SELECT `id`, `time`, `type`, `color`, `title`, `path`, `orderTag` FROM `LeftMenuFile`")
                database.execSQL("DROP TABLE `LeftMenuFile`")
                database.execSQL("ALTER TABLE `LeftMenuFile_new` RENAME TO `LeftMenuFile`")
                // Any FileInfo rows stored under version 2 are discarded here.
                database.execSQL("DROP TABLE IF EXISTS `FileInfo`")
                database.execSQL("CREATE TABLE `FileInfo` (`path` BLOB NOT NULL, `dir` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, PRIMARY KEY(`path`))")
            }
        }
        /**
         * Existing rows get NULL in the new nullable path2 column.
         */
        var MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE LeftMenuFile ADD COLUMN `path2` TEXT")
            }
        }

        @SuppressLint("NewApi")
        private fun buildDatabase(context: Context): FileInfoDatabase {
            val builder = Room
                    .databaseBuilder(context, FileInfoDatabase::class.java, DATABASE_NAME)
            builder.addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    // This runs only when the file is first created, not on later opens or
                    // upgrades.
                    DebugLog.log("onCreate", db.path, DATABASE_NAME)
                }
            })
            // Every step from version 1 to 4 is registered, so older databases keep their rows.
            builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
            // If no registered migration links the stored version to 4, Room drops and recreates
            // the tables instead of failing, and their rows are lost.
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }

        @JvmStatic
        fun getDatabase(context: Context): FileInfoDatabase = getInstance(context)

        @JvmStatic
        fun getInstance(context: Context): FileInfoDatabase =
                INSTANCE ?: synchronized(this) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a database.
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }
    }
}
