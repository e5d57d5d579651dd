package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Item;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_WALLPAPER", rows of Item.
 */
public class LiveWallpaperDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "LIVE_WALLPAPER";

    /**
     * Properties of entity Item, one per table column.
     */
    public static class Properties {
        public final static Property PkgName = new Property(0, String.class, "name", false, "PKG_NAME");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property CreatedAt = new Property(2, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property ParentId = new Property(5, Long.class, "parentId", false, "PARENT_ID");
        public final static Property OwnerId = new Property(6, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Active = new Property(9, Boolean.class, "active", false, "ACTIVE");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property OrderTag = new Property(11, Long.class, "sortOrder", false, "ORDER_TAG");
    }


    public LiveWallpaperDao(DaoConfig config) {
        super(config);
    }

    public LiveWallpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public LiveWallpaperDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_WALLPAPER\" (" + //
                "\"PKG_NAME\" TEXT,"+ // 0: name
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 1: id
                "\"CREATED_AT\" INTEGER,"+ // 2: createdAt
                "\"LABEL\" TEXT,"+ // 3: label
                "\"NOTE\" TEXT,"+ // 4: note
                "\"PARENT_ID\" INTEGER,"+ // 5: parentId
                "\"OWNER_ID\" INTEGER,"+ // 6: ownerId
                "\"CODE\" TEXT,"+ // 7: code
                "\"TITLE\" TEXT,"+ // 8: title
                "\"ACTIVE\" INTEGER,"+ // 9: active
                "\"DESCRIPTION\" TEXT,"+ // 10: description
                "\"ORDER_TAG\" INTEGER);"); // 11: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_WALLPAPER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        stmt.clearBindings();

        String name = entity.name;
        if (name != null) {
            stmt.bindString(1, name);
        }

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long createdAt = entity.createdAt;
        if (createdAt != null) {
            stmt.bindLong(3, createdAt);
        }

        String label = entity.label;
        if (label != null) {
            stmt.bindString(4, label);
        }

        String note = entity.note;
        if (note != null) {
            stmt.bindString(5, note);
        }

        Long parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(7, ownerId);
        }

        String code = entity.code;
        if (code != null) {
            stmt.bindString(8, code);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }

        Boolean active = entity.active;
        if (active != null) {
            stmt.bindLong(10, active ? 1L : 0L);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(11, description);
        }

        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        stmt.clearBindings();

        String name = entity.name;
        if (name != null) {
            stmt.bindString(1, name);
        }

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long createdAt = entity.createdAt;
        if (createdAt != null) {
            stmt.bindLong(3, createdAt);
        }

        String label = entity.label;
        if (label != null) {
            stmt.bindString(4, label);
        }

        String note = entity.note;
        if (note != null) {
            stmt.bindString(5, note);
        }

        Long parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindLong(6, parentId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(7, ownerId);
        }

        String code = entity.code;
        if (code != null) {
            stmt.bindString(8, code);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(9, title);
        }

        Boolean active = entity.active;
        if (active != null) {
            stmt.bindLong(10, active ? 1L : 0L);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(11, description);
        }

        Long sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createdAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // parentId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // ownerId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // active
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // sortOrder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.name = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.createdAt = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.label = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.note = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.parentId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.ownerId = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
        entity.code = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.title = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.active = cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0;
        entity.description = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.sortOrder = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
     }

    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Item entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Item entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
