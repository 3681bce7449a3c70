/*
 * Static insert, update, delete and full-list helpers for saved search keywords, each going
 * through the greenDAO SearchKeyWord DAO from CApplication.getDaoInstant.
 */
package com.prilatia.comic.mainpage.dao;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.bean.SearchKeyWord;

import java.util.List;

public class SearchDao {
    public static void insertSearch(SearchKeyWord keyword){
        CApplication.getDaoInstant().getSearchKeyWordDao().insert(keyword);
    }

    public static void deleteSearch(Long id){
        CApplication.getDaoInstant().getSearchKeyWordDao().deleteByKey(id);
    }

    public static void updateSearch(SearchKeyWord keyword ){
        CApplication.getDaoInstant().getSearchKeyWordDao().update(keyword);
    }

    /**
     * Returns every stored keyword, with no filter or ordering set on the builder.
     */
    public static List<SearchKeyWord> querySearch(){
        return CApplication.getDaoInstant().getSearchKeyWordDao().queryBuilder().list();
    }
    public static void delete(SearchKeyWord keyword){
        CApplication.getDaoInstant().getSearchKeyWordDao().delete(keyword);
    }
}
