/*
 * Maps Visit objects onto rows of the MEDIA_ALBUM_IMAGE SQLite table for greenDAO's AbstractDao,
 * which calls the methods here during inserts, updates and queries. Properties fixes each column's
 * position. The same position is the cursor offset that readEntity reads, and the position plus
 * one is the parameter index that bindValues writes. The _id column is the key: getKey and hasKey
 * read it through getVisitId, and updateKeyAfterInsert writes a new row id back through
 * setVisitId. A change to the column order has to be made in Properties, createTable, both
 * bindValues methods and both readEntity methods together.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.Visit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_ALBUM_IMAGE".
*/
public class MediaAlbumImageDao extends AbstractDao<Visit, Long> {

    /**
     * The same name appears quoted in the SQL text built by createTable and dropTable, so the
     * three have to stay in step.
     */
    public static final String TABLENAME = "MEDIA_ALBUM_IMAGE";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, and true marks it as the primary key. Its Long type
         * lets an unsaved entity hold null until an insert assigns an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayName = new Property(1, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property ThumbId = new Property(2, Long.class, "thumbId", false, "THUMB_ID");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property ThumbData = new Property(4, String.class, "thumbData", false, "THUMB_DATA");
        public final static Property BucketId = new Property(5, Long.class, "bucketId", false, "BUCKET_ID");
        public final static Property BucketDisplayName = new Property(6, String.class, "bucketDisplayName", false, "BUCKET_DISPLAY_NAME");
        public final static Property DateModified = new Property(7, Long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property MimeType = new Property(8, String.class, "mimeType", false, "MIME_TYPE");
        /**
         * Latitude and longitude are REAL columns carried as Double, so a missing coordinate stays
         * null instead of becoming 0.0.
         */
        public final static Property Latitude = new Property(9, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, Double.class, "longitude", false, "LONGITUDE");
    }


    /**
     * Passes a null session to AbstractDao, so this DAO can be built without a session.
     */
    public MediaAlbumImageDao(DaoConfig config) {
        super(config, null);
    }
    
    public MediaAlbumImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Accepts any AbstractDaoSession, not only DaoSession, so a generic session can build this DAO
     * too.
     */
    public MediaAlbumImageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the pieces form CREATE TABLE IF NOT EXISTS "MEDIA_ALBUM_IMAGE" (...),
        // which SQLite ignores when the table already exists. Otherwise the constraint is empty
        // and the plain CREATE TABLE is used.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT. When bindValues leaves parameter 1 unset,
        // SQLite picks a new id that is never reused, and that id reaches updateKeyAfterInsert as
        // rowId.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"MEDIA_ALBUM_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DISPLAY_NAME\" TEXT," + // 1: displayName
                "\"THUMB_ID\" INTEGER," + // 2: thumbId
                "\"DATA\" TEXT," + // 3: data
                "\"THUMB_DATA\" TEXT," + // 4: thumbData
                "\"BUCKET_ID\" INTEGER," + // 5: bucketId
                "\"BUCKET_DISPLAY_NAME\" TEXT," + // 6: bucketDisplayName
                "\"DATE_MODIFIED\" INTEGER," + // 7: dateModified
                "\"MIME_TYPE\" TEXT," + // 8: mimeType
                "\"LATITUDE\" REAL," + // 9: latitude
                "\"LONGITUDE\" REAL);", db); // 10: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true, and then dropping an absent table is not
        // an error.
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"MEDIA_ALBUM_IMAGE\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Visit entity) {
        // Statements are reused from one entity to the next, so every parameter is first reset to
        // NULL. Without this, a null field would keep the value bound for the previous entity
        // instead of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getVisitId();
        if (id != null) {
            // Parameter 1 is _id. Leaving it unbound when getVisitId is null stores NULL, and
            // SQLite then assigns a fresh id on insert.
            stmt.bindLong(1, id);
        }
 
