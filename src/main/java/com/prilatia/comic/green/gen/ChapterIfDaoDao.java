/*
 * Maps ChapterIfDao objects to a three-column SQLite table: an INTEGER key in "_id", a nullable
 * integer user id and a nullable text keyword. greenDAO's AbstractDao calls bindValues to fill
 * insert and update statements, and calls readKey and readEntity to turn cursor rows back into
 * objects. It calls updateKeyAfterInsert to copy the new row id onto the entity. Property ordinal
 * n is bind index n+1 and cursor column offset+n, so all three must change together.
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

import com.prilatia.comic.mainpage.model.ChapterIfDao;

/**
 * DAO for table "CHAPTER_IF_DAO".
 */
public class ChapterIfDaoDao extends AbstractDao<ChapterIfDao, Long> {

    /**
     * Must stay equal to the table literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_IF_DAO";

    /**
     * Properties of entity ChapterIfDao; used by QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Keyword = new Property(2, String.class, "keyword", false, "KEYWORD");
    }

    public ChapterIfDaoDao(DaoConfig config) {
        super(config);
    }

    public ChapterIfDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_IF_DAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"KEYWORD\" TEXT);"); // 2: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_IF_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterIfDao entity) {
        // greenDAO reuses the compiled statement, so clearing is what makes a skipped null field
        // store NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and because "_id" is INTEGER PRIMARY KEY, SQLite
        // assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterIfDao entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0; for example, offset 3 in a wider cursor takes the key from
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChapterIfDao readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL reaches the entity as null rather
        // than as a number or text.
        return new ChapterIfDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // keyword
    }

    @Override
    public void readEntity(Cursor cursor, ChapterIfDao entity, int offset) {
        // Refills an existing object in place from the same columns, as greenDAO does when
        // reloading an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKeyword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChapterIfDao entity, long rowId) {
        // For example, an insert with a null id stored as row 7 sets id to 7, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChapterIfDao entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChapterIfDao entity) {
        // Unlike getKey, this dereferences entity, so null throws; a non-null id makes greenDAO's
        // save update instead of insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO the entity object may be written to, which the key write-back after
        // insert depends on.
        return true;
    }
}
