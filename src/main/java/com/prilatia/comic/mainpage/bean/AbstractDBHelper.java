package com.prilatia.comic.mainpage.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper over a set of AbstractTable: creates every table from its columns, and on upgrade
 * creates the tables newer than the old version and lets the others migrate themselves.
 */
public abstract class AbstractDBHelper extends SQLiteOpenHelper {

    public AbstractDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract void onPreUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onPostUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract AbstractTable<?>[] getTables();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (AbstractTable<?> table : getTables()) {
            table.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onPreUpgrade(db, oldVersion, newVersion);
        for (AbstractTable<?> table : getTables()) {
            // a table created after oldVersion gets all its current columns at once
            if (table.getCreateVersion() > oldVersion) {
                table.createTable(db);
            } else {
                table.onUpgrade(db, oldVersion, newVersion);
            }
        }
        onPostUpgrade(db, oldVersion, newVersion);
    }
}
