/*
 * Stores typed key/value text pairs in the local_cookie SQLite table through the shared CarttonDB
 * helper. A lazily created singleton maps LocalCookie beans to rows in getContentValues and back
 * in getData, while the AbstractTable base runs the queries. Lookups, deletes and replacements all
 * select rows by the pair of type and key. Single quotes in the key are doubled so the key stays
 * one SQL string literal.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilatia.comic.mainpage.bean.AbstractDBHelper;
import com.prilatia.comic.mainpage.bean.AbstractTable;
import com.prilatia.comic.mainpage.bean.CarttonDB;
import com.prilatia.comic.mainpage.bean.Column;
import com.prilatia.comic.mainpage.bean.LocalCookie;

public class LocalCookieTable extends AbstractTable<LocalCookie> {
    public static final String TABLE_NAME = "local_cookie";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_KEY = "key";
    public static final String FIELD_VALUE = "value";

    public static LocalCookieTable sInstance;
    /**
     * Schema handed to the base class: an integer _id key followed by type, key and value;
     * getContentValues never writes _id.
     */
    private Column[] mColumn = new Column[] {
            Column.makeIntegerPK(FIELD_ID, true),
            Column.makeInteger(FIELD_TYPE),
            Column.makeText(FIELD_KEY),
            Column.makeText(FIELD_VALUE),
    };
    private LocalCookieTable(AbstractDBHelper helper) {
        super(helper);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore the
     * context and return the cached table.
     */
    public static synchronized LocalCookieTable getInstance(Context context){

        if (sInstance == null){
            AbstractDBHelper dbHelper = CarttonDB.getInstance(context);
            sInstance = new LocalCookieTable(dbHelper);
        }
        return sInstance;

    }

    @Override
    protected ContentValues getContentValues(LocalCookie data) {
        ContentValues values = new ContentValues();
        values.put(FIELD_TYPE, data.getType());
        values.put(FIELD_KEY, data.getKey());
        values.put(FIELD_VALUE, data.getValue());

        return values;
    }

    /**
     * Fills only the columns present in the cursor, since getColumnIndex returns -1 for absent
     * ones; _id is not read back into the bean.
     */
    @Override
    public LocalCookie getData(Cursor cursor) {
        LocalCookie userModel = new LocalCookie();
        int index = cursor.getColumnIndex(FIELD_TYPE);
        if (index != -1){
            userModel.setType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(FIELD_KEY);
        if (index != -1){
            userModel.setKey(cursor.getString(index));
        }

        index = cursor.getColumnIndex(FIELD_VALUE);
        if (index != -1){
            userModel.setValue(cursor.getString(index));
        }
        return userModel;
    }


    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 根据类型和键获取记录
     * @param type
     * @param key
     * @return
     */
    public LocalCookie getModelByTypeKey(int type,String key){
        // 单引号转义，避免拼接出错
        return findOne(FIELD_TYPE+" = "+ type + " AND "+FIELD_KEY+" = '"+String.valueOf(key).replace("'", "''")+"'");
    }

    /**
     * 添加纪录
     * @param type
     * @param key
     * @param txt
     */
    public long addModel(int type,String key, String txt){
        LocalCookie model = new LocalCookie();
        model.setType(type);
        model.setKey(key);
        model.setValue(txt);
        return add(model);
    }

    /**
     * Removes every row with this type and key and returns the count from remove; String.valueOf
     * turns a null key into the text null.
     */
    public int deleteByIDs(int type,String key){
        return remove(FIELD_TYPE+" = "+ type+" AND "+FIELD_KEY+" = '"+String.valueOf(key).replace("'", "''")+"'");
    }

    /**
     * Replaces a pair by deleting any existing rows and inserting a fresh one, so the row gets a
     * new _id; exceptions are printed and swallowed. Example: type 2 and key a saved with value x,
     * then with value y, leaves one row holding y.
     */
    public void updateModel(int type,String key,String value){
        try {
            if (getModelByTypeKey(type,key) != null){
                deleteByIDs(type,key);
            }
            addModel(type,key,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

    @Override
    protected int getCreateVersion() {
        return 6;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
