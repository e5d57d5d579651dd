package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Route;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_VIDEO_ITEM", rows of Route.
 */
public class MediaVideoItemDao extends AbstractDao<Route, Long> {

    public static final String TABLENAME = "MEDIA_VIDEO_ITEM";

    /**
     * Properties of entity Route, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "routeId", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property StartId = new Property(3, Long.class, "startId", false, "START_ID");
        public final static Property EndName = new Property(4, String.class, "endName", false, "END_NAME");
        public final static Property EndId = new Property(5, Long.class, "endId", false, "END_ID");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Distance = new Property(7, Double.class, "distance", false, "DISTANCE");
        public final static Property Cost = new Property(8, Double.class, "cost", false, "COST");
    }


    public MediaVideoItemDao(DaoConfig config) {
        super(config);
    }

    public MediaVideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public MediaVideoItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_VIDEO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: routeId
                "\"LABEL\" TEXT,"+ // 1: label
                "\"DESCRIPTION\" TEXT,"+ // 2: description
                "\"START_ID\" INTEGER,"+ // 3: startId
                "\"END_NAME\" TEXT,"+ // 4: endName
                "\"END_ID\" INTEGER,"+ // 5: endId
                "\"STATUS\" TEXT,"+ // 6: status
                "\"DISTANCE\" REAL,"+ // 7: distance
                "\"COST\" REAL);"); // 8: cost
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Route entity) {
        stmt.clearBindings();

        Long routeId = entity.routeId;
        if (routeId != null) {
            stmt.bindLong(1, routeId);
        }

        String label = entity.label;
        if (label != null) {
            stmt.bindString(2, label);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(3, description);
        }

        Long startId = entity.startId;
        if (startId != null) {
            stmt.bindLong(4, startId);
        }

        String endName = entity.endName;
        if (endName != null) {
            stmt.bindString(5, endName);
        }

        Long endId = entity.endId;
        if (endId != null) {
            stmt.bindLong(6, endId);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(7, status);
        }

        Double distance = entity.distance;
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }

        Double cost = entity.cost;
        if (cost != null) {
            stmt.bindDouble(9, cost);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Route entity) {
        stmt.clearBindings();

        Long routeId = entity.routeId;
        if (routeId != null) {
            stmt.bindLong(1, routeId);
        }

        String label = entity.label;
        if (label != null) {
            stmt.bindString(2, label);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(3, description);
        }

        Long startId = entity.startId;
        if (startId != null) {
            stmt.bindLong(4, startId);
        }

        String endName = entity.endName;
        if (endName != null) {
            stmt.bindString(5, endName);
        }

        Long endId = entity.endId;
        if (endId != null) {
            stmt.bindLong(6, endId);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(7, status);
        }

        Double distance = entity.distance;
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }

        Double cost = entity.cost;
        if (cost != null) {
            stmt.bindDouble(9, cost);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Route readEntity(Cursor cursor, int offset) {
        Route entity = new Route( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // routeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // cost
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Route entity, int offset) {
        entity.routeId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.label = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.description = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.startId = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.endName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.endId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.status = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.distance = cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7);
        entity.cost = cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8);
     }

    @Override
    protected final Long updateKeyAfterInsert(Route entity, long rowId) {
        entity.routeId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Route entity) {
        if (entity != null) {
            return entity.routeId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Route entity) {
        return entity.routeId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
