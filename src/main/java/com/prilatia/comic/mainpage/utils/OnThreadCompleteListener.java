package com.prilatia.comic.mainpage.utils;

public interface OnThreadCompleteListener {
    /** Runs on a worker thread; its result goes to onComplete. */
    Object runInThread();

    /** Runs on the main thread. */
    void onComplete(Object data);
}
