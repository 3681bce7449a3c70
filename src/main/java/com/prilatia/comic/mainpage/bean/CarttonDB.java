/*
 * Provides one shared SQLite helper for the database named "cartoon" at version 13 and lists the
 * four tables it manages. getInstance creates the instance on first call with the application
 * context. getTables then hands that stored context to each table's own getInstance.
 */
package com.prilatia.comic.mainpage.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilatia.comic.mainpage.dao.AnalysisClickCountTable;
import com.prilatia.comic.mainpage.dao.BookInfoTable;
import com.prilatia.comic.mainpage.dao.LocalCookieTable;

public class CarttonDB extends AbstractDBHelper {
	private static final String DB_NAME = "cartoon";
	private static final int DB_VERSION = 13;
	private static CarttonDB sInstance;
	private Context mContext;

	public CarttonDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private CarttonDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	public static CarttonDB getInstance(Context context) {
		if (sInstance == null)
			sInstance = new CarttonDB(context.getApplicationContext());
		return sInstance;
	}

	/**
	 * Both upgrade hooks are empty, so no extra steps run before or after an upgrade here.
	 */
	@Override
	protected void onPreUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	@Override
	protected void onPostUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	@Override
	protected AbstractTable<?>[] getTables() {
		return new AbstractTable<?>[] { UserModelTable.getInstance(mContext), LocalCookieTable.getInstance(mContext),
				AnalysisClickCountTable.getInstance(mContext), BookInfoTable.getInstance(mContext) };
	}
}
