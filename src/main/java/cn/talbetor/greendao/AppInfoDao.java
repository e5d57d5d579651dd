/*
 * Maps ItemRecord objects to and from rows of the APP_INFO table, with greenDAO's AbstractDao
 * calling these methods. The Properties list, the CREATE TABLE text, the bind indices and the
 * cursor offsets all follow one column order, 0 to 19, so a column that is added or moved must be
 * changed in all four places together. Writes go through either bindValues overload, which fill
 * statement parameters 1 to 20 from the entity's getters. Reads go through readEntity, which
 * builds or refills an entity from 20 consecutive cursor columns. The row key is the _id column,
 * held in the entity's parentId field and written back from the row id after an insert.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.ItemRecord;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO".
 */
public class AppInfoDao extends AbstractDao<ItemRecord, Long> {

    /**
     * createTable and dropTable spell this same table name in their own SQL text, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity ItemRecord, one per table column.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, entity property name, primary-key
         * flag and SQL column name. The ordinal equals the cursor offset used in readEntity and is
         * one less than the bind index used in bindValues. Id is the only property flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PkgName = new Property(1, String.class, "pkgName", false, "PKG_NAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property VersionCode = new Property(3, Long.class, "versionCode", false, "VERSION_CODE");
        public final static Property ClsName = new Property(4, String.class, "clsName", false, "CLS_NAME");
        public final static Property PreviewUrl = new Property(5, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property LocalPreviewPath = new Property(6, String.class, "localPreviewPath", false, "LOCAL_PREVIEW_PATH");
        /**
         * VibrantColor is the only primitive property, which matches its NOT NULL column and the
         * unconditional bind and read of that column.
         */
        public final static Property VibrantColor = new Property(7, int.class, "vibrantColor", false, "VIBRANT_COLOR");
        public final static Property FirstInstallTime = new Property(8, Long.class, "firstInstallTime", false, "FIRST_INSTALL_TIME");
        public final static Property LastUpdateTime = new Property(9, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * IsCurrent and the other Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property IsCurrent = new Property(10, Boolean.class, "isCurrent", false, "IS_CURRENT");
        public final static Property Digest = new Property(11, String.class, "digest", false, "DIGEST");
        public final static Property OrderTag = new Property(12, Long.class, "orderTag", false, "ORDER_TAG");
        public final static Property AppCategory = new Property(13, Long.class, "appCategory", false, "APP_CATEGORY");
        public final static Property CategoryTitle = new Property(14, String.class, "categoryTitle", false, "CATEGORY_TITLE");
        /**
         * Thumb is the only byte[] property and the only one mapped to a BLOB column.
         */
        public final static Property Thumb = new Property(15, byte[].class, "thumb", false, "THUMB");
        public final static Property IsDesk = new Property(16, Boolean.class, "isDesk", false, "IS_DESK");
        public final static Property IsWallpaper = new Property(17, Boolean.class, "isWallpaper", false, "IS_WALLPAPER");
        public final static Property HasAndroidData = new Property(18, Boolean.class, "hasAndroidData", false, "HAS_ANDROID_DATA");
        public final static Property HasAndroidObb = new Property(19, Boolean.class, "hasAndroidObb", false, "HAS_ANDROID_OBB");
    }


