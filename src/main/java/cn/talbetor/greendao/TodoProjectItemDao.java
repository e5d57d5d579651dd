package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Member;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TODO_PROJECT_ITEM", rows of Member.
 */
public class TodoProjectItemDao extends AbstractDao<Member, Long> {

    public static final String TABLENAME = "TODO_PROJECT_ITEM";

    /**
     * Properties of entity Member, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "memberId", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
    }


    public TodoProjectItemDao(DaoConfig config) {
        super(config);
    }

    public TodoProjectItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public TodoProjectItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_PROJECT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: memberId
                "\"GROUP_ID\" INTEGER,"+ // 1: groupId
                "\"FIRST_NAME\" TEXT,"+ // 2: firstName
                "\"LAST_NAME\" TEXT);"); // 3: lastName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_PROJECT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        stmt.clearBindings();

        Long memberId = entity.memberId;
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }

        Long groupId = entity.groupId;
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        stmt.clearBindings();

        Long memberId = entity.memberId;
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }

        Long groupId = entity.groupId;
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        String firstName = entity.firstName;
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.lastName;
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Member readEntity(Cursor cursor, int offset) {
        Member entity = new Member( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // memberId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lastName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        entity.memberId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.groupId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.firstName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.lastName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
     }

    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        entity.memberId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Member entity) {
        if (entity != null) {
            return entity.memberId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Member entity) {
        return entity.memberId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
