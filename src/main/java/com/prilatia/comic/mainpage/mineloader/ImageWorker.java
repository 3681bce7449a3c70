/*
 * Loads images for ImageViews on a pool of three threads and keeps them in memory. loadImage
 * records the newest data for the view, calls onLoadStart and checks the memory cache. A hit is
 * delivered at once, inside loadImage. On a miss a worker waits out any pause, calls
 * processBitmap, caches the result and posts delivery or failure to the main thread. deliver drops
 * any result that no longer matches the view's newest data.
 */
package com.prilatia.comic.mainpage.mineloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps off the main thread into ImageViews, with a memory cache. loadImage must be
 * called on the main thread, and every listener call runs there. A result is shown only if the
 * view has not been handed newer data meanwhile, and only when the listener's isDisplay() is true.
 */
public abstract class ImageWorker {
    private static final String TAG = "ImageWorker";

    public interface LoadListener {
        void onLoadStart(Object data, ImageView imageView);

        void onLoadSuccess(Object data, ImageView imageView, BitmapDrawable drawable);

        void onLoadFailed(Object data, ImageView imageView);

        boolean isDisplay();
    }

    protected final Context mContext;
    /**
     * Bounded to an eighth of the max heap, measured in bitmap bytes: a 256 MB heap allows 32 MB.
     */
    private final LruCache<String, BitmapDrawable> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys, so a view that nothing else refers to can be collected along with its entry.
     */
    private final Map<ImageView, Object> mLatestData = new WeakHashMap<>();
    private final Object mPauseWorkLock = new Object();
    private boolean mPauseWork = false;
    /**
     * Applies only to worker results; cache hits are shown without a fade.
     */
    private boolean mFadeInBitmap = true;

    protected ImageWorker(Context context) {
        mContext = context.getApplicationContext();
        mMemoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /** Produces the bitmap for data on a worker thread; null or an exception means failure. */
    protected abstract Bitmap processBitmap(String data) throws Exception;

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    /** While paused, workers wait before fetching (used during fast scrolling). */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                // Wakes every worker waiting in loadImage's task.
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public void loadImage(final Object data, final ImageView imageView, final LoadListener listener) {
        if (data == null || imageView == null) {
            return;
        }
        // The key is the string form of data; two data objects with the same string share one
        // cache entry and processBitmap gets that string.
        final String key = String.valueOf(data);
        // Recorded before the cache check, so the newest request for a view wins even on a cache
        // hit.
        mLatestData.put(imageView, data);
        if (listener != null) {
            listener.onLoadStart(data, imageView);
        }
        BitmapDrawable cached = mMemoryCache.get(key);
        if (cached != null) {
            // No fade for a cache hit.
            deliver(data, imageView, listener, cached, false);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseWorkLock) {
                    // The flag is checked again after each wake-up, since a pause may be set again
                    // before this worker runs.
                    while (mPauseWork) {
                        try {
                            mPauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupted wait ends the task without any listener call.
                            return;
                        }
                    }
                }
                Bitmap bitmap = null;
                try {
                    // An exception is logged and handled like a null bitmap, as a failed load.
                    bitmap = processBitmap(key);
                } catch (Exception e) {
                    Log.i(TAG, "load failed " + key + ": " + e);
                }
                final BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
                if (drawable != null) {
                    // Cached even if the view now wants other data, so a later request for this
                    // key hits.
                    mMemoryCache.put(key, drawable);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable == null) {
                            if (listener != null) {
                                // A failure is reported without the stale check that deliver
                                // makes.
                                listener.onLoadFailed(data, imageView);
                            }
                        } else {
                            deliver(data, imageView, listener, drawable, mFadeInBitmap);
                        }
                    }
                });
            }
        });
    }

    private void deliver(Object data, ImageView imageView, LoadListener listener, BitmapDrawable drawable, boolean fadeIn) {
        // Example: a recycled view switched from page A to page B gets A's late result; B is the
        // newest, so A is dropped and onLoadSuccess is not called.
        if (!data.equals(mLatestData.get(imageView))) {
            return;
        }
        // With no listener the image is always shown; with one, the drawable is set only when
        // isDisplay() is true, but onLoadSuccess still runs.
        if (listener == null || listener.isDisplay()) {
            MineImageLoader.setTransImageDrawable(imageView, drawable, fadeIn);
        }
        if (listener != null) {
            listener.onLoadSuccess(data, imageView, drawable);
        }
    }
}
