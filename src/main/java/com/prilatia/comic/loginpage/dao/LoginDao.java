/*
 * Static helpers over the application's DAO session for stored LoginModel rows. Insert goes
 * through the session's generic insert, while delete, deleteAll, update and query go through
 * LoginModelDao. updateUser logs the entity before writing it.
 */
package com.prilatia.comic.loginpage.dao;

import android.util.Log;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.bean.LoginModel;

import java.util.List;

public class LoginDao {

    public static void insertUser(LoginModel entity){
        CApplication.getDaoInstant().insert(entity);
    }
    public static void deleteUser(LoginModel entity){
        CApplication.getDaoInstant().getLoginModelDao().delete(entity);
    }
    public static void deleteAll(){
        CApplication.getDaoInstant().getLoginModelDao().deleteAll();
    }
    public static void updateUser(LoginModel entity){
        Log.e("sss",entity.toString());
        CApplication.getDaoInstant().getLoginModelDao().update(entity);
    }
    /**
     * Returns every stored row, unfiltered and in query-builder default order.
     */
    public static List<LoginModel> queryUser(){
        return   CApplication.getDaoInstant().getLoginModelDao().queryBuilder().list();
    }
}
