/*
 * Keeps one process-wide Room database of ScanFileItem rows stored in the file scan_db, so the
 * rows outlast the process. getDatabase builds it once under a lock and caches it in INSTANCE.
 * Rows are reached through scanFileItemDao.
 */
package com.tellevo.file.room.scan

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.scanfile.ScanFileDao
import app.scanfile.ScanFileItem
import app.logging.DebugLog

@Database(entities = [ScanFileItem::class], version = 1)
abstract class ScanDatabase : RoomDatabase() {
    companion object {
        const val TAG = "ScanDatabase"
        private const val DB_NAME = "scan_db"

        @Volatile
        private var INSTANCE: ScanDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): ScanDatabase {
            // This is the same double-checked pattern as the in-memory database. The second null
            // test inside the lock stops a duplicate build.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): ScanDatabase {
            // With fallbackToDestructiveMigration, a version bump that has no migration drops and
            // recreates the table, so saved scan rows are lost.
            return Room.databaseBuilder(context, ScanDatabase::class.java, DB_NAME)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // Room calls onCreate only when the file is first created, not on every
                        // open. The call logs the file's path.
                        DebugLog.log("onCreate", db.path, DB_NAME)
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract fun scanFileItemDao(): ScanFileDao
}
