/*
 * Stores book metadata in the bookinfo table on the AbstractTable base. getContentValues and
 * getData map each BookInfo field to a column and back, with the bean's id kept in remoteid next
 * to a numeric type. addWithUnique deletes any row with the same type and remote id before
 * inserting, getById reads such a row back, and getBookInfo with tyeps2Str first turns a
 * CartoonDescription into a BookInfo. One shared instance over CarttonDB comes from getInstance,
 * and onUpgrade adds columns to databases made at older versions.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.prilatia.comic.mainpage.bean.AbstractDBHelper;
import com.prilatia.comic.mainpage.bean.AbstractTable;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.CartoonDescription;
import com.prilatia.comic.mainpage.bean.CarttonDB;
import com.prilatia.comic.mainpage.bean.Column;

import java.util.ArrayList;

public class BookInfoTable extends AbstractTable<BookInfo> {
    public static final String TABLE_NAME = "bookinfo";
    public static final String FIELD_ID = "_id";
	public static final String FIELD_ISLONG = "islong";
	public static final String FIELD_TYPE = "type";
    public static final String FIELD_REMOTEID = "remoteid";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_SUBTITLE = "subtitle";
	public static final String FIELD_TYPES = "types";
	public static final String FIELD_ZONE = "zone";
	public static final String FIELD_STATUS = "status";
	public static final String FIELD_LAST_UPDATE_CHAPTER_NAME = "last_update_chapter_name";
	public static final String FIELD_LAST_UPDATETIME = "last_updatetime";
	public static final String FIELD_COVER = "cover";
	public static final String FIELD_AUTHORS = "authors";
	public static final String FIELD_DESCRIPTION = "description";
	public static final String FIELD_FIRST_LETTER = "first_letter";
	public static final String FIELD_DIRECTION = "direction";
	public static final String FIELD_CHAPTERCOUNT = "chaptercount";
	/**
	 * Set once by getInstance and held statically, so every caller works against the same table
	 * object and database helper.
	 */
	public static BookInfoTable sInstance;

    /**
     * Handed to the base through getColumns; when adding a field, keep it in step with
     * getContentValues, getData and the ALTER statements in onUpgrade.
     */
    private Column[] mColumn = {
			Column.makeIntegerPK(FIELD_ID, true),
			Column.makeText(FIELD_ISLONG),
			Column.makeText(FIELD_REMOTEID),
			Column.makeText(FIELD_TITLE),
			Column.makeText(FIELD_SUBTITLE),
			Column.makeText(FIELD_TYPES),
			Column.makeText(FIELD_ZONE),
			Column.makeText(FIELD_STATUS),
			Column.makeText(FIELD_LAST_UPDATE_CHAPTER_NAME),
			Column.makeText(FIELD_LAST_UPDATETIME),
			Column.makeText(FIELD_COVER),
			Column.makeText(FIELD_AUTHORS),
			Column.makeText(FIELD_DESCRIPTION),
			Column.makeText(FIELD_FIRST_LETTER),
			Column.makeText(FIELD_DIRECTION),
			Column.makeInteger(FIELD_CHAPTERCOUNT),
			Column.makeInteger(FIELD_TYPE)
	};
	

    private BookInfoTable(AbstractDBHelper dbHelper){
        super(dbHelper);
    }

    /**
     * Synchronized lazy creation; the first caller's context is used to obtain CarttonDB and later
     * contexts are ignored.
     */
    public synchronized static BookInfoTable getInstance(Context ctx) {
        if (sInstance == null) {
			CarttonDB instance = CarttonDB.getInstance(ctx);
			BookInfoTable bookInfoTable = new BookInfoTable(instance);
            sInstance = bookInfoTable;
        }

        return sInstance;
    }

    @Override
    protected ContentValues getContentValues(BookInfo bookinfo) {
        ContentValues values = new ContentValues();
		
		values.put(FIELD_ISLONG, bookinfo.getIslong());
        values.put(FIELD_REMOTEID, bookinfo.getId());
		values.put(FIELD_TITLE, bookinfo.getTitle());
		values.put(FIELD_SUBTITLE, bookinfo.getSubtitle());
		values.put(FIELD_TYPES, bookinfo.getTypes());
		values.put(FIELD_ZONE, bookinfo.getZone());
		values.put(FIELD_STATUS, bookinfo.getStatus());
		values.put(FIELD_LAST_UPDATE_CHAPTER_NAME, bookinfo.getLast_update_chapter_name());
		values.put(FIELD_LAST_UPDATETIME, bookinfo.getLast_updatetime());
		values.put(FIELD_COVER, bookinfo.getCover());
		values.put(FIELD_AUTHORS, bookinfo.getAuthors());
		values.put(FIELD_DESCRIPTION, bookinfo.getDescription());
		values.put(FIELD_FIRST_LETTER, bookinfo.getFirst_letter());
		values.put(FIELD_DIRECTION, bookinfo.getDirection());
		values.put(FIELD_CHAPTERCOUNT, bookinfo.getChaptercount());
        values.put(FIELD_TYPE, bookinfo.getType());
        return values;
    }

    @Override
    public BookInfo getData(Cursor cursor) {
        BookInfo bookinfo = new BookInfo();

        int columnIndex = cursor.getColumnIndex(FIELD_REMOTEID);
        if (columnIndex != -1) {
            bookinfo.setId(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_TITLE);
        if (columnIndex != -1) {
            bookinfo.setTitle(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_SUBTITLE);
        if (columnIndex != -1) {
            bookinfo.setSubtitle(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_TYPES);
        if (columnIndex != -1) {
            bookinfo.setTypes(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_ZONE);
        if (columnIndex != -1) {
            bookinfo.setZone(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_STATUS);
        if (columnIndex != -1) {
            bookinfo.setStatus(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_LAST_UPDATE_CHAPTER_NAME);
        if (columnIndex != -1) {
            bookinfo.setLast_update_chapter_name(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_LAST_UPDATETIME);
        if (columnIndex != -1) {
            bookinfo.setLast_updatetime(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_COVER);
        if (columnIndex != -1) {
            bookinfo.setCover(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_AUTHORS);
        if (columnIndex != -1) {
            bookinfo.setAuthors(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_DESCRIPTION);
        if (columnIndex != -1) {
            bookinfo.setDescription(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_FIRST_LETTER);
        if (columnIndex != -1) {
            bookinfo.setFirst_letter(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_DIRECTION);
        if (columnIndex != -1) {
            bookinfo.setDirection(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_CHAPTERCOUNT);
        if (columnIndex != -1) {
            bookinfo.setChaptercount(cursor.getLong(columnIndex));
        }   

        columnIndex = cursor.getColumnIndex(FIELD_ISLONG);
        if (columnIndex != -1) {
            bookinfo.setIslong(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(FIELD_TYPE);
        if (columnIndex != -1) {
            bookinfo.setType(cursor.getInt(columnIndex));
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
        if (newVersion > oldVersion && oldVersion < 5) {
            db.execSQL("ALTER TABLE bookinfo ADD COLUMN islong INTEGER ;");
		}
        if (newVersion > oldVersion && oldVersion < 6) {
            db.execSQL("ALTER TABLE bookinfo ADD COLUMN type INTEGER  DEFAULT 0 ;");
        }
	}

    @Override
    protected Column[] getColumns() {
        return mColumn;
    }

    /**
     * Does nothing for a null bean or a null or empty id. Otherwise it deletes every row with the
     * same type and remote id and then inserts the bean, leaving it as the only such row; e.g.
     * type 0 and id "42" removes rows matching type = 0 AND remoteid = '42'. The type argument
     * alone picks the rows removed, not the bean's own type field, and uniqueness holds only while
     * inserts go through this method.
     */
    public void addWithUnique(BookInfo bookInfo, int type){
        if(bookInfo!=null&&bookInfo.getId()!=null&&!bookInfo.getId().equals("")){
            remove(BookInfoTable.FIELD_TYPE+" = "+type+" AND "+BookInfoTable.FIELD_REMOTEID + " = " +toSqlLiteral(bookInfo.getId()));
            add(bookInfo);
        }
    }

    /**
     * Converts the description with getBookInfo, then replaces under type 0.
     */
    public void addWithUnique(CartoonDescription desc){
        BookInfo bookInfo=getBookInfo(desc);
        addWithUnique(bookInfo,0);
    }

    /**
     * Returns the row with this type and remote id through the inherited findOne; a null id gives
     * remoteid = NULL, which matches no row.
     */
    public BookInfo getById(String id, int type) {
        return findOne(BookInfoTable.FIELD_TYPE+" = "+type+" AND "+BookInfoTable.FIELD_REMOTEID + " = " +toSqlLiteral(id));
    }

    /**
     * Wraps the value in single quotes with inner quotes doubled; null becomes the bare word NULL.
     */
    private static String toSqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Copies only id, title, cover, islong, direction and authors and sets type to
     * BookInfo.TYPE_CARTOON; the other fields stay unset. Direction becomes text through string
     * concatenation, the authors list is flattened by tyeps2Str, and a null description throws a
     * NullPointerException at the first getter.
     */
    public BookInfo getBookInfo(CartoonDescription cartoonDescription) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setType(BookInfo.TYPE_CARTOON);
        bookInfo.setId(cartoonDescription.getId());
        bookInfo.setTitle(cartoonDescription.getTitle());
        bookInfo.setCover(cartoonDescription.getCover());
        bookInfo.setIslong(cartoonDescription.getIslong());
        bookInfo.setDirection(""+cartoonDescription.getDirection());
        bookInfo.setAuthors(tyeps2Str(cartoonDescription.getAuthors()));
        return bookInfo;
    }

    /**
     * Appends each tag name followed by a space, so the result keeps a trailing space: tags "A"
     * and "B" give "A B ". A null or empty list gives "".
     */
    public static String tyeps2Str(ArrayList<CartoonDescription.Type> list){
        StringBuilder returnStr=new StringBuilder();
        if (list==null){
            return "";
        }
        for(int i=0;i<list.size();i++){
            returnStr.append(list.get(i).getTag_name());
            returnStr.append(" ");
        }
        return returnStr.toString();
    }
}
