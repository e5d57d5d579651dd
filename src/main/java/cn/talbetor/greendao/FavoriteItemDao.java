/*
 * Maps FavoriteItem objects to rows of the FAVORITE_ITEM SQLite table through greenDAO's
 * AbstractDao. Properties gives each of the eleven columns a fixed ordinal. createTable declares
 * the columns in that order, both bindValues overloads write fields to statement parameters at
 * ordinal+1, and both readEntity methods read them from cursor column offset+ordinal. greenDAO
 * drives these callbacks: it binds values on insert or update, passes the generated row id to
 * updateKeyAfterInsert, and builds or refreshes entities from query cursors, so column order must
 * stay identical in every one of these places.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import app.model.SqlAppender;
import app.model.SqlConcat;
import app.model.DaoSession;
import app.model.FavoriteItem;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;

/**
 * The key type is Long because the key lives in the _id column, which is also read back as a
 * nullable Long.
 */
public class FavoriteItemDao extends AbstractDao<FavoriteItem, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "FAVORITE_ITEM";

    /**
     * Properties of entity FavoriteItem.<br/>
     * Maps each field to its column name.
     */
    public static class Properties {
        /**
         * Only this property is flagged as primary key; ordinal 0 means bind parameter 1 and
         * cursor column offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property SortTag = new Property(3, Long.class, "sortTag", false, "SORT_TAG");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
        public final static Property MimeType = new Property(8, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property SubPath = new Property(9, String.class, "subPath", false, "SUB_PATH");
        /**
         * Last ordinal, 10, pairs with bind parameter 11 and cursor column offset+10.
         */
        public final static Property Color = new Property(10, String.class, "color", false, "COLOR");
    }


    public FavoriteItemDao(DaoConfig config) {
        // No session is passed here, so the DAO runs without one.
        super(config, null);
    }

    public FavoriteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public FavoriteItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name that follows it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in Property ordinal order. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, a row inserted with a NULL id gets a fresh id from SQLite. DATE is
        // INTEGER because dates are stored as epoch milliseconds.
        SqlConcat.concatStatement("CREATE TABLE ", constraint, "\"FAVORITE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"DATE\" INTEGER," + // 2: date
                "\"SORT_TAG\" INTEGER," + // 3: sortTag
                "\"TITLE\" TEXT," + // 4: title
                "\"CONTENT\" TEXT," + // 5: content
                "\"REMARK\" TEXT," + // 6: remark
                "\"LOCATION\" TEXT," + // 7: location
                "\"MIME_TYPE\" TEXT," + // 8: mimeType
                "\"SUB_PATH\" TEXT," + // 9: subPath
                "\"COLOR\" TEXT);", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the pieces give DROP TABLE "FAVORITE_ITEM", and with true they give
        // DROP TABLE IF EXISTS "FAVORITE_ITEM".
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"FAVORITE_ITEM\"", db);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write values back into an existing FavoriteItem, which
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, FavoriteItem entity) {
        // Null fields are skipped below rather than bound, so clearing first resets every
        // parameter to NULL. Without it a reused statement would keep the previous entity's values
        // in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Pairing is by position: column TYPE, parameter 2, takes getName, and readEntity writes
        // that column back through setName.
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }

        Date date = entity.getDateModified();
        if (date != null) {
            // Stored as milliseconds since the epoch. readEntity rebuilds it with new Date(long),
            // so a getTime of 1000 reads back as an equal Date.
            stmt.bindLong(3, date.getTime());
        }
 
        // SORT_TAG, parameter 4, holds getSize; each following getter fills the next column in
        // ordinal order.
        Long sortTag = entity.getSize();
        if (sortTag != null) {
            stmt.bindLong(4, sortTag);
        }

        String title = entity.getParentPath();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String content = entity.getPath();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String remark = entity.getTitle();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String location = entity.getDocumentId();
        if (location != null) {
            stmt.bindString(8, location);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }

        String subPath = entity.getAuthority();
        if (subPath != null) {
            stmt.bindString(10, subPath);
        }

        String color = entity.getRootId();
        if (color != null) {
            // Parameter 11 is the COLOR column, ordinal 10 plus one.
            stmt.bindString(11, color);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload but for greenDAO's Database wrapper. Both must
     * change together, or rows would differ depending on which statement type greenDAO uses.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, FavoriteItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }

        Date date = entity.getDateModified();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        Long sortTag = entity.getSize();
        if (sortTag != null) {
            stmt.bindLong(4, sortTag);
        }

        String title = entity.getParentPath();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String content = entity.getPath();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String remark = entity.getTitle();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String location = entity.getDocumentId();
        if (location != null) {
            stmt.bindString(8, location);
        }

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(9, mimeType);
        }

        String subPath = entity.getAuthority();
        if (subPath != null) {
            stmt.bindString(10, subPath);
        }

        String color = entity.getRootId();
        if (color != null) {
            stmt.bindString(11, color);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavoriteItem entity) {
        // Unlike getKey, the entity must be non-null here. The result is true only once an id is
        // set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }
    
    /** @inheritdoc */
    @Override
    public FavoriteItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, read relative to offset. With offset 3 the id
        // comes from cursor column 3 and color from column 13. Each NULL column becomes a null
        // argument.
        FavoriteItem entity = new FavoriteItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sortTag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // location
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mimeType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // subPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteItem entity, int offset) {
        // Refreshes an existing instance in place, using the same column order and setter pairing
        // as bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL DATE clears the field; otherwise the stored milliseconds become a new Date.
        entity.setDateModified(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setParentPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDocumentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMimeType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthority(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRootId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FavoriteItem entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. It is stored on the entity so later
        // hasKey and getKey calls see it, and it is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at offset+0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