    /**
     * Passes a null session to the base class, for use without a DaoSession.
     */
    public AppInfoDao(DaoConfig config) {
        super(config, null);
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public AppInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which SQLite rejects if APP_INFO already
        // exists; true adds IF NOT EXISTS so repeated calls do no harm.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The statement text is handed over in three pieces, together with db, to
        // SqlConcat.concatStatement. The column order here fixes the ordinals used everywhere
        // else. Declaring _id INTEGER PRIMARY KEY AUTOINCREMENT makes it the SQLite row id, so a
        // row inserted without an id gets a new one that is never reused.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"APP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PKG_NAME\" TEXT," + // 1: pkgName
                "\"NAME\" TEXT," + // 2: name
                "\"VERSION_CODE\" INTEGER," + // 3: versionCode
                "\"CLS_NAME\" TEXT," + // 4: clsName
                "\"PREVIEW_URL\" TEXT," + // 5: previewUrl
                "\"LOCAL_PREVIEW_PATH\" TEXT," + // 6: localPreviewPath
                "\"VIBRANT_COLOR\" INTEGER NOT NULL ," + // 7: vibrantColor
                "\"FIRST_INSTALL_TIME\" INTEGER," + // 8: firstInstallTime
                "\"LAST_UPDATE_TIME\" INTEGER," + // 9: lastUpdateTime
                "\"IS_CURRENT\" INTEGER," + // 10: isCurrent
                "\"DIGEST\" TEXT," + // 11: digest
                "\"ORDER_TAG\" INTEGER," + // 12: orderTag
                "\"APP_CATEGORY\" INTEGER," + // 13: appCategory
                "\"CATEGORY_TITLE\" TEXT," + // 14: categoryTitle
                "\"THUMB\" BLOB," + // 15: thumb
                "\"IS_DESK\" INTEGER," + // 16: isDesk
                "\"IS_WALLPAPER\" INTEGER," + // 17: isWallpaper
                "\"HAS_ANDROID_DATA\" INTEGER," + // 18: hasAndroidData
                "\"HAS_ANDROID_OBB\" INTEGER);", // 19: hasAndroidObb
                db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing; true adds IF
        // EXISTS so the drop silently does nothing.
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"APP_INFO\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ItemRecord entity) {
        // Clearing first resets every parameter to NULL, so a field that is null below is stored
        // as NULL. Without it, a reused statement would keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        // Parameters are 1-based, so column ordinal n binds at index n + 1. Here parentId fills
        // _id at index 1; a null id leaves _id NULL, so SQLite assigns the next row id on insert.
        Long id = entity.getParentId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Every later field follows the same pattern: the getter's value is bound at its column's
        // index, or left NULL when null. For example, getTitle fills PKG_NAME, ordinal 1, at index
        // 2.
        String pkgName = entity.getTitle();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }

        String name = entity.getPath();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long versionCode = entity.getSize();
        if (versionCode != null) {
            stmt.bindLong(4, versionCode);
        }

        String clsName = entity.getMimeType();
        if (clsName != null) {
            stmt.bindString(5, clsName);
        }

        String previewUrl = entity.getSummary();
        if (previewUrl != null) {
            stmt.bindString(6, previewUrl);
        }

        String localPreviewPath = entity.getLocation();
        if (localPreviewPath != null) {
            stmt.bindString(7, localPreviewPath);
        }
        // Bound with no null check because getPosition feeds the NOT NULL VIBRANT_COLOR column
        // (ordinal 7, index 8).
        stmt.bindLong(8, entity.getPosition());

        Long firstInstallTime = entity.getModifiedAt();
        if (firstInstallTime != null) {
            stmt.bindLong(9, firstInstallTime);
        }

