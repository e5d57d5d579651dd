package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Note;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEVEN_ZTEMP", rows of Note.
 */
public class SevenZTempDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "SEVEN_ZTEMP";

    /**
     * Properties of entity Note, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "noteId", true, "_id");
        public final static Property Body = new Property(1, String.class, "body", false, "BODY");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }


    public SevenZTempDao(DaoConfig config) {
        super(config);
    }

    public SevenZTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public SevenZTempDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEVEN_ZTEMP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: noteId
                "\"BODY\" TEXT,"+ // 1: body
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEVEN_ZTEMP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        stmt.clearBindings();

        Long noteId = entity.noteId;
        if (noteId != null) {
            stmt.bindLong(1, noteId);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(2, body);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        stmt.clearBindings();

        Long noteId = entity.noteId;
        if (noteId != null) {
            stmt.bindLong(1, noteId);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(2, body);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // noteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // body
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        entity.noteId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.body = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }

    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        entity.noteId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Note entity) {
        if (entity != null) {
            return entity.noteId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        return entity.noteId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
