package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Counter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RUNTIME_RECORD", rows of Counter.
 */
public class RuntimeRecordDao extends AbstractDao<Counter, Long> {

    public static final String TABLENAME = "RUNTIME_RECORD";

    /**
     * Properties of entity Counter, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Long.class, "parentId", false, "TIME");
        public final static Property StartTs = new Property(2, Long.class, "startTs", false, "START_TS");
        public final static Property EndTs = new Property(3, Long.class, "endTs", false, "END_TS");
        public final static Property MinValue = new Property(4, Long.class, "minValue", false, "MIN_VALUE");
        public final static Property MaxValue = new Property(5, Long.class, "maxValue", false, "MAX_VALUE");
    }


    public RuntimeRecordDao(DaoConfig config) {
        super(config);
    }

    public RuntimeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public RuntimeRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUNTIME_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"TIME\" INTEGER,"+ // 1: parentId
                "\"START_TS\" INTEGER,"+ // 2: startTs
                "\"END_TS\" INTEGER,"+ // 3: endTs
                "\"MIN_VALUE\" INTEGER,"+ // 4: minValue
                "\"MAX_VALUE\" INTEGER);"); // 5: maxValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUNTIME_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Counter entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        Long startTs = entity.startTs;
        if (startTs != null) {
            stmt.bindLong(3, startTs);
        }

        Long endTs = entity.endTs;
        if (endTs != null) {
            stmt.bindLong(4, endTs);
        }

        Long minValue = entity.minValue;
        if (minValue != null) {
            stmt.bindLong(5, minValue);
        }

        Long maxValue = entity.maxValue;
        if (maxValue != null) {
            stmt.bindLong(6, maxValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Counter entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        Long startTs = entity.startTs;
        if (startTs != null) {
            stmt.bindLong(3, startTs);
        }

        Long endTs = entity.endTs;
        if (endTs != null) {
            stmt.bindLong(4, endTs);
        }

        Long minValue = entity.minValue;
        if (minValue != null) {
            stmt.bindLong(5, minValue);
        }

        Long maxValue = entity.maxValue;
        if (maxValue != null) {
            stmt.bindLong(6, maxValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Counter readEntity(Cursor cursor, int offset) {
        Counter entity = new Counter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // startTs
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // endTs
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // minValue
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // maxValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Counter entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.parentId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.startTs = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.endTs = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.minValue = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.maxValue = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
     }

    @Override
    protected final Long updateKeyAfterInsert(Counter entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Counter entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Counter entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
