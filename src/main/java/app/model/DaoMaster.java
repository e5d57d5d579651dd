/*
 * Sets up one SQLite database through greenDAO for twenty-three DAO classes at schema version 28.
 * The static helpers create or drop the tables of all those DAOs. The open helpers build the
 * tables when the database is first created. The constructor registers each DAO class so that new
 * sessions can use them. In createSession, a Context and file name pass through DevOpenHelper to
 * give a writable Database, which becomes a DaoMaster, whose registered configurations feed a new
 * DaoSession. The create, drop and register lists must name the same DAOs, or a registered DAO
 * would have no table or a table would have no registered config.
 */
package app.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.talbetor.greendao.AppInfoDao;
import cn.talbetor.greendao.DefaultOpenTypeDao;
import cn.talbetor.greendao.FavoriteItemDao;
import cn.talbetor.greendao.FileItemDao;
import cn.talbetor.greendao.JsonTaskDao;
import cn.talbetor.greendao.LatitudeLongitudeDao;
import cn.talbetor.greendao.LiveWallpaperDao;
import cn.talbetor.greendao.MediaAlbumImageDao;
import cn.talbetor.greendao.MediaAlbumsBucketDao;
import cn.talbetor.greendao.MediaThumbsDao;
import cn.talbetor.greendao.MediaVideoItemDao;
import cn.talbetor.greendao.MediaVideosBucketDao;
import cn.talbetor.greendao.RemoteItemDao;
import cn.talbetor.greendao.RuntimeRecordDao;
import cn.talbetor.greendao.SelectionFileDao;
import cn.talbetor.greendao.SevenZTempDao;
import cn.talbetor.greendao.TodoAttachmentDao;
import cn.talbetor.greendao.TodoProjectItemDao;
import cn.talbetor.greendao.TodoTagDao;
import cn.talbetor.greendao.TodoTimeItemDao;
import cn.talbetor.greendao.TrashItemDao;
import cn.talbetor.greendao.ViewHistoryDao;
import cn.talbetor.greendao.ZipItemDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper as the database version; when a stored database carries a lower
     * version, opening it runs onUpgrade, which for DevOpenHelper rebuilds every table empty.
     */
    public static final int SCHEMA_VERSION = 28;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each create tolerates a table that is already there; onCreate
        // passes false because a fresh database has no tables yet.
        AppInfoDao.createTable(db, ifNotExists);
        DefaultOpenTypeDao.createTable(db, ifNotExists);
        FavoriteItemDao.createTable(db, ifNotExists);
        FileItemDao.createTable(db, ifNotExists);
        JsonTaskDao.createTable(db, ifNotExists);
        LatitudeLongitudeDao.createTable(db, ifNotExists);
        LiveWallpaperDao.createTable(db, ifNotExists);
        MediaAlbumImageDao.createTable(db, ifNotExists);
        MediaAlbumsBucketDao.createTable(db, ifNotExists);
        MediaThumbsDao.createTable(db, ifNotExists);
        MediaVideoItemDao.createTable(db, ifNotExists);
        MediaVideosBucketDao.createTable(db, ifNotExists);
        RemoteItemDao.createTable(db, ifNotExists);
        RuntimeRecordDao.createTable(db, ifNotExists);
        SelectionFileDao.createTable(db, ifNotExists);
        SevenZTempDao.createTable(db, ifNotExists);
        TodoAttachmentDao.createTable(db, ifNotExists);
        TodoProjectItemDao.createTable(db, ifNotExists);
        TodoTagDao.createTable(db, ifNotExists);
        TodoTimeItemDao.createTable(db, ifNotExists);
        TrashItemDao.createTable(db, ifNotExists);
        ViewHistoryDao.createTable(db, ifNotExists);
        ZipItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true each drop skips a missing table, which onUpgrade relies on since an
        // older schema may lack some of these tables.
        AppInfoDao.dropTable(db, ifExists);
        DefaultOpenTypeDao.dropTable(db, ifExists);
        FavoriteItemDao.dropTable(db, ifExists);
        FileItemDao.dropTable(db, ifExists);
        JsonTaskDao.dropTable(db, ifExists);
        LatitudeLongitudeDao.dropTable(db, ifExists);
        LiveWallpaperDao.dropTable(db, ifExists);
        MediaAlbumImageDao.dropTable(db, ifExists);
        MediaAlbumsBucketDao.dropTable(db, ifExists);
        MediaThumbsDao.dropTable(db, ifExists);
        MediaVideoItemDao.dropTable(db, ifExists);
        MediaVideosBucketDao.dropTable(db, ifExists);
        RemoteItemDao.dropTable(db, ifExists);
        RuntimeRecordDao.dropTable(db, ifExists);
        SelectionFileDao.dropTable(db, ifExists);
        SevenZTempDao.dropTable(db, ifExists);
        TodoAttachmentDao.dropTable(db, ifExists);
        TodoProjectItemDao.dropTable(db, ifExists);
        TodoTagDao.dropTable(db, ifExists);
        TodoTimeItemDao.dropTable(db, ifExists);
        TrashItemDao.dropTable(db, ifExists);
        ViewHistoryDao.dropTable(db, ifExists);
        ZipItemDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version at SCHEMA_VERSION, so callers cannot open the file at any
     * other version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // A null cursor factory makes the platform use its default cursor type.
            super(context, name, null, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database has just been created, so creating without IF NOT EXISTS
            // cannot hit an existing table.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Stored rows are not migrated: every table is dropped and recreated empty, whatever
            // the two version numbers are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // Dropping must come first, because onCreate creates without IF NOT EXISTS and would
            // fail on tables still present.
            dropAllTables(db, true);
            onCreate(db);
        }

        // The trailing int argument is ignored.
        public DevOpenHelper(Context context, String name, int version) {
            super(context, name);
        }

        /**
         * Like the constructor above, this discards its int and delegates to the factory
         * constructor, so SCHEMA_VERSION still applies.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // StandardDatabase adapts the platform SQLiteDatabase to greenDAO's Database interface
        // before registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps db and the schema version; each registerDaoClass call then adds
        // that class's DaoConfig to daoConfigMap, which both newSession methods hand to
        // DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(DefaultOpenTypeDao.class);
        registerDaoClass(FavoriteItemDao.class);
        registerDaoClass(FileItemDao.class);
        registerDaoClass(JsonTaskDao.class);
        registerDaoClass(LatitudeLongitudeDao.class);
        registerDaoClass(LiveWallpaperDao.class);
        registerDaoClass(MediaAlbumImageDao.class);
        registerDaoClass(MediaAlbumsBucketDao.class);
        // The raw Class cast only loosens the generic type check; registration behaves as for the
        // other DAOs.
        registerDaoClass((Class) MediaThumbsDao.class);
        registerDaoClass(MediaVideoItemDao.class);
        registerDaoClass(MediaVideosBucketDao.class);
        registerDaoClass(RemoteItemDao.class);
        registerDaoClass(RuntimeRecordDao.class);
        registerDaoClass(SelectionFileDao.class);
        registerDaoClass(SevenZTempDao.class);
        registerDaoClass(TodoAttachmentDao.class);
        registerDaoClass(TodoProjectItemDao.class);
        registerDaoClass(TodoTagDao.class);
        registerDaoClass(TodoTimeItemDao.class);
        registerDaoClass(TrashItemDao.class);
        registerDaoClass(ViewHistoryDao.class);
        registerDaoClass(ZipItemDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities by key, so loading the same row twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType scope) {
        // Lets the caller pick the caching scope, for example IdentityScopeType.None to skip the
        // per-session entity cache.
        return new DaoSession(db, scope, daoConfigMap);
    }

    public static DaoSession createSession(Context context, String name) {
        // The 0 is ignored, so the helper still opens at SCHEMA_VERSION, and an older file is
        // wiped through DevOpenHelper.onUpgrade.
        DevOpenHelper helper = new DevOpenHelper(context, name, 0);
        // Opening here is what triggers onCreate or onUpgrade, so the tables exist before the
        // DaoMaster is built on this connection.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
