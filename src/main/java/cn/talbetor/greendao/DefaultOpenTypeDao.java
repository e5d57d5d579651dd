/*
 * Maps DefaultOpenType objects to and from rows of the DEFAULT_OPEN_TYPE table, laid out the same
 * way as AppInfoDao but with four columns. The key is the TEXT column SUFFIX, filled from the
 * entity's mimeType. Unlike a row-id key, it must be set before insert and is never produced by
 * the database. The Properties ordinals, the CREATE TABLE column order, bind indices 1 to 4 and
 * cursor offsets 0 to 3 must stay aligned.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.DefaultOpenType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEFAULT_OPEN_TYPE".
 */
public class DefaultOpenTypeDao extends AbstractDao<DefaultOpenType, String> {

    public static final String TABLENAME = "DEFAULT_OPEN_TYPE";

    /**
     * Properties of entity DefaultOpenType, one per table column.
     */
    public static class Properties {
        /**
         * Suffix is the primary key, and because its column is TEXT the DAO's key type is String.
         */
        public final static Property Suffix = new Property(0, String.class, "suffix", true, "SUFFIX");
        public final static Property Pkg = new Property(1, String.class, "pkg", false, "PKG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Display = new Property(3, Long.class, "display", false, "DISPLAY");
    }


    public DefaultOpenTypeDao(DaoConfig config) {
        super(config, null);
    }

    public DefaultOpenTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public DefaultOpenTypeDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SUFFIX is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert with a null mimeType
        // and one that repeats an existing value.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"DEFAULT_OPEN_TYPE\" (" + //
                "\"SUFFIX\" TEXT PRIMARY KEY NOT NULL ," + // 0: suffix
                "\"PKG\" TEXT," + // 1: pkg
                "\"NAME\" TEXT," + // 2: name
                "\"DISPLAY\" INTEGER);", // 3: display
                db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"DEFAULT_OPEN_TYPE\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DefaultOpenType entity) {
        // Clearing resets all four parameters to NULL, so null fields are written as NULL and
        // nothing carries over from an earlier entity. getMimeType fills index 1, the SUFFIX key.
        stmt.clearBindings();

        String suffix = entity.getMimeType();
        if (suffix != null) {
            stmt.bindString(1, suffix);
        }

        String pkg = entity.getExtension();
        if (pkg != null) {
            stmt.bindString(2, pkg);
        }

        String name = entity.getPackageName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long display = entity.getLastUsed();
        if (display != null) {
            stmt.bindLong(4, display);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DefaultOpenType entity) {
        // Must stay identical to the SQLiteStatement overload so both write the same columns.
        stmt.clearBindings();

        String suffix = entity.getMimeType();
        if (suffix != null) {
            stmt.bindString(1, suffix);
        }

        String pkg = entity.getExtension();
        if (pkg != null) {
            stmt.bindString(2, pkg);
        }

        String name = entity.getPackageName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Long display = entity.getLastUsed();
        if (display != null) {
            stmt.bindLong(4, display);
        }
    }

    @Override
    public String getKey(DefaultOpenType entity) {
        if (entity != null) {
            return entity.getMimeType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DefaultOpenType entity) {
        // True whenever mimeType is set; because the key is assigned by the caller, this can hold
        // before any row exists.
        return entity.getMimeType() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DefaultOpenType readEntity(Cursor cursor, int offset) {
        // Offset + n is column ordinal n. With offset 0, SUFFIX is column 0 and DISPLAY is column
        // 3; any NULL column becomes null.
        DefaultOpenType entity = new DefaultOpenType( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // suffix
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pkg
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // display
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DefaultOpenType entity, int offset) {
        // Overwrites all four fields, setting null where the column is NULL.
        entity.setMimeType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExtension(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUsed(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public final String updateKeyAfterInsert(DefaultOpenType entity, long rowId) {
        // The SQLite row id is ignored because the key is the text SUFFIX value the entity already
        // holds. The entity is left unchanged, and its mimeType is returned as the key.
        return entity.getMimeType();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the SUFFIX key column at offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
