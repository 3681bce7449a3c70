/*
 * Process-wide singleton for background work. Each listener's runInThread runs on a cached-pool
 * thread, and its return value is then posted to the main looper for onComplete. onComplete only
 * starts after runInThread has returned.
 */
package com.prilatia.comic.mainpage.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in the background and hands the result back on the main thread.
 */
public class ThreadHandler {
    private static final ThreadHandler instance = new ThreadHandler();
    /**
     * A cached pool starts new threads as needed and reuses idle ones, so concurrent jobs do not
     * wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadHandler getInstance() {
        return instance;
    }

    public void join2Thread(final OnThreadCompleteListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If runInThread throws, nothing is posted and onComplete is never called for that
                // listener.
                final Object result = listener.runInThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        });
    }
}