        Long lastUpdateTime = entity.getFolderId();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }

        // Booleans are bound as integers, true as 1 and false as 0, which readEntity turns back
        // into Booleans with a nonzero test.
        Boolean isCurrent = entity.getPinned();
        if (isCurrent != null) {
            stmt.bindLong(11, isCurrent ? 1L : 0L);
        }

        String digest = entity.getExtra();
        if (digest != null) {
            stmt.bindString(12, digest);
        }

        Long orderTag = entity.getTotalCount();
        if (orderTag != null) {
            stmt.bindLong(13, orderTag);
        }

        Long appCategory = entity.getSyncTime();
        if (appCategory != null) {
            stmt.bindLong(14, appCategory);
        }

        String categoryTitle = entity.getNote();
        if (categoryTitle != null) {
            stmt.bindString(15, categoryTitle);
        }

        // The array is bound as a BLOB into THUMB, ordinal 15 at index 16.
        byte[] thumb = entity.getThumbnail();
        if (thumb != null) {
            stmt.bindBlob(16, thumb);
        }

        Boolean isDesk = entity.getActive();
        if (isDesk != null) {
            stmt.bindLong(17, isDesk ? 1L : 0L);
        }

        Boolean isWallpaper = entity.getDeleted();
        if (isWallpaper != null) {
            stmt.bindLong(18, isWallpaper ? 1L : 0L);
        }

        Boolean hasAndroidData = entity.getFavorite();
        if (hasAndroidData != null) {
            stmt.bindLong(19, hasAndroidData ? 1L : 0L);
        }

        // getHidden fills the last column, HAS_ANDROID_OBB, ordinal 19 at index 20, the highest
        // index bound here.
        Boolean hasAndroidObb = entity.getHidden();
        if (hasAndroidObb != null) {
            stmt.bindLong(20, hasAndroidObb ? 1L : 0L);
        }
    }

    /**
     * Same field-to-index mapping as the SQLiteStatement overload, written against greenDAO's
     * DatabaseStatement. Both must be kept in step so a row is written the same whichever overload
     * is called.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ItemRecord entity) {
        stmt.clearBindings();

        Long id = entity.getParentId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pkgName = entity.getTitle();
        if (pkgName != null) {
            stmt.bindString(2, pkgName);
        }

        String name = entity.getPath();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long versionCode = entity.getSize();
        if (versionCode != null) {
            stmt.bindLong(4, versionCode);
        }

        String clsName = entity.getMimeType();
        if (clsName != null) {
            stmt.bindString(5, clsName);
        }

        String previewUrl = entity.getSummary();
        if (previewUrl != null) {
            stmt.bindString(6, previewUrl);
        }

        String localPreviewPath = entity.getLocation();
        if (localPreviewPath != null) {
            stmt.bindString(7, localPreviewPath);
        }
        stmt.bindLong(8, entity.getPosition());

        Long firstInstallTime = entity.getModifiedAt();
        if (firstInstallTime != null) {
            stmt.bindLong(9, firstInstallTime);
        }

        Long lastUpdateTime = entity.getFolderId();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }

        Boolean isCurrent = entity.getPinned();
        if (isCurrent != null) {
            stmt.bindLong(11, isCurrent ? 1L : 0L);
        }

        String digest = entity.getExtra();
        if (digest != null) {
            stmt.bindString(12, digest);
        }

        Long orderTag = entity.getTotalCount();
        if (orderTag != null) {
            stmt.bindLong(13, orderTag);
        }

        Long appCategory = entity.getSyncTime();
        if (appCategory != null) {
            stmt.bindLong(14, appCategory);
        }

        String categoryTitle = entity.getNote();
        if (categoryTitle != null) {
            stmt.bindString(15, categoryTitle);
        }

        byte[] thumb = entity.getThumbnail();
        if (thumb != null) {
            stmt.bindBlob(16, thumb);
        }

        Boolean isDesk = entity.getActive();
        if (isDesk != null) {
            stmt.bindLong(17, isDesk ? 1L : 0L);
        }

        Boolean isWallpaper = entity.getDeleted();
        if (isWallpaper != null) {
            stmt.bindLong(18, isWallpaper ? 1L : 0L);
        }

        Boolean hasAndroidData = entity.getFavorite();
        if (hasAndroidData != null) {
            stmt.bindLong(19, hasAndroidData ? 1L : 0L);
        }

        Boolean hasAndroidObb = entity.getHidden();
        if (hasAndroidObb != null) {
            stmt.bindLong(20, hasAndroidObb ? 1L : 0L);
        }
    }

    @Override
    public Long getKey(ItemRecord entity) {
        if (entity != null) {
            return entity.getParentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemRecord entity) {
        // True once the entity carries an _id, either set by the caller or written back by
        // updateKeyAfterInsert.
        return entity.getParentId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ItemRecord readEntity(Cursor cursor, int offset) {
        // Cursor column offset + n holds ordinal n. With offset 0, _id is read from column 0; with
        // offset 3, _id is column 3 and HAS_ANDROID_OBB is column 22. A SQL NULL becomes a Java
        // null for every wrapper-typed field. Boolean columns are read as getShort(...) != 0, so a
        // stored 1 or any other nonzero value gives true.
        ItemRecord entity = new ItemRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // versionCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clsName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // previewUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPreviewPath
                cursor.getInt(offset + 7), // vibrantColor
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // firstInstallTime
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastUpdateTime
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isCurrent
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // digest
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // orderTag
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // appCategory
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categoryTitle
                cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15), // thumb
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isDesk
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isWallpaper
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // hasAndroidData
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // hasAndroidObb
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemRecord entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above. Every
        // field is overwritten, and a NULL column sets its field to null instead of keeping the
        // old value.
        entity.setParentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMimeType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // VIBRANT_COLOR is NOT NULL, so it is read with getInt and no null check.
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setModifiedAt(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFolderId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPinned(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalCount(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSyncTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.setActive(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setDeleted(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setFavorite(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setHidden(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(ItemRecord entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, it equals the insert's row id. For example,
        // rowId 42 is stored in parentId, after which getKey returns 42 and hasKey returns true.
        entity.setParentId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
