/*
 * Keeps a history of search keywords in a SQLite table, built on the AbstractTable base and the
 * CarttonDB helper. Rows go in through getContentValues and come back through getData. saveKeyWord
 * first deletes any row with the same keyword and type, then inserts a new row stamped with the
 * current time, so a repeated search moves to the top instead of appearing twice. getRecentKeyWord
 * returns the ten newest rows for one of two type groups. Callers share one instance obtained
 * through getInstance.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilatia.comic.mainpage.bean.AbstractDBHelper;
import com.prilatia.comic.mainpage.bean.AbstractTable;
import com.prilatia.comic.mainpage.bean.CarttonDB;
import com.prilatia.comic.mainpage.bean.Column;
import com.prilatia.comic.mainpage.bean.SearchKeyWord;
import com.prilatia.comic.mainpage.utils.DateHelper;

import java.util.List;

/**
 * 搜索关键词缓存
 */
public class SearchKeyWordTable extends AbstractTable<SearchKeyWord> {

    public static final String TABLE_NAME = "searchkeyword";
    public static final String FIELD_ID = "_id";
    public static final String FIELD_KEYWORD = "keyword";
    public static final String FIELD_SEARCHTIME = "searchTime";
    public static final String FIELD_TYPE = "type";

    /**
     * Four columns: the integer primary key _id, keyword and searchTime as TEXT, and type as
     * INTEGER. getContentValues never fills _id.
     */
    private Column[] mColumn = {
            Column.makeIntegerPK(FIELD_ID, true),
            Column.makeText(FIELD_KEYWORD),
            Column.makeText(FIELD_SEARCHTIME),
            Column.makeInteger(FIELD_TYPE)
    };

    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    public static SearchKeyWordTable sInstance;

    /**
     * Synchronized, so two threads that call this first at the same moment still build only one
     * table object.
     */
    public static synchronized SearchKeyWordTable getInstance(Context context) {
        if (sInstance == null) {
            CarttonDB instance = CarttonDB.getInstance(context);
            sInstance = new SearchKeyWordTable(instance);
        }
        return sInstance;
    }

    private SearchKeyWordTable(AbstractDBHelper mDBHelper) {
        super(mDBHelper);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

    @Override
    protected ContentValues getContentValues(SearchKeyWord data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FIELD_KEYWORD, data.getKeyword());
        contentValues.put(FIELD_SEARCHTIME, data.getSearchTime());
        contentValues.put(FIELD_TYPE, data.getType());
        return contentValues;
    }

    @Override
    protected int getCreateVersion() {
        return 1;
    }

    @Override
    public SearchKeyWord getData(Cursor cursor) {
        SearchKeyWord td = new SearchKeyWord();
        int nameId = cursor.getColumnIndex(FIELD_KEYWORD);
        if (nameId != -1) {
            td.setKeyword(cursor.getString(nameId));
        }

        nameId = cursor.getColumnIndex(FIELD_SEARCHTIME);
        if (nameId != -1) {
            td.setSearchTime(cursor.getString(nameId));
        }

        nameId = cursor.getColumnIndex(FIELD_TYPE);
        if (nameId != -1) {
            td.setType(cursor.getInt(nameId));
        }

        return td;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 6 get the type column added with DEFAULT 0. For example, 3
        // to 7 runs the ALTER once, and 6 to 7 runs nothing. Upgraded rows end up with type 0,
        // which the type-0 branch of getRecentKeyWord matches.
        if (newVersion > oldVersion) {
            if (oldVersion < 6) {
                StringBuilder builder = new StringBuilder();
                builder.append(" ALTER TABLE ");
                builder.append(getTableName());
                builder.append(" ADD COLUMN ");
                builder.append(FIELD_TYPE);
                builder.append(" INTEGER");
                builder.append(" DEFAULT 0");
                builder.append(" ; ");
                db.execSQL(builder.toString());
            }
        }
    }

    /**
     * 搜索关键词缓存
     */
    public void saveKeyWord(String keyword, int type) {
        Log.e("sss", keyword + "..." + type);
        SearchKeyWord mSearchKey = new SearchKeyWord();
        mSearchKey.setKeyword(keyword);
        mSearchKey.setType(type);
        mSearchKey.setSearchTime(DateHelper.getSecondTime());
        // single quotes are doubled so the keyword stays inside the SQL literal
        String escaped = keyword == null ? null : keyword.replace("'", "''");
        // Example: keyword O'Neil with type 2 gives keyword = 'O''Neil' AND type = 2.
        String where = FIELD_KEYWORD + " = " + "'" + escaped + "'" + " AND " + FIELD_TYPE + " = " + type;
        // Removing before adding keeps one row per keyword and type pair, carrying the latest
        // time.
        remove(where);
        add(mSearchKey);
    }

    public List<SearchKeyWord> getRecentKeyWord(int type) {
        String WHERE;
        // An argument of 0 matches every row whose type is not 1. Any other argument matches type
        // 1 only, so getRecentKeyWord(2) also returns the type 1 rows.
        if (type == 0) {
            WHERE = " type != 1";
        } else {
            WHERE = " type == 1";
        }
        // searchTime is stored as TEXT, so DESC orders by string comparison of whatever
        // DateHelper.getSecondTime produced.
        String ORDERBY = FIELD_SEARCHTIME + " DESC ";
        int limit = 10;
        return find(WHERE, null, null, ORDERBY, limit);
    }
}
