/*
 * Maps SearchKeyWord objects to rows of the SEARCH_KEY_WORD table through greenDAO's AbstractDao,
 * keyed by a Long id. One column order ties it all together: the Properties ordinals, the cursor
 * offsets and the 1-based bind indexes all use id, keyword, searchTime, type in that order. On
 * insert the base class calls bindValues and then updateKeyAfterInsert to copy the new row id into
 * the entity. Reads go through readKey and the two readEntity methods. The static createTable and
 * dropTable need only a Database, so they can run before any DAO instance exists.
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

import com.prilatia.comic.mainpage.bean.SearchKeyWord;

/**
 * DAO for table "SEARCH_KEY_WORD".
 */
public class SearchKeyWordDao extends AbstractDao<SearchKeyWord, Long> {

    public static final String TABLENAME = "SEARCH_KEY_WORD";

    /**
     * Properties of entity SearchKeyWord; used by QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used in readEntity, and the ordinal plus one is the
         * bind index in bindValues; _id is the only primary-key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property SearchTime = new Property(2, String.class, "searchTime", false, "SEARCH_TIME");
        /**
         * Declared as primitive int, so it has no null case and matches the NOT NULL TYPE column.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public SearchKeyWordDao(DaoConfig config) {
        super(config);
    }

    public SearchKeyWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid and assigns one when an
        // insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEY_WORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"SEARCH_TIME\" TEXT," + // 2: searchTime
                "\"TYPE\" INTEGER NOT NULL);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEY_WORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKeyWord entity) {
        // The statement is reused across entities, so this clearing is what makes a skipped null
        // field below go in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        String searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindString(3, searchTime);
        }

        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchKeyWord entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchKeyWord readEntity(Cursor cursor, int offset) {
        // offset lets the same mapping read columns that start partway into a wider row; a plain
        // query on this table uses offset 0.
        return new SearchKeyWord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchTime
            cursor.getInt(offset + 3)); // type
    }

    @Override
    public void readEntity(Cursor cursor, SearchKeyWord entity, int offset) {
        // Refills an existing entity from the same columns instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchKeyWord entity, long rowId) {
        // rowId is what SQLite returned for the insert, and since _id is the rowid it equals the
        // stored id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchKeyWord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchKeyWord entity) {
        // False for an entity whose id is still null, such as one that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into the entity, as updateKeyAfterInsert and
        // the in-place readEntity do.
        return true;
    }
}
