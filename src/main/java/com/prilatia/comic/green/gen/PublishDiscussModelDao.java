/*
 * Maps PublishDiscussModel objects to the eight-column PUBLISH_DISCUSS_MODEL table for greenDAO's
 * AbstractDao. Seven fields are nullable Long or String and are guarded by null checks.
 * distinctIndex is a primitive int in an INTEGER NOT NULL column, bound and read unconditionally.
 * bindValues writes each property at bind index ordinal+1 and the two readEntity forms read it at
 * cursor column offset+ordinal. The key methods connect "_id" to the entity's id, so updates and
 * deletes address the right row.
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

import com.prilatia.comic.second.model.PublishDiscussModel;

/**
 * DAO for table "PUBLISH_DISCUSS_MODEL".
 */
public class PublishDiscussModelDao extends AbstractDao<PublishDiscussModel, Long> {

    public static final String TABLENAME = "PUBLISH_DISCUSS_MODEL";

    /**
     * Properties of entity PublishDiscussModel; used by QueryBuilder and for column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a String stored as TEXT, so queries on this property compare text values.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property TypeId = new Property(2, Long.class, "typeId", false, "TYPE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Zone = new Property(5, String.class, "zone", false, "ZONE");
        /**
         * Primitive int, so the column is NOT NULL and the bind and read code skip null handling
         * for it.
         */
        public final static Property DistinctIndex = new Property(6, int.class, "distinctIndex", false, "DISTINCT_INDEX");
        public final static Property Albums = new Property(7, String.class, "albums", false, "ALBUMS");
    }

    public PublishDiscussModelDao(DaoConfig config) {
        super(config);
    }

    public PublishDiscussModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_DISCUSS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TYPE_ID\" INTEGER," + // 2: typeId
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"ZONE\" TEXT," + // 5: zone
                "\"DISTINCT_INDEX\" INTEGER NOT NULL," + // 6: distinctIndex
                "\"ALBUMS\" TEXT);"); // 7: albums
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_DISCUSS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishDiscussModel entity) {
        // Clears the reused statement, so any skipped null field binds as NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the row id for the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(3, typeId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String zone = entity.getZone();
        if (zone != null) {
            stmt.bindString(6, zone);
        }

        // Index 7 for ordinal 6; always bound, 0 included, so the NOT NULL constraint holds.
        stmt.bindLong(7, entity.getDistinctIndex());

        // albums is the last column, ordinal 7 at bind index 8.
        String albums = entity.getAlbums();
        if (albums != null) {
            stmt.bindString(8, albums);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishDiscussModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts every column: with offset 0, id is column 0 and albums is column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublishDiscussModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the PublishDiscussModel constructor's parameter order; swapping two
        // String columns such as title and content would still compile but mix up the fields.
        return new PublishDiscussModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // typeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zone
            cursor.getInt(offset + 6), // distinctIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // albums
    }

    @Override
    public void readEntity(Cursor cursor, PublishDiscussModel entity, int offset) {
        // Refills an existing object field by field from the same columns, as greenDAO does when
        // reloading an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistinctIndex(cursor.getInt(offset + 6));
        entity.setAlbums(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishDiscussModel entity, long rowId) {
        // Writes SQLite's row id into the entity, so the object now has a key and can be updated
        // or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishDiscussModel entity) {
        // Gives null both for a null entity and for one not yet saved.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PublishDiscussModel entity) {
        // Not null-safe; a set id makes greenDAO treat the entity as an already stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set the id on PublishDiscussModel objects after insert.
        return true;
    }
}
