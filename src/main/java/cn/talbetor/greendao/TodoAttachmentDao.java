package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Reading;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TODO_ATTACHMENT", rows of Reading.
 */
public class TodoAttachmentDao extends AbstractDao<Reading, Long> {

    public static final String TABLENAME = "TODO_ATTACHMENT";

    /**
     * Properties of entity Reading, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "readingId", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
    }


    public TodoAttachmentDao(DaoConfig config) {
        super(config);
    }

    public TodoAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public TodoAttachmentDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: readingId
                "\"TIMESTAMP\" INTEGER NOT NULL,"+ // 1: timestamp
                "\"LABEL\" TEXT);"); // 2: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reading entity) {
        stmt.clearBindings();

        Long readingId = entity.readingId;
        if (readingId != null) {
            stmt.bindLong(1, readingId);
        }
        stmt.bindLong(2, entity.timestamp);

        String label = entity.label;
        if (label != null) {
            stmt.bindString(3, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reading entity) {
        stmt.clearBindings();

        Long readingId = entity.readingId;
        if (readingId != null) {
            stmt.bindLong(1, readingId);
        }
        stmt.bindLong(2, entity.timestamp);

        String label = entity.label;
        if (label != null) {
            stmt.bindString(3, label);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Reading readEntity(Cursor cursor, int offset) {
        Reading entity = new Reading( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // readingId
            cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // label
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Reading entity, int offset) {
        entity.readingId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.timestamp = cursor.getLong(offset + 1);
        entity.label = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }

    @Override
    protected final Long updateKeyAfterInsert(Reading entity, long rowId) {
        entity.readingId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Reading entity) {
        if (entity != null) {
            return entity.readingId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reading entity) {
        return entity.readingId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