        String displayName = entity.getName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        // Parameter n holds the column with Properties ordinal n-1. For example, getStopId goes to
        // parameter 3, which is THUMB_ID at ordinal 2.
        Long thumbId = entity.getStopId();
        if (thumbId != null) {
            stmt.bindLong(3, thumbId);
        }
 
        String data = entity.getStartLabel();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String thumbData = entity.getEndLabel();
        if (thumbData != null) {
            stmt.bindString(5, thumbData);
        }
 
        Long bucketId = entity.getUserId();
        if (bucketId != null) {
            stmt.bindLong(6, bucketId);
        }
 
        String bucketDisplayName = entity.getNotes();
        if (bucketDisplayName != null) {
            stmt.bindString(7, bucketDisplayName);
        }
 
        Long dateModified = entity.getDuration();
        if (dateModified != null) {
            stmt.bindLong(8, dateModified);
        }
 
        String mimeType = entity.getStatus();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }
 
        // Each null check guards the unboxing done by bindLong and bindDouble, which would throw
        // NullPointerException on a null wrapper.
        Double latitude = entity.getLat();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }
 
        Double longitude = entity.getLng();
        if (longitude != null) {
            stmt.bindDouble(11, longitude);
        }
    }

    /**
     * Gives the same mapping as the SQLiteStatement version, but through greenDAO's
     * DatabaseStatement wrapper. Both copies have to change together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Visit entity) {
        stmt.clearBindings();
 
        Long id = entity.getVisitId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String displayName = entity.getName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        Long thumbId = entity.getStopId();
        if (thumbId != null) {
            stmt.bindLong(3, thumbId);
        }
 
        String data = entity.getStartLabel();
        if (data != null) {
            stmt.bindString(4, data);
        }
 
        String thumbData = entity.getEndLabel();
        if (thumbData != null) {
            stmt.bindString(5, thumbData);
        }
 
        Long bucketId = entity.getUserId();
        if (bucketId != null) {
            stmt.bindLong(6, bucketId);
        }
 
        String bucketDisplayName = entity.getNotes();
        if (bucketDisplayName != null) {
            stmt.bindString(7, bucketDisplayName);
        }
 
        Long dateModified = entity.getDuration();
        if (dateModified != null) {
            stmt.bindLong(8, dateModified);
        }
 
        String mimeType = entity.getStatus();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }
 
        Double latitude = entity.getLat();
        if (latitude != null) {
            stmt.bindDouble(10, latitude);
        }
 
        Double longitude = entity.getLng();
        if (longitude != null) {
            stmt.bindDouble(11, longitude);
        }
    }

    /**
     * Returns null both for a null entity and for an unsaved one, so callers need no check before
     * asking.
     */
    @Override
    public Long getKey(Visit entity) {
        if(entity != null) {
            return entity.getVisitId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getVisitId directly and so needs a non-null entity. It returns
     * false only when the id is null.
     */
    @Override
    public boolean hasKey(Visit entity) {
        return entity.getVisitId() != null;
    }

    /**
     * Returning true lets greenDAO update stored rows and refill existing Visit objects through
     * the three-argument readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is the index of this table's first column in the cursor. It is non-zero when these
     * columns follow other columns, for example in a joined query: with offset 4, DISPLAY_NAME is
     * read from cursor column 5. Each column is tested with isNull first so that SQL NULL becomes
     * null rather than a number.
     */
    @Override 
    public Visit readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order 0 to 10, which has to match the parameter order of
        // Visit's constructor.
        Visit entity = new Visit(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // thumbId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbData
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // bucketId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bucketDisplayName
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // dateModified
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mimeType
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // latitude
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10) // longitude
        );
        return entity;
    }
     
    /**
     * Fills an existing Visit in place from the same offsets as the other readEntity, and
     * overwrites every field, including with null.
     */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        entity.setVisitId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStopId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLat(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLng(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column, SQLite's rowId equals _id. Storing it in the entity lets
     * later updates and deletes find the row, and it is also returned as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(Visit entity, long rowId) {
        entity.setVisitId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column, the same column that readEntity passes to setVisitId.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
