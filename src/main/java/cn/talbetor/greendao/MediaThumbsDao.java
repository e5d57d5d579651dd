/*
 * Keeps binary thumbnails in the MEDIA_THUMBS table, keyed by a text path and mapped to Attachment
 * objects. AbstractDao is extended raw, so entities and keys arrive as Object. The overrides cast
 * them to Attachment and forward to typed methods that do the binding and reading. The key is the
 * PATH string rather than a generated row id, so an Attachment needs a file name before it is
 * inserted, and updateKeyAfterInsert only returns that name.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MEDIA_THUMBS".
*/
public class MediaThumbsDao extends AbstractDao {

    public static final String TABLENAME = "MEDIA_THUMBS";

    /**
     * Properties of entity Attachment.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * PATH is both the key and a String, so keys here are file names rather than numbers.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        /**
         * Thumbnail bytes are stored as they are in a BLOB column.
         */
        public final static Property Thumb = new Property(1, byte[].class, "thumb", false, "THUMB");
        public final static Property Modified = new Property(2, Long.class, "modified", false, "MODIFIED");
    }

    public MediaThumbsDao(DaoConfig config) {
        super(config, null);
    }
    
    public MediaThumbsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public MediaThumbsDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No generated id exists here. PATH is TEXT PRIMARY KEY NOT NULL, so a plain insert with a
        // path that is already stored fails on the primary key constraint.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"MEDIA_THUMBS\" (" +
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: path
                "\"THUMB\" BLOB," + // 1: thumb
                "\"MODIFIED\" INTEGER);", db); // 2: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"MEDIA_THUMBS\"", db);
    }

    // The superclass is used raw, so these overrides cast and forward to the typed methods below.
    @Override
    public void bindValues(SQLiteStatement stmt, Object entity) {
        // A non-Attachment argument throws ClassCastException at this cast.
        bindValues(stmt, (Attachment) entity);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (Attachment) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((Attachment) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((Attachment) entity);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Attachment) entity, offset);
    }

    /**
     * rowId is ignored. The key is the path, which the entity already holds, so nothing is written
     * back.
     */
    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        return ((Attachment) entity).getFileName();
    }

    public final void bindValues(SQLiteStatement stmt, Attachment entity) {
        // Clears values left from an earlier use of the statement, so a null field is stored as
        // NULL.
        stmt.clearBindings();
 
        String path = entity.getFileName();
        if (path != null) {
            // When getFileName is null, PATH stays NULL and the NOT NULL constraint rejects the
            // row.
            stmt.bindString(1, path);
        }
 
        byte[] thumb = entity.getData();
        if (thumb != null) {
            stmt.bindBlob(2, thumb);
        }
 
        // Parameter 3 is MODIFIED, taken from getSize. The null check avoids unboxing a null Long.
        Long modified = entity.getSize();
        if (modified != null) {
            stmt.bindLong(3, modified);
        }
    }

    public final void bindValues(DatabaseStatement stmt, Attachment entity) {
        stmt.clearBindings();
 
        String path = entity.getFileName();
        if (path != null) {
            stmt.bindString(1, path);
        }
 
        byte[] thumb = entity.getData();
        if (thumb != null) {
            stmt.bindBlob(2, thumb);
        }
 
        Long modified = entity.getSize();
        if (modified != null) {
            stmt.bindLong(3, modified);
        }
    }

    /**
     * Null-safe: returns null for a null entity. hasKey below needs a non-null entity.
     */
    public String getKey(Attachment entity) {
        if(entity != null) {
            return entity.getFileName();
        } else {
            return null;
        }
    }

    public boolean hasKey(Attachment entity) {
        return entity.getFileName() != null;
    }

    /**
     * Returning true allows stored rows to be updated and existing Attachment objects to be
     * refilled from a cursor.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Needs no Object bridge: the covariant return type Attachment already overrides the raw
     * superclass method that returns Object.
     */
    @Override 
    public Attachment readEntity(Cursor cursor, int offset) {
        Attachment entity = new Attachment(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // thumb
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // modified
        );
        return entity;
    }
     
    /**
     * Reached through the Object override above. It sets all three fields, including null for NULL
     * columns.
     */
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        entity.setFileName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Returns the same value as the Object override of updateKeyAfterInsert, which does not call
     * it.
     */
    public final String updateKeyAfterInsertTyped(Attachment entity, long rowId) {
        return entity.getFileName();
    }
        
    /**
     * Returns String, allowed because the raw superclass declares Object. The result is null only
     * when PATH is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
}
