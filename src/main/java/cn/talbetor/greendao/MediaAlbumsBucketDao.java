/*
 * Stores Session2 objects in the MEDIA_ALBUMS_BUCKET table for greenDAO. AbstractDao calls
 * bindValues to turn an entity into statement parameters and readEntity to turn a cursor row back
 * into an entity. The column positions in Properties, the CREATE TABLE text, the bind indexes
 * (position plus one) and the cursor offsets (offset plus position) all line up, so a column
 * change has to touch each of them. The key is _id: it is read through getSessionId and filled
 * after an insert by updateKeyAfterInsert through setSessionId.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.Session2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA_ALBUMS_BUCKET".
*/
public class MediaAlbumsBucketDao extends AbstractDao<Session2, Long> {

    /**
     * This name has to match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MEDIA_ALBUMS_BUCKET";

    /**
     * Properties of entity Session2.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, the _id primary key. It is a Long so that a Session2 not yet inserted can
         * carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BucketCoverMiniThumbMagic = new Property(1, Long.class, "bucketCoverMiniThumbMagic", false, "BUCKET_COVER_MINI_THUMB_MAGIC");
        public final static Property BucketCoverId = new Property(2, Long.class, "bucketCoverId", false, "BUCKET_COVER_ID");
        public final static Property BucketCoverData = new Property(3, String.class, "bucketCoverData", false, "BUCKET_COVER_DATA");
        public final static Property BucketDisplayName = new Property(4, String.class, "bucketDisplayName", false, "BUCKET_DISPLAY_NAME");
        public final static Property BucketDateModified = new Property(5, Long.class, "bucketDateModified", false, "BUCKET_DATE_MODIFIED");
        /**
         * IMAGES_COUNT is the last column, at ordinal 6. It is bound as parameter 7 and read at
         * offset + 6.
         */
        public final static Property ImagesCount = new Property(6, Long.class, "imagesCount", false, "IMAGES_COUNT");
    }


    /**
     * Hands AbstractDao a null session, so the DAO can be used on its own.
     */
    public MediaAlbumsBucketDao(DaoConfig config) {
        super(config, null);
    }
    
    public MediaAlbumsBucketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Accepts the general AbstractDaoSession type in addition to DaoSession.
     */
    public MediaAlbumsBucketDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Either "IF NOT EXISTS " or empty, placed between "CREATE TABLE " and the table
        // definition. With it, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows when it assigns a
        // key to an insert that left _id NULL.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"MEDIA_ALBUMS_BUCKET\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUCKET_COVER_MINI_THUMB_MAGIC\" INTEGER," + // 1: bucketCoverMiniThumbMagic
                "\"BUCKET_COVER_ID\" INTEGER," + // 2: bucketCoverId
                "\"BUCKET_COVER_DATA\" TEXT," + // 3: bucketCoverData
                "\"BUCKET_DISPLAY_NAME\" TEXT," + // 4: bucketDisplayName
                "\"BUCKET_DATE_MODIFIED\" INTEGER," + // 5: bucketDateModified
                "\"IMAGES_COUNT\" INTEGER);", db); // 6: imagesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether IF EXISTS appears, which makes dropping a missing table
        // harmless.
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"MEDIA_ALBUMS_BUCKET\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Session2 entity) {
        // Resets all seven parameters to NULL, because a reused statement otherwise keeps values
        // from the last entity whose fields are null now.
        stmt.clearBindings();
 
        Long id = entity.getSessionId();
        if (id != null) {
            // If getSessionId is null, _id stays NULL and SQLite generates the key during the
            // insert.
            stmt.bindLong(1, id);
        }
 
        // Parameter 2 is BUCKET_COVER_MINI_THUMB_MAGIC at ordinal 1, filled from getUserId. The
        // getter for each parameter is fixed here and has to match readEntity's setters.
        Long bucketCoverMiniThumbMagic = entity.getUserId();
        if (bucketCoverMiniThumbMagic != null) {
            stmt.bindLong(2, bucketCoverMiniThumbMagic);
        }
 
        Long bucketCoverId = entity.getDeviceId();
        if (bucketCoverId != null) {
            stmt.bindLong(3, bucketCoverId);
        }
 
        String bucketCoverData = entity.getToken();
        if (bucketCoverData != null) {
            stmt.bindString(4, bucketCoverData);
        }
 
        String bucketDisplayName = entity.getName();
        if (bucketDisplayName != null) {
            stmt.bindString(5, bucketDisplayName);
        }
 
        Long bucketDateModified = entity.getStartedAt();
        if (bucketDateModified != null) {
            stmt.bindLong(6, bucketDateModified);
        }
 
        Long imagesCount = entity.getEndedAt();
        if (imagesCount != null) {
            stmt.bindLong(7, imagesCount);
        }
    }

    /**
     * A copy of the mapping above for greenDAO's DatabaseStatement. Any edit to one bindValues has
     * to be repeated in the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Session2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getSessionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bucketCoverMiniThumbMagic = entity.getUserId();
        if (bucketCoverMiniThumbMagic != null) {
            stmt.bindLong(2, bucketCoverMiniThumbMagic);
        }
 
        Long bucketCoverId = entity.getDeviceId();
        if (bucketCoverId != null) {
            stmt.bindLong(3, bucketCoverId);
        }
 
        String bucketCoverData = entity.getToken();
        if (bucketCoverData != null) {
            stmt.bindString(4, bucketCoverData);
        }
 
        String bucketDisplayName = entity.getName();
        if (bucketDisplayName != null) {
            stmt.bindString(5, bucketDisplayName);
        }
 
        Long bucketDateModified = entity.getStartedAt();
        if (bucketDateModified != null) {
            stmt.bindLong(6, bucketDateModified);
        }
 
        Long imagesCount = entity.getEndedAt();
        if (imagesCount != null) {
            stmt.bindLong(7, imagesCount);
        }
    }

    /**
     * Returns null for a null entity as well as for an entity without an id.
     */
    @Override
    public Long getKey(Session2 entity) {
        if(entity != null) {
            return entity.getSessionId();
        } else {
            return null;
        }
    }

    /**
     * Calls getSessionId on the argument directly, so entity must not be null. It returns true
     * once an id is set.
     */
    @Override
    public boolean hasKey(Session2 entity) {
        return entity.getSessionId() != null;
    }

    /**
     * Returning true allows updates of stored rows and in-place refreshing through the
     * three-argument readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Columns are read starting at offset, so this table's columns can sit after others in a
     * cursor. For example, with offset 3, IMAGES_COUNT is at column 9. isNull is checked before
     * each getter so NULL stays null.
     */
    @Override 
    public Session2 readEntity(Cursor cursor, int offset) {
        Session2 entity = new Session2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bucketCoverMiniThumbMagic
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // bucketCoverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bucketCoverData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bucketDisplayName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // bucketDateModified
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // imagesCount
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Session2 from the row, including setting fields to
     * null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Session2 entity, int offset) {
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartedAt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndedAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /**
     * After an insert, rowId is the new _id. Writing it through setSessionId links the object to
     * its row, and the value is returned as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(Session2 entity, long rowId) {
        entity.setSessionId(rowId);
        return rowId;
    }
    
    /**
     * Reads the key alone at offset + 0, matching the column that readEntity passes to
     * setSessionId.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
