/*
 * Static helpers over the greenDAO ReadHistorymodel entity, each getting the DAO from the session
 * returned by CApplication.getDaoInstant. Rows are looked up by book id, by user id, by user and
 * book together, or by user and status. They are removed by key, by entity or by user-book pair.
 */
package com.prilatia.comic.mainpage.dao;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.green.gen.ReadHistorymodelDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;

import java.util.List;

public class ReadHistoryDao {
    public static void insertSearch(ReadHistorymodel keyword){
        CApplication.getDaoInstant().getReadHistorymodelDao().insert(keyword);
    }

    public static void deleteSearch(Long id){
        CApplication.getDaoInstant().getReadHistorymodelDao().deleteByKey(id);
    }

    /**
     * Bulk delete of every row with this user and book; because entities are not detached, copies
     * already held in the session cache are not cleared.
     */
    public static void delete(String uid,String bookid){
        CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder()
                .where(ReadHistorymodelDao.Properties.Uid.eq(uid),ReadHistorymodelDao.Properties.Bookid.eq(bookid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void updateSearch(ReadHistorymodel keyword ){
        // Goes through the session-level update, which dispatches to the entity's DAO instead of
        // naming it directly.
        CApplication.getDaoInstant().update(keyword);
    }

    /**
     * Returns every stored row, with no filter or sort set on the builder.
     */
    public static List<ReadHistorymodel> querySearch(){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder().list();
    }
    public static void delete(ReadHistorymodel keyword){
        CApplication.getDaoInstant().getReadHistorymodelDao().delete(keyword);
    }

    public static List<ReadHistorymodel> queryidSearch(String id){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder().where(ReadHistorymodelDao.Properties.Bookid.eq(id))
                .list();
    }

    public static List<ReadHistorymodel> queryuidlist(String uid){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder().where(ReadHistorymodelDao.Properties.Uid.eq(uid))
                .list();
    }

    /**
     * Runs the same user-and-book query as queryuserid.
     */
    public static List<ReadHistorymodel> queryuidlistss(String uid,String bid){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder().where(ReadHistorymodelDao.Properties.Uid.eq(uid),ReadHistorymodelDao.Properties.Bookid.eq(bid))
                .build().list();
    }


    public static List<ReadHistorymodel> queryuserid(String uid,String bookid){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder()
                .where(ReadHistorymodelDao.Properties.Uid.eq(uid),ReadHistorymodelDao.Properties.Bookid.eq(bookid))
                .build()
                .list();
    }

    /**
     * Filters on user id and status together, comparing both as strings.
     */
    public static List<ReadHistorymodel> queryuid(String uid,String status){
        return CApplication.getDaoInstant().getReadHistorymodelDao().queryBuilder().where(ReadHistorymodelDao.Properties.Uid.eq(uid),ReadHistorymodelDao.Properties.Status.eq(status)).build().list();
    }
}
