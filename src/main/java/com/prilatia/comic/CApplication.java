package com.prilatia.comic;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prilatia.comic.green.gen.DaoMaster;
import com.prilatia.comic.green.gen.DaoSession;

import org.xutils.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application: sets up the local greenDAO database, xUtils and the image loader before any screen
 * runs, and holds the shared worker pool.
 */
public class CApplication extends Application {
    private static final String DB_NAME = "comic.db";
    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static DaoSession getDaoInstant() {
        return sDaoSession;
    }

    public static ExecutorService getThreadPool() {
        return sThreadPool;
    }
}
