package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TODO_TIME_ITEM", rows of Event.
 */
public class TodoTimeItemDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "TODO_TIME_ITEM";

    /**
     * Properties of entity Event, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "eventId", true, "_id");
        public final static Property OccurredAt = new Property(1, java.util.Date.class, "occurredAt", false, "OCCURRED_AT");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Payload = new Property(4, String.class, "payload", false, "PAYLOAD");
    }


    public TodoTimeItemDao(DaoConfig config) {
        super(config);
    }

    public TodoTimeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public TodoTimeItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_TIME_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: eventId
                "\"OCCURRED_AT\" INTEGER,"+ // 1: occurredAt
                "\"USER_ID\" INTEGER,"+ // 2: userId
                "\"TYPE\" TEXT,"+ // 3: type
                "\"PAYLOAD\" TEXT);"); // 4: payload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_TIME_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        stmt.clearBindings();

        Long eventId = entity.eventId;
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }

        java.util.Date occurredAt = entity.occurredAt;
        if (occurredAt != null) {
            stmt.bindLong(2, occurredAt.getTime());
        }

        Long userId = entity.userId;
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }

        String payload = entity.payload;
        if (payload != null) {
            stmt.bindString(5, payload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();

        Long eventId = entity.eventId;
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }

        java.util.Date occurredAt = entity.occurredAt;
        if (occurredAt != null) {
            stmt.bindLong(2, occurredAt.getTime());
        }

        Long userId = entity.userId;
        if (userId != null) {
            stmt.bindLong(3, userId);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(4, type);
        }

        String payload = entity.payload;
        if (payload != null) {
            stmt.bindString(5, payload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // occurredAt
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // payload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.eventId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.occurredAt = cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1));
        entity.userId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.payload = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
     }

    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        entity.eventId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Event entity) {
        if (entity != null) {
            return entity.eventId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        return entity.eventId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
