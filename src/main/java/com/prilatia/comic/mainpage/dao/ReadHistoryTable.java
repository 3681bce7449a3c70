/*
 * Keeps one comic reading-history row per book in the readhistory SQLite table through the shared
 * CarttonDB helper, mapping ReadHistory beans to and from rows. addRecord chooses between insert,
 * partial update and replace by comparing chapter ids, and the updatePage overloads then move the
 * saved position within a book. An online flag splits rows into groups that can be listed,
 * retagged or removed in bulk. Each text value in a WHERE clause passes through quote, which
 * doubles single quotes and writes null as NULL.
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
import com.prilatia.comic.mainpage.bean.ReadHistory;
import com.prilatia.comic.mainpage.bean.ReadHistoryImpl;
import com.prilatia.comic.mainpage.bean.ReadHistoryTableImpl;

import java.util.List;

public class ReadHistoryTable extends AbstractTable<ReadHistory> implements ReadHistoryTableImpl {
    public static final String TABLE_NAME = "readhistory";

    public static final String FIELD_ID = "_id";
    public static final String FIELD_BOOKID = "bookid";
    public static final String FIELD_READTIME = "readTime";
    public static final String FIELD_CHAPTERID = "chapterid";
    public static final String FIELD_CHAPTERNAME = "chaptername";
    public static final String FIELD_COVER = "cover";
    public static final String FIELD_LAST_UPDATE_CHAPTER_NAME = "last_update_chapter_name";
    public static final String FIELD_BOOKNAME = "bookname";
    public static final String FIELD_READPAGE = "readPage";
    public static final String FIELD_UID = "uid";
    public static final String FIELD_ONLINE = "online";

    /**
     * Values stored in the online column; onUpgrade adds that column with default 0, which equals
     * ONLINE_LOCAL.
     */
    public static final int ONLINE_LOCAL = 0;
    public static final int ONLINE_OFFLINE = 1;


    public static ReadHistoryTable sInstance;
    /**
     * Schema handed to the base class; getContentValues writes every column except _id.
     */
    private Column[] mColumn = new Column[] {
            Column.makeIntegerPK(FIELD_ID, true),
            Column.makeText(FIELD_BOOKID),
            Column.makeText(FIELD_READTIME),
            Column.makeText(FIELD_CHAPTERID),
            Column.makeText(FIELD_CHAPTERNAME),
            Column.makeText(FIELD_COVER),
            Column.makeText(FIELD_LAST_UPDATE_CHAPTER_NAME),
            Column.makeText(FIELD_BOOKNAME),
            Column.makeInteger(FIELD_READPAGE),
            Column.makeText(FIELD_UID),
            Column.makeInteger(FIELD_ONLINE),
    };

    protected ReadHistoryTable(AbstractDBHelper helper) {
        super(helper);
    }

    /**
     * Synchronized lazy singleton; the context matters only on the first call.
     */
    public static  synchronized ReadHistoryTable getInstance(Context context){

        if (sInstance == null){
            AbstractDBHelper dbHelper = CarttonDB.getInstance(context);
            sInstance = new ReadHistoryTable(dbHelper);
        }
        return sInstance;

    }

    @Override
    protected ContentValues getContentValues(ReadHistory data) {
        ContentValues values = new ContentValues();
        values.put(FIELD_BOOKID, data.getBookid());
        values.put(FIELD_READTIME, data.getReadTime());
        values.put(FIELD_CHAPTERID, data.getChapterid());
        values.put(FIELD_CHAPTERNAME, data.getChaptername());
        values.put(FIELD_COVER, data.getCover());
        values.put(FIELD_LAST_UPDATE_CHAPTER_NAME, data.getLast_update_chapter_name());
        values.put(FIELD_BOOKNAME, data.getBookname());
        values.put(FIELD_READPAGE, data.getReadPage());
        values.put(FIELD_UID, data.getUid());
        values.put(FIELD_ONLINE, data.getOnline());
        return values;
    }

    /**
     * Sets only columns found in the cursor, so a projection that leaves some out keeps those bean
     * fields at their defaults.
     */
    @Override
    public ReadHistory getData(Cursor cursor) {
        ReadHistory remark = new ReadHistory();
        int index = cursor.getColumnIndex(FIELD_BOOKID);
        if (index != -1){
            remark.setBookid(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_READTIME);
        if (index != -1){
            remark.setReadTime(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_CHAPTERID);
        if (index != -1){
            remark.setChapterid(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_CHAPTERNAME);
        if (index != -1){
            remark.setChaptername(cursor.getString(index));
        }

        index = cursor.getColumnIndex(FIELD_COVER);
        if (index != -1){
            remark.setCover(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_LAST_UPDATE_CHAPTER_NAME);
        if (index != -1){
            remark.setLast_update_chapter_name(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_BOOKNAME);
        if (index != -1){
            remark.setBookname(cursor.getString(index));
        }

        index = cursor.getColumnIndex(FIELD_READPAGE);
        if (index != -1){
            remark.setReadPage(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(FIELD_UID);
        if (index != -1){
            remark.setUid(cursor.getString(index));
        }
        index = cursor.getColumnIndex(FIELD_ONLINE);
        if (index != -1){
            remark.setOnline(cursor.getInt(index));
        }
        return remark;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any version below 12 adds uid as TEXT and online as INTEGER DEFAULT 0,
        // e.g. old version 11 to 13 runs both ALTER statements; from 12 upward neither runs.
        if (newVersion >  oldVersion && oldVersion <12) {
            String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FIELD_UID + " TEXT ;";
            db.execSQL(sql);
        }

        if (newVersion >  oldVersion && oldVersion <12) {
            String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FIELD_ONLINE + " INTEGER  DEFAULT 0 ;";
            db.execSQL(sql);
        }
    }

    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

    public void addRecord(ReadHistory readHistoryBean){
        // Stamps the current time in seconds before the lookup, so every branch stores the new
        // read time.
        readHistoryBean.setReadTime(ReadHistoryAbstract.getCurrentTimeStr());
        ReadHistory dbBean = findOne(FIELD_BOOKID + "=" + quote(readHistoryBean.getBookid()));
        if (dbBean == null){
            add(readHistoryBean);
        }else if(readHistoryBean.getChapterid().equals(dbBean.getChapterid())){
            // Same chapter: only read time and latest chapter name change, and the stored page and
            // chapter stay.
            String[] colsName = new String[]{FIELD_READTIME,FIELD_LAST_UPDATE_CHAPTER_NAME};
            Object[] values = new Object[]{readHistoryBean.getReadTime(),readHistoryBean.getLast_update_chapter_name()};
            set(FIELD_BOOKID + "=" + quote(readHistoryBean.getBookid()), colsName, values);
        }else {
            // Different chapter: the page resets to 0 and the row is removed and inserted again,
            // which gives it a new _id.
            readHistoryBean.setReadPage(0);
            remove(FIELD_BOOKID + "=" + quote(readHistoryBean.getBookid()));
            add(readHistoryBean);
        }

    }

    public List<ReadHistory>  getRecentRecords(int num){
        // readTime is a text column, so ordering compares strings; ten-digit second stamps sort
        // the same as numbers. num is passed on to find.
        return find(null, null, null, FIELD_READTIME + " DESC ", num);
    }


    public void updatePage(String bookId,int readPage,String chapterid,String chaptername,String readtime,String last_update_chapter_name){
        // Writes nothing when the book has no row; otherwise one update replaces time, latest
        // chapter name, page, chapter id and chapter name.
        ReadHistory model = getRecordByBookId(bookId);
        if (model != null){
            String[] colsName = new String[]{FIELD_READTIME,FIELD_LAST_UPDATE_CHAPTER_NAME,FIELD_READPAGE,FIELD_CHAPTERID,FIELD_CHAPTERNAME};
            Object[] values = new Object[]{readtime,last_update_chapter_name,readPage,chapterid,chaptername};
            set(FIELD_BOOKID + "=" + quote(bookId), colsName, values);
        }
    }

    public void updatePage(String bookId,int readPage){
        // Changes only the page column, and only if a row for the book exists.
        ReadHistory model = findOne(FIELD_BOOKID + " = " + quote(bookId));
        if (model != null){
            set(FIELD_READPAGE,readPage,FIELD_BOOKID + " = " + quote(bookId));
        }
    }

    private static String quote(String value) {
        // Null becomes bare NULL, and in SQL an equality test with NULL matches no row, so a null
        // id selects nothing.
        if (value == null) {
            return "NULL";
        }
        // Doubling single quotes keeps the value one literal: O'Neil becomes 'O''Neil'.
        return "'" + value.replace("'", "''") + "'";
    }
    public int getReadedPage(String bookId,String chapterId){
        // Returns 0 when no row has both this book and this chapter, so a chapter the reader has
        // not saved reads as page 0.
        ReadHistory model = findOne(FIELD_BOOKID + " = " + quote(bookId)+" and "+FIELD_CHAPTERID+" = "+quote(chapterId));
        if (model != null){
            return model.getReadPage();
        }
        return 0;
    }


    @Override
    public int removeByBookId(String bookId) {
        return remove(FIELD_BOOKID + " = " + quote(bookId));
    }

    @Override
    public ReadHistory getRecordByBookId(String id) {
        return findOne(FIELD_BOOKID + " = " + quote(id));
    }

    @Override
    public ReadHistory getUnOfflineRecordByBookId(String bookId) {
        // Matches a book only while its online flag equals ONLINE_LOCAL.
        return findOne(FIELD_BOOKID + " = " + quote(bookId) + " AND " + FIELD_ONLINE + " = " + ONLINE_LOCAL);
    }

    @Override
    public List<ReadHistory> getOfflineRecords() {
        // Lists rows whose online flag is ONLINE_LOCAL (0), with no ordering.
        return find(FIELD_ONLINE + " = " + ONLINE_LOCAL, null, null, null);
    }

    /**
     * Casts the interface bean to ReadHistory, so any other ReadHistoryImpl type throws
     * ClassCastException.
     */
    @Override
    public long addReadRecordImpl(ReadHistoryImpl bean) {
        return add((ReadHistory)bean);
    }

    /**
     * Sets the online flag on every row for the book and returns the count from set.
     */
    @Override
    public int updateOffLineFlag(String bookId, int flag) {
        return set(FIELD_ONLINE, flag, FIELD_BOOKID + " = " + quote(bookId));
    }

    public List<ReadHistory>  findAllHistorys(){
        return find(null, null, null, FIELD_READTIME + " DESC ");
    }

    public int removeOnlineRecord() {
        // Deletes all rows flagged ONLINE_OFFLINE (1) and returns the count from remove.
        return remove(FIELD_ONLINE + " = " + ONLINE_OFFLINE);
    }


    @Override
    protected int getCreateVersion() {
        return 1;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
