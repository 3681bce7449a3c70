/*
 * Reuses every ReadHistoryTable column, mapping and query on a separate table,
 * readhistory_remotable, with create version 13 and its own lazily built singleton.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.Context;

import com.prilatia.comic.mainpage.bean.AbstractDBHelper;
import com.prilatia.comic.mainpage.bean.CarttonDB;

public class ReadHistoryTableRemotable extends ReadHistoryTable {
    public static ReadHistoryTableRemotable sInstance;
    @Override
    protected int getCreateVersion() {
        return 13;
    }

    private ReadHistoryTableRemotable(AbstractDBHelper helper) {
        super(helper);
    }

    /**
     * This sInstance hides the parent's, so this method and ReadHistoryTable.getInstance keep two
     * separate objects.
     */
    public static  synchronized ReadHistoryTable getInstance(Context context){

        if (sInstance == null){
            AbstractDBHelper dbHelper = CarttonDB.getInstance(context);
            sInstance = new ReadHistoryTableRemotable(dbHelper);
        }
        return sInstance;

    }

    @Override
    protected String getTableName() {
        return "readhistory_remotable";
    }
}
