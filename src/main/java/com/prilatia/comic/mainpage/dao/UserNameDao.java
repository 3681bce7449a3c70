/*
 * Static helpers that pass insert, delete-by-id, update and list-all calls for User rows to the
 * user DAO held by the application's shared DAO session, with no state of their own.
 */
package com.prilatia.comic.mainpage.dao;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.bean.User;

import java.util.List;

/**
 * 用户名缓存
 */
public class UserNameDao {

    public static void insertUser(User user) {
        CApplication.getDaoInstant().getUserDao().insert(user);
    }

    public static void deleteUser(long id) {
        CApplication.getDaoInstant().getUserDao().deleteByKey(id);
    }

    public static void updateUser(User user) {
        CApplication.getDaoInstant().getUserDao().update(user);
    }

    public static List<User> queryUser() {
        return CApplication.getDaoInstant().getUserDao().queryBuilder().list();
    }
}
