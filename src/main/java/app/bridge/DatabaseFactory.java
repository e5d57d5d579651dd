package app.bridge;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.DaoMaster;
import app.model.DaoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

public final class DatabaseFactory {
    /**
     * Each call wraps the database in a new DaoMaster and opens a fresh session.
     */
    public static DaoSession create(SQLiteDatabase sqLiteDatabase) {
        return new DaoMaster(sqLiteDatabase).newSession();
    }

    /**
     * Deletes the dao's rows whose key is not in keep. The stored keys are read and compared here,
     * so no query binds one SQL variable per kept id.
     */
    public static void deleteKeysNotIn(SQLiteDatabase db, AbstractDao dao, Set<Long> keep) {
        List<Long> staleIds = new ArrayList<Long>();
        Cursor stored = db.rawQuery("SELECT " + dao.getPkProperty().columnName + " FROM " + dao.getTablename(), null);
        try {
            while (stored.moveToNext()) {
                if (!keep.contains(stored.getLong(0))) {
                    staleIds.add(stored.getLong(0));
                }
            }
        } finally {
            stored.close();
        }
        dao.deleteByKeyInTx(staleIds);
    }
}
