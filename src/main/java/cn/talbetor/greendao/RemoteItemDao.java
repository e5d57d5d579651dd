package cn.talbetor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.DaoSession;
import app.model.Profile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMOTE_ITEM", rows of Profile.
 */
public class RemoteItemDao extends AbstractDao<Profile, Long> {

    public static final String TABLENAME = "REMOTE_ITEM";

    /**
     * Properties of entity Profile, one per table column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "userId", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property CreatedAt = new Property(5, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Bio = new Property(6, String.class, "bio", false, "BIO");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Country = new Property(9, String.class, "country", false, "COUNTRY");
        public final static Property Zip = new Property(10, String.class, "zip", false, "ZIP");
    }


    public RemoteItemDao(DaoConfig config) {
        super(config);
    }

    public RemoteItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public RemoteItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: userId
                "\"OWNER_ID\" INTEGER,"+ // 1: ownerId
                "\"EMAIL\" TEXT,"+ // 2: email
                "\"NICKNAME\" TEXT,"+ // 3: nickname
                "\"AVATAR\" TEXT,"+ // 4: avatar
                "\"CREATED_AT\" INTEGER,"+ // 5: createdAt
                "\"BIO\" TEXT,"+ // 6: bio
                "\"PHONE\" TEXT,"+ // 7: phone
                "\"CITY\" TEXT,"+ // 8: city
                "\"COUNTRY\" TEXT,"+ // 9: country
                "\"ZIP\" TEXT);"); // 10: zip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Profile entity) {
        stmt.clearBindings();

        Long userId = entity.userId;
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(3, email);
        }

        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        Long createdAt = entity.createdAt;
        if (createdAt != null) {
            stmt.bindLong(6, createdAt);
        }

        String bio = entity.bio;
        if (bio != null) {
            stmt.bindString(7, bio);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String city = entity.city;
        if (city != null) {
            stmt.bindString(9, city);
        }

        String country = entity.country;
        if (country != null) {
            stmt.bindString(10, country);
        }

        String zip = entity.zip;
        if (zip != null) {
            stmt.bindString(11, zip);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Profile entity) {
        stmt.clearBindings();

        Long userId = entity.userId;
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }

        String email = entity.email;
        if (email != null) {
            stmt.bindString(3, email);
        }

        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        Long createdAt = entity.createdAt;
        if (createdAt != null) {
            stmt.bindLong(6, createdAt);
        }

        String bio = entity.bio;
        if (bio != null) {
            stmt.bindString(7, bio);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String city = entity.city;
        if (city != null) {
            stmt.bindString(9, city);
        }

        String country = entity.country;
        if (country != null) {
            stmt.bindString(10, country);
        }

        String zip = entity.zip;
        if (zip != null) {
            stmt.bindString(11, zip);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        Profile entity = new Profile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // country
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // zip
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        entity.userId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.ownerId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.email = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.nickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.createdAt = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.bio = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.phone = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.city = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.country = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.zip = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }

    @Override
    protected final Long updateKeyAfterInsert(Profile entity, long rowId) {
        entity.userId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Profile entity) {
        if (entity != null) {
            return entity.userId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Profile entity) {
        return entity.userId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
