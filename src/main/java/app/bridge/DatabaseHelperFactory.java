/*
 * Opens a writable SQLite database through DaoMaster.DevOpenHelper, building a new helper on every
 * call.
 */
package app.bridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.DaoMaster;

public final class DatabaseHelperFactory {
    public static SQLiteDatabase openWritableDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, name, factory, 0);
        return devOpenHelper.getWritableDatabase();
    }
}
