/*
 * Keeps process-wide static handles to the main greenDAO database. initDatabase opens the database
 * named by DB_NAME, builds a DaoMaster and one DaoSession on it, and stores the favourites and
 * view-history DAOs of that session.
 */
package app.model;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import app.copy.BaseApplication;
import app.copy.CoreApplication;

public class GreenDaoManager {

    public static DaoMaster.DevOpenHelper helper;
    public static SQLiteDatabase database;
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    /** The favourites and viewed-files history tables of daoSession, set by initDatabase. */
    public static cn.talbetor.greendao.FavoriteItemDao favoriteDao;
    public static cn.talbetor.greendao.ViewHistoryDao viewHistoryDao;
    public static final String DB_NAME = "dolphin-greendao-db";
    public static final String TASK_DB_NAME = "task-greendao-db";

    /**
     * This returns null until initDatabase has run.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Calling initDatabase again replaces every static handle with new objects. Anything still
     * holding the old session or DAOs keeps using them.
     */
    public static void initDatabase() {
        Application application = BaseApplication.getInstance();
        // When BaseApplication has no instance, the context comes from CoreApplication instead.
        if (application == null) {
            application = CoreApplication.getApplication();
        }
        helper = new DaoMaster.DevOpenHelper(application, DB_NAME, null, 0);
        // If opening the database throws, helper has already been replaced, but database,
        // daoMaster, daoSession and both DAO fields keep their earlier values.
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        favoriteDao = daoSession.getFavoriteItemDao();
        viewHistoryDao = daoSession.getViewHistoryDao();

    }
}
