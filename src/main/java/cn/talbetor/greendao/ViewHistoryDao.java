package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_HISTORY", rows of Contact.
 */
public class ViewHistoryDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "VIEW_HISTORY";

    /**
     * Properties of entity Contact, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "contactId", true, "_id");
        public final static Property Title = new Property(1, String.class, "firstName", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "lastName", false, "URL");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Subscribed = new Property(4, Boolean.class, "subscribed", false, "SUBSCRIBED");
        public final static Property Time = new Property(5, Long.class, "ownerId", false, "TIME");
    }


    public ViewHistoryDao(DaoConfig config) {
        super(config);
    }

    public ViewHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public ViewHistoryDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: contactId
                "\"TITLE\" TEXT,"+ // 1: firstName
                "\"URL\" TEXT,"+ // 2: lastName
                "\"EMAIL\" TEXT,"+ // 3: email
                "\"SUBSCRIBED\" INTEGER,"+ // 4: subscribed
                "\"TIME\" INTEGER);"); // 5: ownerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        stmt.clearBindings();

        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(1, contactId);
        }

        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(4, email);
        }

        Boolean subscribed = entity.subscribed;
        if (subscribed != null) {
            stmt.bindLong(5, subscribed ? 1L : 0L);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(6, ownerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();

        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(1, contactId);
        }

        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(4, email);
        }

        Boolean subscribed = entity.subscribed;
        if (subscribed != null) {
            stmt.bindLong(5, subscribed ? 1L : 0L);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(6, ownerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subscribed
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // ownerId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.contactId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.firstName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.lastName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.email = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.subscribed = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.ownerId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
     }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        entity.contactId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        if (entity != null) {
            return entity.contactId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.contactId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
