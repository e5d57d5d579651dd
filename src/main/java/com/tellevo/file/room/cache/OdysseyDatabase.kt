/*
 * Provides one process-wide Room database that holds the Odyssey entity table and exposes its DAO.
 * getDatabase builds it lazily through buildDatabase, which registers a callback that logs the
 * first creation of the file. The result is cached in a volatile companion field, so later calls
 * reuse it.
 */
package com.tellevo.file.room.cache

import android.content.Context
import android.text.TextUtils
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.DebugLog
import app.odyssey.Odyssey
import app.odyssey.OdysseyDao

@Database(entities = [Odyssey::class], version = 1)
abstract class OdysseyDatabase : RoomDatabase() {

    abstract fun getOdysseyDao(): OdysseyDao

    companion object {

        @Volatile
        private var instance: OdysseyDatabase? = null

        const val DATABASE_NAME = "fv_odyssey.db"

        // One shared instance, created on first use with double-checked locking.
        fun getDatabase(context: Context, databaseName: String): OdysseyDatabase {
            // Once built, the databaseName argument no longer matters: every later call returns
            // the cached instance, even if it passes a different name.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context, databaseName).also { instance = it }
            }
        }

        // Falls back to the default file name when no name is given.
        private fun buildDatabase(context: Context, databaseName: String): OdysseyDatabase {
            val name = if (TextUtils.isEmpty(databaseName)) DATABASE_NAME else databaseName
            val builder = Room.databaseBuilder(context, OdysseyDatabase::class.java, name)
            builder.addCallback(object : RoomDatabase.Callback() {
                // Room runs this only when the database file is first created, not on every open.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    DebugLog.log("onCreate", db.path, DATABASE_NAME)
                }
            })
            return builder.build()
        }
    }
}
