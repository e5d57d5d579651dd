/*
 * Callback that receives an open SQLiteDatabase and runs its work against it.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseExecutor {
    void run(SQLiteDatabase database);
}
