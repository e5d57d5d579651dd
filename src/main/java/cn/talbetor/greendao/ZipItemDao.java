/*
 * Maps FileEntry objects to rows of the ZIP_ITEM SQLite table for greenDAO. createTable and
 * dropTable manage the table. The two bindValues overloads copy eleven entity fields into
 * statement parameters 1 to 11, and the readEntity methods copy cursor columns offset+0 to
 * offset+10 back. The Properties ordinals, the column order in CREATE TABLE, the bind indexes
 * (ordinal plus one) and the cursor offsets all follow one order, so adding or moving a column
 * means changing all four together. The _id column is the key: getKey and readKey read it, and
 * updateKeyAfterInsert fills it in after an insert.
 */
package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.FileEntry;
import app.model.SqlAppender;
import app.model.SqlConcat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ZipItemDao extends AbstractDao<FileEntry, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "ZIP_ITEM";

    /**
     * Column properties of the ZIP_ITEM table.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column. Each ordinal equals the cursor
         * offset readEntity uses and is one less than the bind index bindValues uses; for example,
         * Size is ordinal 4, offset 4, parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property DataTime = new Property(2, String.class, "dataTime", false, "DATA_TIME");
        public final static Property ParentDir = new Property(3, String.class, "parentDir", false, "PARENT_DIR");
        public final static Property Size = new Property(4, Long.class, "size", false, "SIZE");
        public final static Property Compressed = new Property(5,Long.class,"compressed",false,"COMPRESSED");
        public final static Property IsDir = new Property(6, Boolean.class, "isDir", false, "IS_DIR");
        public final static Property IsReadOnly = new Property(7, Boolean.class, "isReadOnly", false, "IS_READ_ONLY");
        public final static Property IsHidden = new Property(8, Boolean.class, "isHidden", false, "IS_HIDDEN");
        public final static Property IsSystem = new Property(9, Boolean.class, "isSystem", false, "IS_SYSTEM");
        public final static Property PathIndex = new Property(10,Long.class, "pathIndex", false, "PATH_INDEX");
    }


    public ZipItemDao(DaoConfig config) {
        // Attaches no session, unlike the other two constructors.
        super(config, null);
    }

    public ZipItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ZIP_ITEM" (...),
        // so SQLite accepts it when the table already exists; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. The four flags are INTEGER columns holding 1 or 0,
        // and AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows.
        SqlConcat.concatStatement("CREATE TABLE ", constraint,"\"ZIP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"DATA_TIME\" TEXT," + // 2: dataTime
                "\"PARENT_DIR\" TEXT," + // 3: parentDir
                "\"SIZE\" INTEGER," + // 4: size
                "\"COMPRESSED\" INTEGER," + // 5: compressed
                "\"IS_DIR\" INTEGER," + // 6: isDir
                "\"IS_READ_ONLY\" INTEGER," + // 7: isReadOnly
                "\"IS_HIDDEN\" INTEGER," + // 8: isHidden
                "\"IS_SYSTEM\" INTEGER," + // 9: isSystem
                "\"PATH_INDEX\" INTEGER);", db); // 10: pathIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error.
        SqlAppender.appendStatement(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"ZIP_ITEM\"", db);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FileEntry entity) {
        // The statement is reused between entities, and null fields are skipped below. Clearing
        // first makes those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        // A null record id leaves parameter 1 NULL, so on insert SQLite assigns a new _id.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // FileEntry names differ from the columns. Title goes to PATH, author to DATA_TIME, path
        // to PARENT_DIR, position to COMPRESSED, enabled to IS_DIR, visible to IS_READ_ONLY,
        // checked to IS_HIDDEN, locked to IS_SYSTEM and time to PATH_INDEX.
        String path = entity.getTitle();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String dataTime = entity.getAuthor();
        if (dataTime != null) {
            stmt.bindString(3, dataTime);
        }

        String parentDir = entity.getPath();
        if (parentDir != null) {
            stmt.bindString(4, parentDir);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }
        Long compressed = entity.getPosition();
        if(compressed != null){
            stmt.bindLong(6,compressed);
        }

        Boolean isDir = entity.getEnabled();
        if (isDir != null) {
            // A true flag binds 1 and a false flag binds 0; a null flag stays NULL.
            stmt.bindLong(7, isDir ? 1L: 0L);
        }

        Boolean isReadOnly = entity.getVisible();
        if (isReadOnly != null) {
            stmt.bindLong(8, isReadOnly ? 1L: 0L);
        }

        Boolean isHidden = entity.getChecked();
        if (isHidden != null) {
            stmt.bindLong(9, isHidden ? 1L: 0L);
        }

        Boolean isSystem = entity.getLocked();
        if (isSystem != null) {
            stmt.bindLong(10, isSystem ? 1L: 0L);
        }

        Long pathIndex = entity.getTime();
        if (pathIndex != null) {
            stmt.bindLong(11, pathIndex);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FileEntry entity) {
        // Uses the same field-to-parameter mapping and null handling as the SQLiteStatement
        // overload, for greenDAO's Database statement wrapper.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getTitle();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String dataTime = entity.getAuthor();
        if (dataTime != null) {
            stmt.bindString(3, dataTime);
        }

        String parentDir = entity.getPath();
        if (parentDir != null) {
            stmt.bindString(4, parentDir);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }
        Long compressed = entity.getPosition();
        if(compressed != null){
            stmt.bindLong(6,compressed);
        }

        Boolean isDir = entity.getEnabled();
        if (isDir != null) {
            stmt.bindLong(7, isDir ? 1L: 0L);
        }

        Boolean isReadOnly = entity.getVisible();
        if (isReadOnly != null) {
            stmt.bindLong(8, isReadOnly ? 1L: 0L);
        }

        Boolean isHidden = entity.getChecked();
        if (isHidden != null) {
            stmt.bindLong(9, isHidden ? 1L: 0L);
        }

        Boolean isSystem = entity.getLocked();
        if (isSystem != null) {
            stmt.bindLong(10, isSystem ? 1L: 0L);
        }

        Long pathIndex = entity.getTime();
        if (pathIndex != null) {
            stmt.bindLong(11, pathIndex);
        }
    }

    @Override
    public Long getKey(FileEntry entity) {
        // A null entity yields a null key rather than a call on null.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileEntry entity) {
        // True once a record id is set, for example after updateKeyAfterInsert has run for a new
        // row.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override
    public FileEntry readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so with offset 3 the id comes from column 3 and the
        // path index from column 13. A NULL column becomes a null constructor argument.
        FileEntry entity = new FileEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentDir
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // size
                cursor.isNull(offset + 5)?null:cursor.getLong(offset+5),
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDir
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isReadOnly
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isHidden
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSystem
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10)// pathIndex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileEntry entity, int offset) {
        // Overwrites every field of the given entity, setting null where the column is NULL, so no
        // earlier value survives the read.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPosition(cursor.isNull(offset+5)?null:cursor.getLong(offset+5));
        // Any nonzero stored flag reads back as true, and 0 reads as false.
        entity.setEnabled(cursor.isNull(offset +6) ? null : cursor.getShort(offset+6)!=0);
        entity.setVisible(cursor.isNull(offset + 7) ? null : cursor.getShort(offset +7)!=0);
        entity.setChecked(cursor.isNull(offset + 8) ? null : cursor.getShort(offset +8)!=0);
        entity.setLocked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset+9)!=0);
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset+10));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, the same column readEntity treats as the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FileEntry entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id is its value. Storing rowId lets
        // later updates and deletes on this entity find its row.
        entity.setRecordId(rowId);
        return rowId;
    }

    /**
     * Accepts the base session type, so any AbstractDaoSession subclass can be passed.
     */
    public ZipItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

}
