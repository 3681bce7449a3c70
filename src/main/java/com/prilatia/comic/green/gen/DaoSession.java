/*
 * Holds one DAO per entity type for a single session over a shared database. The constructor takes
 * the per-class configs built by DaoMaster and gives each DAO its own clone with a fresh identity
 * scope. It registers each DAO under its entity class, so the base class can route generic calls
 * such as insert(entity) by the entity's class. The getters return those same instances for the
 * life of the session.
 */
package com.prilatia.comic.green.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.second.model.PraiseModel;
import com.prilatia.comic.second.model.PublishDiscussModel;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.bean.SearchKeyWord;
import com.prilatia.comic.mainpage.bean.User;

/**
 * Session over the DAOs of the schema: one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final LoginModelDao loginModelDao;
    private final PraiseModelDao praiseModelDao;
    private final PublishDiscussModelDao publishDiscussModelDao;
    private final ReadHistorymodelDao readHistorymodelDao;
    private final ChapterIfDaoDao chapterIfDaoDao;
    private final SearchKeyWordDao searchKeyWordDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each DAO receives this session, which ties its cached entities to this session only.
        loginModelDao = new LoginModelDao(config(daoConfigMap, LoginModelDao.class, type), this);
        praiseModelDao = new PraiseModelDao(config(daoConfigMap, PraiseModelDao.class, type), this);
        publishDiscussModelDao = new PublishDiscussModelDao(config(daoConfigMap, PublishDiscussModelDao.class, type), this);
        readHistorymodelDao = new ReadHistorymodelDao(config(daoConfigMap, ReadHistorymodelDao.class, type), this);
        chapterIfDaoDao = new ChapterIfDaoDao(config(daoConfigMap, ChapterIfDaoDao.class, type), this);
        searchKeyWordDao = new SearchKeyWordDao(config(daoConfigMap, SearchKeyWordDao.class, type), this);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);

        // Keyed by entity class rather than DAO class; an entity class not registered here cannot
        // go through the session's generic insert, update or delete.
        registerDao(LoginModel.class, loginModelDao);
        registerDao(PraiseModel.class, praiseModelDao);
        registerDao(PublishDiscussModel.class, publishDiscussModelDao);
        registerDao(ReadHistorymodel.class, readHistorymodelDao);
        registerDao(ChapterIfDao.class, chapterIfDaoDao);
        registerDao(SearchKeyWord.class, searchKeyWordDao);
        registerDao(User.class, userDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves DaoMaster's shared config untouched, so two sessions never share an
        // identity scope; a DAO class absent from the map makes get return null and clone throw
        // NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // Sets up this clone's own identity scope according to type, so with Session each DAO
        // caches entities by key.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public LoginModelDao getLoginModelDao() {
        return loginModelDao;
    }

    public PraiseModelDao getPraiseModelDao() {
        return praiseModelDao;
    }

    public PublishDiscussModelDao getPublishDiscussModelDao() {
        return publishDiscussModelDao;
    }

    public ReadHistorymodelDao getReadHistorymodelDao() {
        return readHistorymodelDao;
    }

    public ChapterIfDaoDao getChapterIfDaoDao() {
        return chapterIfDaoDao;
    }

    public SearchKeyWordDao getSearchKeyWordDao() {
        return searchKeyWordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
