/*
 * Maps JsonTask objects to rows of the JSON_TASK SQLite table through greenDAO's AbstractDao.
 * Properties gives each of the fifteen columns a fixed ordinal. createTable declares them in that
 * order, both bindValues overloads bind entity getters to parameters ordinal+1, and both
 * readEntity methods read cursor column offset+ordinal back through the constructor or setters.
 * Booleans are stored as INTEGER 1 or 0 and read back as nonzero-means-true. greenDAO calls these
 * methods on insert, update and query, and passes each new row id to updateKeyAfterInsert.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.JsonTask;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;

/**
 * The key type is Long because the key lives in the _id column.
 */
public class JsonTaskDao extends AbstractDao<JsonTask, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "JSON_TASK";

    /**
     * Properties of entity JsonTask.<br/>
     * Maps each field to its column name.
     */
    public static class Properties {
        /**
         * Only this property is flagged as primary key; ordinal 0 means bind parameter 1 and
         * cursor column offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property TaskType = new Property(2, String.class, "taskType", false, "TASK_TYPE");
        public final static Property Task = new Property(3, String.class, "task", false, "TASK");
        public final static Property Msg = new Property(4, String.class, "msg", false, "MSG");
        /**
         * Declared Boolean but stored in an INTEGER column, so this and Success are written as 1
         * or 0.
         */
        public final static Property Cancel = new Property(5, Boolean.class, "cancel", false, "CANCEL");
        public final static Property Success = new Property(6, Boolean.class, "success", false, "SUCCESS");
        public final static Property ErrorMsg = new Property(7, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property TimeCreate = new Property(8, Long.class, "timeCreate", false, "TIME_CREATE");
        public final static Property TimeStart = new Property(9, Long.class, "timeStart", false, "TIME_START");
        public final static Property TimeEnd = new Property(10, Long.class, "timeEnd", false, "TIME_END");
        public final static Property Progress = new Property(11, Long.class, "progress", false, "PROGRESS");
        public final static Property Total = new Property(12, Long.class, "total", false, "TOTAL");
        public final static Property ItemProgress = new Property(13, Long.class, "itemProgress", false, "ITEM_PROGRESS");
        /**
         * Last ordinal, 14, pairs with bind parameter 15 and cursor column offset+14.
         */
        public final static Property ItemTotal = new Property(14, Long.class, "itemTotal", false, "ITEM_TOTAL");
    }


    public JsonTaskDao(DaoConfig config) {
        // No session is passed here, so the DAO runs without one.
        super(config, null);
    }

    public JsonTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public JsonTaskDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow Property ordinal order. CANCEL and SUCCESS are INTEGER because booleans
        // are stored as 0 or 1, and _id AUTOINCREMENT lets SQLite assign the id when it is bound
        // as NULL.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"JSON_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"TASK_TYPE\" TEXT," + // 2: taskType
                "\"TASK\" TEXT," + // 3: task
                "\"MSG\" TEXT," + // 4: msg
                "\"CANCEL\" INTEGER," + // 5: cancel
                "\"SUCCESS\" INTEGER," + // 6: success
                "\"ERROR_MSG\" TEXT," + // 7: errorMsg
                "\"TIME_CREATE\" INTEGER," + // 8: timeCreate
                "\"TIME_START\" INTEGER," + // 9: timeStart
                "\"TIME_END\" INTEGER," + // 10: timeEnd
                "\"PROGRESS\" INTEGER," + // 11: progress
                "\"TOTAL\" INTEGER," + // 12: total
                "\"ITEM_PROGRESS\" INTEGER," + // 13: itemProgress
                "\"ITEM_TOTAL\" INTEGER);", db); // 14: itemTotal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the pieces give DROP TABLE "JSON_TASK", and with true they give DROP
        // TABLE IF EXISTS "JSON_TASK".
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"JSON_TASK\"", db);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write values back into an existing JsonTask, which
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, JsonTask entity) {
        // Null fields are skipped below, so clearing first makes every unbound parameter NULL.
        // Without it a reused statement would carry values from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Pairing is positional: TASK_ID, parameter 2, takes getUuid, and readEntity writes it
        // back through setUuid. Each later getter fills the next column in order.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(5, savePath);
        }

        // The CANCEL column, parameter 6, takes getRunning; true becomes 1 and false becomes 0,
        // while null stays NULL.
        Boolean running = entity.getRunning();
        if (running != null) {
            stmt.bindLong(6, running ? 1L: 0L);
        }

        // The SUCCESS column, parameter 7, takes getCancelled, encoded as 1 or 0 like the previous
        // field.
        Boolean cancelled = entity.getCancelled();
        if (cancelled != null) {
            stmt.bindLong(7, cancelled ? 1L: 0L);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }

        // TIME_CREATE, parameter 9, takes getStartTime; the next getters fill TIME_START through
        // ITEM_TOTAL in order.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(9, startTime);
        }

        Long speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(10, speed);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }

        Long downloaded = entity.getDownloaded();
        if (downloaded != null) {
            stmt.bindLong(12, downloaded);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(13, total);
        }

        Long lastBytes = entity.getLastBytes();
        if (lastBytes != null) {
            stmt.bindLong(14, lastBytes);
        }

        Long remaining = entity.getRemaining();
        if (remaining != null) {
            // Parameter 15 is the ITEM_TOTAL column, ordinal 14 plus one.
            stmt.bindLong(15, remaining);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload but for greenDAO's Database wrapper. Both must
     * change together, or rows would differ depending on which statement type greenDAO uses.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, JsonTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(5, savePath);
        }

        Boolean running = entity.getRunning();
        if (running != null) {
            stmt.bindLong(6, running ? 1L: 0L);
        }

        Boolean cancelled = entity.getCancelled();
        if (cancelled != null) {
            stmt.bindLong(7, cancelled ? 1L: 0L);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(9, startTime);
        }

        Long speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(10, speed);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }

        Long downloaded = entity.getDownloaded();
        if (downloaded != null) {
            stmt.bindLong(12, downloaded);
        }

        Long total = entity.getTotal();
        if (total != null) {
            stmt.bindLong(13, total);
        }

        Long lastBytes = entity.getLastBytes();
        if (lastBytes != null) {
            stmt.bindLong(14, lastBytes);
        }

        Long remaining = entity.getRemaining();
        if (remaining != null) {
            stmt.bindLong(15, remaining);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(JsonTask entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(JsonTask entity) {
        // The entity must be non-null here. The result is true only once an id is present.
        return entity.getId() != null;
    }
    
    /** @inheritdoc */
    @Override
    public JsonTask readEntity(Cursor cursor, int offset) {
        // Arguments follow column order relative to offset. The boolean columns are read with
        // getShort and compared with 0, so a stored 1 or even 2 reads as true, 0 as false, and
        // NULL as null.
        JsonTask entity = new JsonTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // task
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // cancel
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // success
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // errorMsg
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timeCreate
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timeStart
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // timeEnd
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // progress
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // total
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // itemProgress
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // itemTotal
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JsonTask entity, int offset) {
        // Refreshes an existing instance in place with the same positional pairing as bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSavePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Column offset+5 (CANCEL) goes to setRunning and column offset+6 (SUCCESS) to
        // setCancelled, mirroring the bind order.
        entity.setRunning(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCancelled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSpeed(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDownloaded(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTotal(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastBytes(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setRemaining(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(JsonTask entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it makes hasKey true
        // afterwards, and it is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset+0; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
