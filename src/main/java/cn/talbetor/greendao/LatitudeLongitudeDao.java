package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.LatitudeLongitude;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LATITUDE_LONGITUDE", rows of LatitudeLongitude.
 */
public class LatitudeLongitudeDao extends AbstractDao<LatitudeLongitude, Long> {

    public static final String TABLENAME = "LATITUDE_LONGITUDE";

    /**
     * Properties of entity LatitudeLongitude, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property GotTime = new Property(2, Long.class, "gotTime", false, "GOT_TIME");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(5, double.class, "altitude", false, "ALTITUDE");
        public final static Property Accuracy = new Property(6, float.class, "accuracy", false, "ACCURACY");
        public final static Property Speed = new Property(7, float.class, "speed", false, "SPEED");
        public final static Property Provider = new Property(8, String.class, "provider", false, "PROVIDER");
        public final static Property Bearing = new Property(9, float.class, "bearing", false, "BEARING");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property Location = new Property(11, String.class, "location", false, "LOCATION");
    }


    public LatitudeLongitudeDao(DaoConfig config) {
        super(config);
    }

    public LatitudeLongitudeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public LatitudeLongitudeDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LATITUDE_LONGITUDE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"TIME\" INTEGER,"+ // 1: time
                "\"GOT_TIME\" INTEGER,"+ // 2: gotTime
                "\"LATITUDE\" REAL NOT NULL,"+ // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL,"+ // 4: longitude
                "\"ALTITUDE\" REAL NOT NULL,"+ // 5: altitude
                "\"ACCURACY\" REAL NOT NULL,"+ // 6: accuracy
                "\"SPEED\" REAL NOT NULL,"+ // 7: speed
                "\"PROVIDER\" TEXT,"+ // 8: provider
                "\"BEARING\" REAL NOT NULL,"+ // 9: bearing
                "\"ADDRESS\" TEXT,"+ // 10: address
                "\"LOCATION\" TEXT);"); // 11: location
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LATITUDE_LONGITUDE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LatitudeLongitude entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(2, time);
        }

        Long gotTime = entity.gotTime;
        if (gotTime != null) {
            stmt.bindLong(3, gotTime);
        }
        stmt.bindDouble(4, entity.latitude);
        stmt.bindDouble(5, entity.longitude);
        stmt.bindDouble(6, entity.altitude);
        stmt.bindDouble(7, entity.accuracy);
        stmt.bindDouble(8, entity.speed);

        String provider = entity.provider;
        if (provider != null) {
            stmt.bindString(9, provider);
        }
        stmt.bindDouble(10, entity.bearing);

        String address = entity.address;
        if (address != null) {
            stmt.bindString(11, address);
        }

        String location = entity.location;
        if (location != null) {
            stmt.bindString(12, location);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LatitudeLongitude entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(2, time);
        }

        Long gotTime = entity.gotTime;
        if (gotTime != null) {
            stmt.bindLong(3, gotTime);
        }
        stmt.bindDouble(4, entity.latitude);
        stmt.bindDouble(5, entity.longitude);
        stmt.bindDouble(6, entity.altitude);
        stmt.bindDouble(7, entity.accuracy);
        stmt.bindDouble(8, entity.speed);

        String provider = entity.provider;
        if (provider != null) {
            stmt.bindString(9, provider);
        }
        stmt.bindDouble(10, entity.bearing);

        String address = entity.address;
        if (address != null) {
            stmt.bindString(11, address);
        }

        String location = entity.location;
        if (location != null) {
            stmt.bindString(12, location);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LatitudeLongitude readEntity(Cursor cursor, int offset) {
        LatitudeLongitude entity = new LatitudeLongitude( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // gotTime
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.getDouble(offset + 5), // altitude
            cursor.getFloat(offset + 6), // accuracy
            cursor.getFloat(offset + 7), // speed
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // provider
            cursor.getFloat(offset + 9), // bearing
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // location
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LatitudeLongitude entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.time = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.gotTime = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.latitude = cursor.getDouble(offset + 3);
        entity.longitude = cursor.getDouble(offset + 4);
        entity.altitude = cursor.getDouble(offset + 5);
        entity.accuracy = cursor.getFloat(offset + 6);
        entity.speed = cursor.getFloat(offset + 7);
        entity.provider = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.bearing = cursor.getFloat(offset + 9);
        entity.address = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.location = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }

    @Override
    protected final Long updateKeyAfterInsert(LatitudeLongitude entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LatitudeLongitude entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LatitudeLongitude entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
