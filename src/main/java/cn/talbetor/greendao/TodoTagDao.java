package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Option;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TODO_TAG", rows of Option.
 */
public class TodoTagDao extends AbstractDao<Option, Long> {

    public static final String TABLENAME = "TODO_TAG";

    /**
     * Properties of entity Option, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "optionId", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public TodoTagDao(DaoConfig config) {
        super(config);
    }

    public TodoTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public TodoTagDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: optionId
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Option entity) {
        stmt.clearBindings();

        Long optionId = entity.optionId;
        if (optionId != null) {
            stmt.bindLong(1, optionId);
        }

        String value = entity.value;
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Option entity) {
        stmt.clearBindings();

        Long optionId = entity.optionId;
        if (optionId != null) {
            stmt.bindLong(1, optionId);
        }

        String value = entity.value;
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Option readEntity(Cursor cursor, int offset) {
        Option entity = new Option( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // optionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Option entity, int offset) {
        entity.optionId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.value = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
     }

    @Override
    protected final Long updateKeyAfterInsert(Option entity, long rowId) {
        entity.optionId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Option entity) {
        if (entity != null) {
            return entity.optionId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Option entity) {
        return entity.optionId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
