package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Waypoint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_VIDEOS_BUCKET", rows of Waypoint.
 */
public class MediaVideosBucketDao extends AbstractDao<Waypoint, Long> {

    public static final String TABLENAME = "MEDIA_VIDEOS_BUCKET";

    /**
     * Properties of entity Waypoint, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "stopId", true, "_id");
        public final static Property TripId = new Property(1, Long.class, "tripId", false, "TRIP_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Sequence = new Property(4, Long.class, "sequence", false, "SEQUENCE");
        public final static Property Count = new Property(5, Long.class, "count", false, "COUNT");
    }


    public MediaVideosBucketDao(DaoConfig config) {
        super(config);
    }

    public MediaVideosBucketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public MediaVideosBucketDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_VIDEOS_BUCKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: stopId
                "\"TRIP_ID\" INTEGER,"+ // 1: tripId
                "\"TITLE\" TEXT,"+ // 2: title
                "\"CODE\" TEXT,"+ // 3: code
                "\"SEQUENCE\" INTEGER,"+ // 4: sequence
                "\"COUNT\" INTEGER);"); // 5: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_VIDEOS_BUCKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Waypoint entity) {
        stmt.clearBindings();

        Long stopId = entity.stopId;
        if (stopId != null) {
            stmt.bindLong(1, stopId);
        }

        Long tripId = entity.tripId;
        if (tripId != null) {
            stmt.bindLong(2, tripId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }

        String code = entity.code;
        if (code != null) {
            stmt.bindString(4, code);
        }

        Long sequence = entity.sequence;
        if (sequence != null) {
            stmt.bindLong(5, sequence);
        }

        Long count = entity.count;
        if (count != null) {
            stmt.bindLong(6, count);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Waypoint entity) {
        stmt.clearBindings();

        Long stopId = entity.stopId;
        if (stopId != null) {
            stmt.bindLong(1, stopId);
        }

        Long tripId = entity.tripId;
        if (tripId != null) {
            stmt.bindLong(2, tripId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }

        String code = entity.code;
        if (code != null) {
            stmt.bindString(4, code);
        }

        Long sequence = entity.sequence;
        if (sequence != null) {
            stmt.bindLong(5, sequence);
        }

        Long count = entity.count;
        if (count != null) {
            stmt.bindLong(6, count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Waypoint readEntity(Cursor cursor, int offset) {
        Waypoint entity = new Waypoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stopId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tripId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sequence
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Waypoint entity, int offset) {
        entity.stopId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.tripId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.code = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sequence = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.count = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
     }

    @Override
    protected final Long updateKeyAfterInsert(Waypoint entity, long rowId) {
        entity.stopId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Waypoint entity) {
        if (entity != null) {
            return entity.stopId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Waypoint entity) {
        return entity.stopId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
