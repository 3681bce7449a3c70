/*
 * Maps UserModel objects to rows of the user table and back, on top of AbstractTable and the
 * shared CarttonDB helper. getContentValues writes a model's fields to columns, and getData reads
 * a cursor row into a model. The query helpers pick users by the status column, with 1 for the
 * logged-in user and 0 for one logged out. getInstance creates a single instance lazily, and
 * onUpgrade adds the token column for databases older than version 11.
 */
package com.prilatia.comic.mainpage.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserModelTable extends AbstractTable<UserModel>{

    public static UserModelTable sInstance;

    /**
     * Column list for the table: an integer primary key on _id followed by five text columns,
     * including status, which getData nevertheless reads with getInt.
     */
    private Column[] mColumn = { Column.makeIntegerPK(FIELD_ID, true),Column.makeText(FIELD_UID),Column.makeText(FIELD_PHOTO),Column.makeText(FIELD_NICKNAME),Column.makeText(FIELD_STATUS),Column.makeText(FIELD_DMZJ_TOKEN) };
    public static final String TABLE_NAME = "user";// 用户表
    public static final String FIELD_ID = "_id";
    public static final String FIELD_UID = "uid";// 用户表uid
    public static final String FIELD_PHOTO = "photo";
    public static final String FIELD_NICKNAME = "nickname";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_DMZJ_TOKEN = "dmzj_token";

    private UserModelTable(AbstractDBHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Synchronized so concurrent first calls build only one table object; later calls ignore the
     * passed context and return the existing one.
     */
    public static synchronized UserModelTable getInstance(Context cxt) {
        if (sInstance == null) {
            CarttonDB dBbasic = CarttonDB.getInstance(cxt);
            sInstance = new UserModelTable(dBbasic);
        }
        return sInstance;
    }

    @Override
    protected ContentValues getContentValues(UserModel t) {
        // _id is not included, so these values never set or change the key column.
        ContentValues value = new ContentValues();
        value.put(FIELD_UID, t.getUid());
        value.put(FIELD_PHOTO, t.getPhoto());
        value.put(FIELD_NICKNAME, t.getNickname());
        value.put(FIELD_STATUS, t.getStatus());
        value.put(FIELD_DMZJ_TOKEN, t.getDmzj_token());
        return value;
    }

    @Override
    public UserModel getData(Cursor cursor) {
        UserModel userModel = new UserModel();
        // Each column is read only when the cursor has it, since getColumnIndex returns -1
        // otherwise, so a query with fewer columns leaves those model fields at their defaults.
        int nUid = cursor.getColumnIndex(FIELD_UID);
        if (nUid != -1) {
            String uid = cursor.getString(nUid);
            userModel.setUid(uid);
        }
        int nPhoto = cursor.getColumnIndex(FIELD_PHOTO);
        if (nPhoto != -1) {
            String photo = cursor.getString(nPhoto);
            userModel.setPhoto(photo);
        }
        int nNickname = cursor.getColumnIndex(FIELD_NICKNAME);
        if (nNickname != -1) {
            String nickname = cursor.getString(nNickname);
            userModel.setNickname(nickname);
        }

        int nStatus = cursor.getColumnIndex(FIELD_STATUS);
        if (nStatus != -1) {
            int nstatus = cursor.getInt(nStatus);
            userModel.setStatus(nstatus);
        }

        int nDMZJtoken = cursor.getColumnIndex(FIELD_DMZJ_TOKEN);
        if (nDMZJtoken != -1) {
            String mdmzjToken = cursor.getString(nDMZJtoken);
            userModel.setDmzj_token(mdmzjToken);
        }

        return userModel;
    }

    /**
     * 删除用户数据
     */
    public void deleteUser(String uid) {
        StringBuffer buf = new StringBuffer();
        // The uid is appended as is, with no quotes, so uid 123 gives the clause uid=123.
        buf.append(FIELD_UID).append("=").append(uid);

        remove(buf.toString());
    }

    /**
     * 查询当前已登录的用户
     */
    public UserModel getActivityUser() {
        StringBuffer buf = new StringBuffer();
        buf.append(FIELD_STATUS).append("=").append(1);

        return findOne(buf.toString());
    }

    /**
     * 查询有一个登录过 但是不在登录前的账户
     */
    public UserModel getOffLineUser() {
        StringBuffer buf = new StringBuffer();
        buf.append(FIELD_STATUS).append("=").append(0);

        return findOne(buf.toString());
    }

    /**
     * 注销当前登录的用户
     */
    public int logoutUser(Context cxt) {
        // Finds the row with status 1 and sets its status to 0 by uid, returning the count from
        // set. With no logged-in user it returns 0 and changes nothing.
        UserModel cur = getInstance(cxt).getActivityUser();
        if (cur != null) {
            return getInstance(cxt).set(FIELD_STATUS, 0,
                    FIELD_UID + "=" + cur.getUid());
        }
        return 0;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the token column only when upgrading from a version below 11: an upgrade from 10 to
        // 12 adds it, while one from 11 to 12 does nothing.
        if (newVersion > oldVersion && oldVersion < 11) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
                    + FIELD_DMZJ_TOKEN + " TEXT  " + ";"

            );
        }
    }

    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

    @Override
    protected String getTableName() {
        return UserModelTable.TABLE_NAME;
    }

    @Override
    protected int getCreateVersion() {
        return 1;
    }


}
