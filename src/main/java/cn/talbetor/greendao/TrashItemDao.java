package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Message2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRASH_ITEM", rows of Message2.
 */
public class TrashItemDao extends AbstractDao<Message2, Long> {

    public static final String TABLENAME = "TRASH_ITEM";

    /**
     * Properties of entity Message2, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "messageId", true, "_id");
        public final static Property Time = new Property(1, Long.class, "senderId", false, "TIME");
        public final static Property PathInTrash = new Property(2, String.class, "subject", false, "PATH_IN_TRASH");
        public final static Property OriginPath = new Property(3, String.class, "body", false, "ORIGIN_PATH");
        public final static Property TrashDir = new Property(4, String.class, "status", false, "TRASH_DIR");
    }


    public TrashItemDao(DaoConfig config) {
        super(config);
    }

    public TrashItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public TrashItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRASH_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: messageId
                "\"TIME\" INTEGER,"+ // 1: senderId
                "\"PATH_IN_TRASH\" TEXT,"+ // 2: subject
                "\"ORIGIN_PATH\" TEXT,"+ // 3: body
                "\"TRASH_DIR\" TEXT);"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRASH_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message2 entity) {
        stmt.clearBindings();

        Long messageId = entity.messageId;
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }

        Long senderId = entity.senderId;
        if (senderId != null) {
            stmt.bindLong(2, senderId);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(4, body);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(5, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message2 entity) {
        stmt.clearBindings();

        Long messageId = entity.messageId;
        if (messageId != null) {
            stmt.bindLong(1, messageId);
        }

        Long senderId = entity.senderId;
        if (senderId != null) {
            stmt.bindLong(2, senderId);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String body = entity.body;
        if (body != null) {
            stmt.bindString(4, body);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(5, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message2 readEntity(Cursor cursor, int offset) {
        Message2 entity = new Message2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // senderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message2 entity, int offset) {
        entity.messageId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.senderId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.subject = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.body = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.status = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
     }

    @Override
    protected final Long updateKeyAfterInsert(Message2 entity, long rowId) {
        entity.messageId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Message2 entity) {
        if (entity != null) {
            return entity.messageId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message2 entity) {
        return entity.messageId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
