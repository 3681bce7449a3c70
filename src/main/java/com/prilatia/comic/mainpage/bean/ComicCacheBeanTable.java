/*
 * Keeps cached comic detail text in a SQLite table, one row per text comic id. getInstance lazily
 * builds one shared table object over the CarttonDB helper. The overrides give the AbstractTable
 * base the table name, the columns and the mapping between CommicCacheBean and rows.
 * saveCommicInfo and addWidhUnique delete any row with the same id before inserting and stamp
 * CURRENT_VERSION; getCommicCache reads the row back.
 */
package com.prilatia.comic.mainpage.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 漫画详情缓存数据库表
 *
 */
public class ComicCacheBeanTable extends AbstractTable<CommicCacheBean> {
    public static final String TABLE_NAME = "commic_cache";

    public static final String FIELD_ID = "_id";

    public static final String FIELD_COMMIC_ID = "commic_id";

    public static final String FIELD_COMMIC_INFO = "commic_info";

    public static final String FIELD_VERSION = "version";

    public static ComicCacheBeanTable sInstance;

    /**
     * The columns are an integer primary key _id, the text comic id, the text detail payload and
     * an integer version; onUpgrade also adds the version column to older tables.
     */
    private Column[] mColumn = new Column[]{
            Column.makeIntegerPK(FIELD_ID, true),
            Column.makeText(FIELD_COMMIC_ID),
            Column.makeText(FIELD_COMMIC_INFO),
            Column.makeInteger(FIELD_VERSION)

    };

    /**
     * Private, so instances come only from getInstance.
     */
    private ComicCacheBeanTable(AbstractDBHelper helper) {
        super(helper);
    }

    /**
     * 获取表
     *
     * @param context
     * @return 漫画详情缓存表
     */
    public static synchronized ComicCacheBeanTable getInstance(Context context) {
        // Built on the first call; because the method is synchronized, two threads cannot each
        // build one.
        if (sInstance == null) {
            CarttonDB db = CarttonDB.getInstance(context);
            sInstance = new ComicCacheBeanTable(db);
        }
        return sInstance;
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
    protected int getCreateVersion() {
        return 1;
    }

    @Override
    protected ContentValues getContentValues(CommicCacheBean data) {
        // _id is not put, so the bean never sets the row key.
        ContentValues values = new ContentValues();
        values.put(FIELD_COMMIC_ID, data.getCommic_id());
        values.put(FIELD_COMMIC_INFO, data.getCommic_info());
        values.put(FIELD_VERSION, data.getVersion());

        return values;
    }

    @Override
    public CommicCacheBean getData(Cursor cursor) {
        CommicCacheBean bean = new CommicCacheBean();
        // Each column is read only when the cursor has it, so a narrower projection leaves the
        // bean defaults, such as version 1; _id is never read.
        int IdIndex = cursor.getColumnIndex(FIELD_COMMIC_ID);
        if (IdIndex != -1) {
            bean.setCommic_id(cursor.getString(IdIndex));
        }
        int infoIndex = cursor.getColumnIndex(FIELD_COMMIC_INFO);
        if (infoIndex != -1) {
            bean.setCommic_info(cursor.getString(infoIndex));
        }
        int versionIndex = cursor.getColumnIndex(FIELD_VERSION);
        if (versionIndex != -1) {
            bean.setVersion(cursor.getInt(versionIndex));
        }
        return bean;
    }

    /**
     * 数据库升级
     *
     * @param db         数据库
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // For example, upgrading from 3 to 8 adds the column and gives old rows version 1, below
        // CURRENT_VERSION 2; from 7 or higher nothing runs.
        if (newVersion > oldVersion && oldVersion < 7) {
            // 数据库结构发生了变化
            db.execSQL(
                    "ALTER TABLE commic_cache ADD COLUMN "
                            + FIELD_VERSION + " INTEGER DEFAULT "
                            + 1 + "  ;");

        }
    }


    public void addWidhUnique(CommicCacheBean info) {

        // Removing the row with the same id before add keeps at most one row per non-null id.
        CommicCacheBean obj = findOne(commicIdWhere(info.getCommic_id()));
        if (obj != null) {

            remove(commicIdWhere(info.getCommic_id()));
        }
        // Overwrites whatever version the caller set.
        info.setVersion(CommicCacheBean.CURRENT_VERSION);
        add(info);
    }

    public CommicCacheBean getCommicCache(String commic_id) {
        return findOne(commicIdWhere(commic_id));
    }

    private static String commicIdWhere(String commic_id) {
        // A comparison with NULL is never true in SQL, so a null id matches no row: lookups find
        // nothing and saves replace nothing.
        if (commic_id == null) {
            return FIELD_COMMIC_ID + " = NULL";
        }
        // sqlEscapeString wraps the value in single quotes and doubles any inner quote; for
        // example, it's becomes 'it''s'.
        return FIELD_COMMIC_ID + " = " + DatabaseUtils.sqlEscapeString(commic_id);
    }


    /**
     * The version set here is set again inside addWidhUnique.
     */
    public void saveCommicInfo(String commic_id, String info) {
        CommicCacheBean commicCacheBean = new CommicCacheBean();
        commicCacheBean.setVersion(CommicCacheBean.CURRENT_VERSION);
        commicCacheBean.setCommic_id(commic_id);
        commicCacheBean.setCommic_info(info);
        addWidhUnique(commicCacheBean);
    }
}
