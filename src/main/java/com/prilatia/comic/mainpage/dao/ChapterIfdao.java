/*
 * Static helpers over the ChapterIfDao entity's DAO, which is fetched from
 * CApplication.getDaoInstant() afresh on each call; nothing is cached or shared here.
 */
package com.prilatia.comic.mainpage.dao;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.green.gen.ChapterIfDaoDao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;

import java.util.List;

public class ChapterIfdao {

    public static void insertSearch(ChapterIfDao searchHistoryDao) {
        CApplication.getDaoInstant().getChapterIfDaoDao().insert(searchHistoryDao);
    }

    public static void updateSearch(ChapterIfDao chapterIfDao) {
        CApplication.getDaoInstant().getChapterIfDaoDao().update(chapterIfDao);
    }

    /**
     * Loads every stored entity, with no filter or ordering.
     */
    public static List<ChapterIfDao> querySearch() {
        return CApplication.getDaoInstant().getChapterIfDaoDao().queryBuilder().list();
    }


    public static void delete(ChapterIfDao searchHistoryDao) {
        CApplication.getDaoInstant().getChapterIfDaoDao().delete(searchHistoryDao);

    }

    /**
     * Returns all entities whose UserId equals id; the list is empty when none match.
     */
    public static List<ChapterIfDao> queryidSearch(Long id) {
        return CApplication.getDaoInstant().getChapterIfDaoDao().queryBuilder()
                .where(ChapterIfDaoDao.Properties.UserId.eq(id)).list();
    }
}
