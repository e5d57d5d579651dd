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
    public static final String DB_NAME = "dolphin-greendao-db";
    public static final String TASK_DB_NAME = "task-greendao-db";

    /**
     * Returns null until initDatabase has run.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /** The favourites table of the session opened by initDatabase. */
    public static cn.talbetor.greendao.FavoriteItemDao getFavoriteDao() {
        return daoSession.getFavoriteItemDao();
    }

    /** The viewed-files history table of the session opened by initDatabase. */
    public static cn.talbetor.greendao.ViewHistoryDao getViewHistoryDao() {
        return daoSession.getViewHistoryDao();
    }

    /**
     * Falls back to CoreApplication when BaseApplication has no instance. Calling this again
     * replaces all four static fields.
     */
    public static void initDatabase() {
        Application application = BaseApplication.getInstance();
        if (application == null) {
            application = CoreApplication.getApplication();
        }
        helper = new DaoMaster.DevOpenHelper(application, DB_NAME, null, 0);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();

    }
}
