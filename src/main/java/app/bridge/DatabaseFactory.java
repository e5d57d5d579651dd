package app.bridge;

import android.database.sqlite.SQLiteDatabase;

import app.model.DaoMaster;
import app.model.DaoSession;

public final class DatabaseFactory {
    /**
     * Each call wraps the database in a new DaoMaster and opens a fresh session.
     */
    public static DaoSession create(SQLiteDatabase sqLiteDatabase) {
        return new DaoMaster(sqLiteDatabase).newSession();
    }
}
