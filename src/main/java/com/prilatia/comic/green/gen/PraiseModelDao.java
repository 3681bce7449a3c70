/*
 * Maps PraiseModel objects to the four-column PRAISE_MODEL table, where every column is an INTEGER
 * that may be NULL. greenDAO's AbstractDao calls bindValues to fill insert and update statements,
 * and calls readEntity to build or refill objects from cursor rows at a column offset.
 * updateKeyAfterInsert gives a newly inserted object its row id. Because all four fields are Long,
 * every bind and every read is guarded by a null test.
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

import com.prilatia.comic.second.model.PraiseModel;

/**
 * DAO for table "PRAISE_MODEL".
 */
public class PraiseModelDao extends AbstractDao<PraiseModel, Long> {

    public static final String TABLENAME = "PRAISE_MODEL";

    /**
     * Properties of entity PraiseModel; used by QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        /**
         * Ordinal 2: bound at index 3 and read from cursor column offset+2.
         */
        public final static Property CommendId = new Property(2, Long.class, "commendId", false, "COMMEND_ID");
        public final static Property ContentId = new Property(3, Long.class, "contentId", false, "CONTENT_ID");
    }

    public PraiseModelDao(DaoConfig config) {
        super(config);
    }

    public PraiseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a repeat create of PRAISE_MODEL fails rather than
        // being skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRAISE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"COMMEND_ID\" INTEGER," + // 2: commendId
                "\"CONTENT_ID\" INTEGER);"); // 3: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRAISE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PraiseModel entity) {
        // The statement is reused, so clearing makes a null uid, commendId or contentId store NULL
        // instead of the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the INTEGER PRIMARY KEY column takes SQLite's next row id.
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        Long commendId = entity.getCommendId();
        if (commendId != null) {
            stmt.bindLong(3, commendId);
        }

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(4, contentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PraiseModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, the same column readEntity passes as id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PraiseModel readEntity(Cursor cursor, int offset) {
        // Each of the four columns goes through isNull, so NULL reaches the entity as null rather
        // than as a number.
        return new PraiseModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // commendId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)); // contentId
    }

    @Override
    public void readEntity(Cursor cursor, PraiseModel entity, int offset) {
        // Refills an existing object in place from the same four columns as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommendId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PraiseModel entity, long rowId) {
        // For example, inserting with a null id into a table whose largest _id is 5 typically
        // yields row id 6, which is stored here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PraiseModel entity) {
        // Null-safe: returns null for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PraiseModel entity) {
        // Throws on a null entity; a non-null id sends greenDAO's save down the update path
        // instead of insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits the key write-back into PraiseModel objects after insert.
        return true;
    }
}
