/*
 * Maps LoginModel objects to the eleven-column LOGIN_MODEL table and back for greenDAO's
 * AbstractDao. Ten columns hold nullable Long or String fields. gender is a primitive int stored
 * as INTEGER NOT NULL, so it is always bound and always read without a null check. bindValues
 * fills insert and update statements in property order, and the readEntity forms build or refill
 * an entity from a cursor row starting at a given column offset. The key methods tie "_id" to the
 * entity's id after an insert and when save chooses between insert and update.
 */
package com.prilatia.comic.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prilatia.comic.mainpage.bean.LoginModel;

/**
 * DAO for table "LOGIN_MODEL".
 */
public class LoginModelDao extends AbstractDao<LoginModel, Long> {

    /**
     * Must stay equal to the table literal in createTable and dropTable.
     */
    public static final String TABLENAME = "LOGIN_MODEL";

    /**
     * Properties of entity LoginModel; used by QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key column "_id"; each bind uses
         * ordinal+1 and each read uses offset+ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Remember_token = new Property(4, String.class, "remember_token", false, "REMEMBER_TOKEN");
        /**
         * int.class rather than Integer.class is what makes this column NOT NULL and removes the
         * null checks for gender below.
         */
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Signature = new Property(8, String.class, "signature", false, "SIGNATURE");
        public final static Property Created_at = new Property(9, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(10, String.class, "updated_at", false, "UPDATED_AT");
    }

    public LoginModelDao(DaoConfig config) {
        super(config);
    }

    public LoginModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"PHONE\" TEXT," + // 2: phone
                "\"NAME\" TEXT," + // 3: name
                "\"REMEMBER_TOKEN\" TEXT," + // 4: remember_token
                "\"GENDER\" INTEGER NOT NULL," + // 5: gender
                "\"BIRTHDAY\" TEXT," + // 6: birthday
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"SIGNATURE\" TEXT," + // 8: signature
                "\"CREATED_AT\" TEXT," + // 9: created_at
                "\"UPDATED_AT\" TEXT);"); // 10: updated_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginModel entity) {
        // Cleared first because greenDAO reuses the compiled statement; otherwise a skipped null
        // field would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left NULL when id is null, so the INTEGER PRIMARY KEY column takes a fresh row id
            // from SQLite on insert.
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        // Bound at index 5 because its ordinal is 4; every index here follows ordinal+1, so
        // inserting a column in the middle shifts every later index.
        String remember_token = entity.getRemember_token();
        if (remember_token != null) {
            stmt.bindString(5, remember_token);
        }

        // No null check because gender is a primitive int; it is bound even when 0, which
        // satisfies NOT NULL.
        stmt.bindLong(6, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(9, signature);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(10, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(11, updated_at);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column: offset 0 gives column 0, while offset 11, after another
        // entity's eleven columns, gives column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginModel readEntity(Cursor cursor, int offset) {
        // Arguments must follow the LoginModel constructor's parameter order; a NULL text column
        // becomes a null String, not an empty one, and gender uses getInt directly, relying on NOT
        // NULL.
        return new LoginModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remember_token
            cursor.getInt(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // signature
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // updated_at
    }

    @Override
    public void readEntity(Cursor cursor, LoginModel entity, int offset) {
        // Overwrites every field of an existing object, id included, from the same columns as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemember_token(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSignature(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreated_at(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginModel entity, long rowId) {
        // Stores the row id SQLite assigned; for example, 42 after inserting with a null id, so
        // the entity now counts as having a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginModel entity) {
        // Returns null both for a null entity and for one that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LoginModel entity) {
        // Dereferences entity, so null throws; a non-null id makes greenDAO's save update instead
        // of insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to write keys back into LoginModel objects, which updateKeyAfterInsert
        // relies on.
        return true;
    }
}
