/*
 * Keeps one shared Room database of FileInfo rows for the whole process. The database lives only
 * in memory, so its rows are lost when the process ends. Callers get it from getDatabase and reach
 * the rows through fileInfoDao.
 */
package com.tellevo.file.room.mem

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.files2.FileDao
import app.files2.FileInfo

@Database(entities = [FileInfo::class], version = 1)
abstract class MemDatabase : RoomDatabase() {
    companion object {
        const val TAG = "MemDatabase"

        @Volatile
        private var INSTANCE: MemDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): MemDatabase {
            // The second null test inside the lock stops two threads that both saw null from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): MemDatabase {
            return Room.inMemoryDatabaseBuilder(context, MemDatabase::class.java)
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        Log.e(TAG, "onCreate")
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        Log.e(TAG, "onOpen")
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract fun fileInfoDao(): FileDao
}
