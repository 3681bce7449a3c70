/*
 * Keeps one row of click statistics per comic id in a local SQLite table, built on the
 * AbstractTable base. getContentValues and getData map between AnalysisClickComicCount objects and
 * rows, while getTableName, getColumns and onUpgrade supply the schema. updateClickCount,
 * resetClickCount and deleteByCommicId build WHERE clauses on commic_id through toSqlLiteral and
 * hand them to the inherited findOne, add, set and remove. One instance, created lazily over
 * CarttonDB, is shared through getInstance.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prilatia.comic.mainpage.bean.AbstractDBHelper;
import com.prilatia.comic.mainpage.bean.AbstractTable;
import com.prilatia.comic.mainpage.bean.AnalysisClickComicCount;
import com.prilatia.comic.mainpage.bean.CarttonDB;
import com.prilatia.comic.mainpage.bean.Column;

public class AnalysisClickCountTable extends AbstractTable<AnalysisClickComicCount> {
    public static final String TABLE_NAME = "analysis_clickcommiccount";
    public static final String FIELD_ID = "_id";
	public static final String FIELD_COMMIC_ID = "commic_id";
	public static final String FIELD_NUM = "num";
	public static final String FIELD_HIT = "hit";
	/**
	 * Written only inside the synchronized getInstance, so the database helper is taken once, from
	 * the first caller's context.
	 */
	public static AnalysisClickCountTable sInstance;

    private Column[] mColumn = {
			Column.makeIntegerPK(FIELD_ID, true),
			Column.makeText(FIELD_COMMIC_ID),
			Column.makeText(FIELD_NUM),
			Column.makeInteger(FIELD_HIT)
	};

    private AnalysisClickCountTable(AbstractDBHelper dbHelper){
        super(dbHelper);
    }

    /**
     * Lazily creates the shared table object; being synchronized, two threads calling at once
     * cannot each build one. The ctx of later calls is ignored.
     */
    public synchronized static AnalysisClickCountTable getInstance(Context ctx) {
        if (sInstance == null) {
			CarttonDB instance = CarttonDB.getInstance(ctx);
			AnalysisClickCountTable analysisClickCountTable = new AnalysisClickCountTable(instance);
            sInstance = analysisClickCountTable;
        }

        return sInstance;
    }

    @Override
    protected ContentValues getContentValues(AnalysisClickComicCount bookinfo) {
        ContentValues values = new ContentValues();
        values.put(FIELD_COMMIC_ID, bookinfo.getCommic_id());
		values.put(FIELD_NUM, bookinfo.getNum());
		values.put(FIELD_NUM, bookinfo.getNum());
		values.put(FIELD_HIT, bookinfo.getHit());
        return values;
    }

    @Override
    public AnalysisClickComicCount getData(Cursor cursor) {
        AnalysisClickComicCount bookinfo = new AnalysisClickComicCount();

        int columnIndex = cursor.getColumnIndex(FIELD_COMMIC_ID);
        if (columnIndex != -1) {
            bookinfo.setCommic_id(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_NUM);
        if (columnIndex != -1) {
            bookinfo.setNum(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_HIT);
        if (columnIndex != -1) {
            bookinfo.setHit(cursor.getInt(columnIndex));
        }

        return bookinfo;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected int getCreateVersion() {
        return 1;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion && oldVersion < 10) {
            db.execSQL("ALTER TABLE analysis_clickcommiccount ADD COLUMN hit INTEGER DEFAULT 0  ;");
        }
    }

    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

	/**
	 * Records one click: with no row for the id it inserts num 1 and the given hit, otherwise it
	 * writes num + 1 and the stored hit plus the given hit. E.g. a row with num 3 and hit 10,
	 * called with hit 5, becomes num 4 and hit 15.
	 */
	public void updateClickCount(Context context, String commicId, int hit) {
		AnalysisClickCountTable analysisCountTable = AnalysisClickCountTable.getInstance(context);
		AnalysisClickComicCount click = analysisCountTable.findOne(AnalysisClickCountTable.FIELD_COMMIC_ID + " = " + toSqlLiteral(commicId));
		if (click == null) {
			AnalysisClickComicCount comicCount = new AnalysisClickComicCount();
			comicCount.setCommic_id(commicId);
			comicCount.setHit(hit);
			comicCount.setNum(1);
			AnalysisClickCountTable.getInstance(context).add(comicCount);
		} else {
			// The values passed to set follow this order: num first, then hit.
			String[] setArr = {AnalysisClickCountTable.FIELD_NUM, AnalysisClickCountTable.FIELD_HIT};
			AnalysisClickCountTable.getInstance(context).set(AnalysisClickCountTable.FIELD_COMMIC_ID + " = " + toSqlLiteral(commicId), setArr, click.getNum() + 1, click.getHit() + hit);
		}
	}

	/**
	 * Removes every row whose commic_id matches, not only the first one.
	 */
	public void deleteByCommicId(Context context, String commicId) {
		AnalysisClickCountTable analysisCountTable = AnalysisClickCountTable.getInstance(context);
		analysisCountTable.remove(FIELD_COMMIC_ID + " = " + toSqlLiteral(commicId));
	}

	/**
	 * Zeros num and hit of an existing row; when no row exists nothing is created.
	 */
	public void resetClickCount(Context context, String commicId) {
		AnalysisClickCountTable analysisCountTable = AnalysisClickCountTable.getInstance(context);
		AnalysisClickComicCount click = analysisCountTable.findOne(AnalysisClickCountTable.FIELD_COMMIC_ID + " = " + toSqlLiteral(commicId));
		if (click != null) {
			String[] setArr = {AnalysisClickCountTable.FIELD_NUM, AnalysisClickCountTable.FIELD_HIT};
			AnalysisClickCountTable.getInstance(context).set(AnalysisClickCountTable.FIELD_COMMIC_ID + " = " + toSqlLiteral(commicId), setArr, 0, 0);
		}
	}

	/**
	 * Turns the id into a quoted SQL literal for splicing into WHERE clauses: O'Neil becomes
	 * 'O''Neil'. A null id becomes the bare word NULL, and since commic_id = NULL is never true in
	 * SQL, such a clause matches no row.
	 */
	private static String toSqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
}
