/*
 * Maps ReadHistorymodel objects to the fourteen-column READ_HISTORYMODEL table for greenDAO's
 * AbstractDao. Eleven fields are nullable: id is a Long and the other ten are Strings, including
 * bookid, chapterid, uid and comic_first_chapter_num, so those are stored and compared as text.
 * online, readPage and islong are primitive ints in INTEGER NOT NULL columns, bound and read
 * without null checks. bindValues fills statements at bind index ordinal+1, the readEntity forms
 * read cursor column offset+ordinal, and the key methods keep "_id" and the entity's id in step
 * after inserts.
 */
package com.prilatia.comic.green.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prilatia.comic.mainpage.model.ReadHistorymodel;

/**
 * DAO for table "READ_HISTORYMODEL".
 */
public class ReadHistorymodelDao extends AbstractDao<ReadHistorymodel, Long> {

    /**
     * Must equal the table literal in createTable and dropTable.
     */
    public static final String TABLENAME = "READ_HISTORYMODEL";

    /**
     * Properties of entity ReadHistorymodel; used by QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * bookid is a String, so lookups by book compare text; "10" and "010" are different
         * values.
         */
        public final static Property Bookid = new Property(1, String.class, "bookid", false, "BOOKID");
        public final static Property Chapterid = new Property(2, String.class, "chapterid", false, "CHAPTERID");
        public final static Property Chaptername = new Property(3, String.class, "chaptername", false, "CHAPTERNAME");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Last_update_chapter_name = new Property(5, String.class, "last_update_chapter_name", false, "LAST_UPDATE_CHAPTER_NAME");
        public final static Property Bookname = new Property(6, String.class, "bookname", false, "BOOKNAME");
        /**
         * online, readPage and islong are the only int properties; int.class is what makes each of
         * them NOT NULL.
         */
        public final static Property Online = new Property(7, int.class, "online", false, "ONLINE");
        public final static Property ReadPage = new Property(8, int.class, "readPage", false, "READ_PAGE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property ReadTime = new Property(10, String.class, "readTime", false, "READ_TIME");
        public final static Property Uid = new Property(11, String.class, "uid", false, "UID");
        public final static Property Islong = new Property(12, int.class, "islong", false, "ISLONG");
        public final static Property Comic_first_chapter_num = new Property(13, String.class, "comic_first_chapter_num", false, "COMIC_FIRST_CHAPTER_NUM");
    }

    public ReadHistorymodelDao(DaoConfig config) {
        super(config);
    }

    public ReadHistorymodelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating an existing table makes execSQL fail, which does not arise from
        // DaoMaster.OpenHelper.onCreate because it runs only for a new database file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORYMODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"BOOKID\" TEXT," + // 1: bookid
                "\"CHAPTERID\" TEXT," + // 2: chapterid
                "\"CHAPTERNAME\" TEXT," + // 3: chaptername
                "\"COVER\" TEXT," + // 4: cover
                "\"LAST_UPDATE_CHAPTER_NAME\" TEXT," + // 5: last_update_chapter_name
                "\"BOOKNAME\" TEXT," + // 6: bookname
                "\"ONLINE\" INTEGER NOT NULL," + // 7: online
                "\"READ_PAGE\" INTEGER NOT NULL," + // 8: readPage
                "\"STATUS\" TEXT," + // 9: status
                "\"READ_TIME\" TEXT," + // 10: readTime
                "\"UID\" TEXT," + // 11: uid
                "\"ISLONG\" INTEGER NOT NULL," + // 12: islong
                "\"COMIC_FIRST_CHAPTER_NUM\" TEXT);"); // 13: comic_first_chapter_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORYMODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistorymodel entity) {
        // The statement is reused, so clearing is what makes a null status, readTime or other
        // skipped field store NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With id unbound, the INTEGER PRIMARY KEY column takes the next row id from SQLite.
            stmt.bindLong(1, id);
        }

        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }

        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(3, chapterid);
        }

        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(4, chaptername);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String last_update_chapter_name = entity.getLast_update_chapter_name();
        if (last_update_chapter_name != null) {
            stmt.bindString(6, last_update_chapter_name);
        }

        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(7, bookname);
        }

        // Bind index 8 for ordinal 7; as a primitive it is always bound, even when 0.
        stmt.bindLong(8, entity.getOnline());

        // readPage at index 9 uses the same unconditional bind as online.
        stmt.bindLong(9, entity.getReadPage());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }

        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(11, readTime);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(12, uid);
        }

        // islong, ordinal 12 at index 13, is the last of the three always-bound ints.
        stmt.bindLong(13, entity.getIslong());

        String comic_first_chapter_num = entity.getComic_first_chapter_num();
        if (comic_first_chapter_num != null) {
            // Index 14 for ordinal 13, the final column; when the value is null, clearBindings has
            // already left it NULL.
            stmt.bindString(14, comic_first_chapter_num);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistorymodel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key; for example, with offset 14, after another entity's fourteen
        // columns, the key is column 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadHistorymodel readEntity(Cursor cursor, int offset) {
        // Arguments follow the ReadHistorymodel constructor's parameter order; ten String columns
        // sit side by side, so swapping two of them would compile but mix the fields. The three
        // ints use getInt directly, relying on NOT NULL.
        return new ReadHistorymodel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chaptername
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_update_chapter_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookname
            cursor.getInt(offset + 7), // online
            cursor.getInt(offset + 8), // readPage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // readTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uid
            cursor.getInt(offset + 12), // islong
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // comic_first_chapter_num
    }

    @Override
    public void readEntity(Cursor cursor, ReadHistorymodel entity, int offset) {
        // Applies the same fourteen-column mapping to an existing object, overwriting every field
        // including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChaptername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLast_update_chapter_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull test for online, readPage or islong, matching their NOT NULL definitions.
        entity.setOnline(cursor.getInt(offset + 7));
        entity.setReadPage(cursor.getInt(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIslong(cursor.getInt(offset + 12));
        entity.setComic_first_chapter_num(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadHistorymodel entity, long rowId) {
        // For example, an insert with a null id that SQLite stores as row 12 sets id to 12, so
        // later saves update that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadHistorymodel entity) {
        // Null-safe both for a null entity and for one not yet saved.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReadHistorymodel entity) {
        // Throws on null; a non-null id makes greenDAO treat the entity as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits greenDAO to write the new key into ReadHistorymodel objects after insert.
        return true;
    }
}
