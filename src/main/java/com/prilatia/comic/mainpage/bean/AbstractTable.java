package com.prilatia.comic.mainpage.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of an AbstractDBHelper database. Subclasses give the name, the columns and the mapping
 * between a row and T; this class reads and writes rows. A where is a SQL condition without
 * "WHERE"; values go through ContentValues.
 */
public abstract class AbstractTable<T> {
    private final AbstractDBHelper mDBHelper;

    public AbstractTable(AbstractDBHelper dbHelper) {
        mDBHelper = dbHelper;
    }

    protected abstract ContentValues getContentValues(T data);

    public abstract T getData(Cursor cursor);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract Column[] getColumns();

    /** The database version that first had this table. */
    protected abstract int getCreateVersion();

    protected abstract String getTableName();

    void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
        Column[] columns = getColumns();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i].getDefinition());
        }
        db.execSQL(sql.append(")").toString());
    }

    public long add(T data) {
        return mDBHelper.getWritableDatabase().insert(getTableName(), null, getContentValues(data));
    }

    public int remove(String where) {
        return mDBHelper.getWritableDatabase().delete(getTableName(), where, null);
    }

    /** Sets cols[i] to values[i] in the rows matching where; returns the number of rows changed. */
    public int set(String where, String[] cols, Object... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < cols.length; i++) {
            Object value = values[i];
            if (value == null) {
                contentValues.putNull(cols[i]);
            } else if (value instanceof Integer) {
                contentValues.put(cols[i], (Integer) value);
            } else if (value instanceof Long) {
                contentValues.put(cols[i], (Long) value);
            } else {
                contentValues.put(cols[i], value.toString());
            }
        }
        return mDBHelper.getWritableDatabase().update(getTableName(), contentValues, where, null);
    }

    public int set(String col, Object value, String where) {
        return set(where, new String[]{col}, value);
    }

    public T findOne(String where) {
        List<T> list = find(where, null, null, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> find(String where, String[] whereArgs, String groupBy, String orderBy) {
        return find(where, whereArgs, groupBy, orderBy, 0);
    }

    /** A limit of 0 or less means no limit. */
    public List<T> find(String where, String[] whereArgs, String groupBy, String orderBy, int limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = mDBHelper.getReadableDatabase().query(getTableName(), null, where, whereArgs, groupBy,
                null, orderBy, limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                list.add(getData(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
