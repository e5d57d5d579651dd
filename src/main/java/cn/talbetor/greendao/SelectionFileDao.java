package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Tag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELECTION_FILE", rows of Tag.
 */
public class SelectionFileDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "SELECTION_FILE";

    /**
     * Properties of entity Tag, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "tagId", true, "_id");
        public final static Property AbsPath = new Property(1, String.class, "tagName", false, "ABS_PATH");
    }


    public SelectionFileDao(DaoConfig config) {
        super(config);
    }

    public SelectionFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public SelectionFileDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTION_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: tagId
                "\"ABS_PATH\" TEXT);"); // 1: tagName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTION_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        stmt.clearBindings();

        Long tagId = entity.tagId;
        if (tagId != null) {
            stmt.bindLong(1, tagId);
        }

        String tagName = entity.tagName;
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        stmt.clearBindings();

        Long tagId = entity.tagId;
        if (tagId != null) {
            stmt.bindLong(1, tagId);
        }

        String tagName = entity.tagName;
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tagId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tagName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.tagId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.tagName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
     }

    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        entity.tagId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Tag entity) {
        if (entity != null) {
            return entity.tagId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tag entity) {
        return entity.tagId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
