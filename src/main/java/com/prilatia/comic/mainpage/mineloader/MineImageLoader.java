/*
 * Keeps one shared loader that owns an ImageFetcher, sized from the screen, and a LoadImageQueue
 * that paces image loads. LoadImageQueue.add keeps at most one pending request per ImageView, with
 * the newest one winning. A Handler message then hands the most recently added entry to the
 * fetcher every TIME_NEXT_ROLL ms, and each step schedules the next one while entries remain.
 * loadImage skips the queue and calls the fetcher directly. The static setTrans helpers put a
 * drawable on a view, with an optional fade from transparent.
 */
package com.prilatia.comic.mainpage.mineloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.prilatia.comic.publicutils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class MineImageLoader {

    public static final String        TAG              = "MineImageLoader";
    private static final String       IMAGE_CACHE_DIR  = "http";

    private ImageFetcher              mImageFetcher;
    private LoadImageQueue            loadImageQueue;
    /**
     * Length in milliseconds of the fade from transparent to the image in setTransImageDrawable.
     */
    private static final int          FADE_IN_TIME     = 200;

    /**
     * init overwrites this every time, get creates it only when it is null, and release sets it
     * back to null.
     */
    private static MineImageLoader    instance;

    /**
     * Always builds a new loader and discards any earlier instance; unlike get, it is not
     * synchronized.
     */
    public static void init(Context context) {
        instance = new MineImageLoader(context);
    }

    /**
     * Lazy and synchronized: the first caller's Context sizes the fetcher, and later Contexts are
     * ignored.
     */
    public static synchronized MineImageLoader get(Context context) {
        if (null == instance) {
            instance = new MineImageLoader(context);
        }
        return instance;
    }

    /**
     * Pending entries are cleared first; messages already posted still arrive, but enqueTask does
     * nothing on an empty queue. Any exception is printed and swallowed, and instance is reset
     * only when the clear succeeds.
     */
    public static void release() {
        try {
            instance.getLoadImageQueue().getLoadPackerQueue().clear();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MineImageLoader(Context context) {
        int imageThumbSize = SystemUtils.getScreenWidth(context);
        int screenHeight = SystemUtils.getScreenHeight(context);
        // Takes the larger screen side. For example, 1080x1920 gives max 1920, so the fetcher gets
        // 960, and setImageWidth below receives the height, 1920.
        int max = imageThumbSize > screenHeight ? imageThumbSize : screenHeight;
        mImageFetcher = new ImageFetcher(context, max / 2);
        mImageFetcher.addImageCache(context, IMAGE_CACHE_DIR);
        mImageFetcher.setImageFadeIn(true);
        mImageFetcher.setImageWidth(screenHeight);

        // Built here, so the Handler's no-argument constructor binds it to the Looper of the
        // thread that builds the loader, and handleMessage runs on that thread.
        loadImageQueue = new LoadImageQueue();
    }

    public LoadImageQueue getLoadImageQueue() {
        return loadImageQueue;
    }

    public ImageFetcher getImageFetcher() {
        return mImageFetcher;
    }

    /**
     * Goes straight to the fetcher with no pacing through LoadImageQueue.
     */
    public void loadImage(Object data, ImageView imageView, ImageWorker.LoadListener loadListener) {
        mImageFetcher.loadImage(data, imageView, loadListener);
    }

    public static void setTransImageBitmap(ImageView imageView, Bitmap bitmap, boolean isTransition) {
        setTransImageDrawable(imageView, new BitmapDrawable(bitmap), isTransition);
    }

    public static void setTransImageDrawable(ImageView imageView, Drawable drawable,
        boolean isTransition) {
        // Transition drawable with a transparent drawable and the final drawable
        if (isTransition) {
            final TransitionDrawable td = new TransitionDrawable(
                new Drawable[] { new ColorDrawable(android.graphics.Color.TRANSPARENT), drawable });
            imageView.setImageDrawable(td);
            // Started after the drawable is set on the view, so the fade runs for FADE_IN_TIME on
            // screen.
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    public void onListViewScrollStateChanged(int scrollState) {
        switch (scrollState) {
        }
    }

    /**
     * Paces image loads: it holds pending requests and releases one to the fetcher every
     * TIME_NEXT_ROLL ms through its Handler.
     */
    class LoadImageQueue {
        public static final int           MAX_QUEUE_SIZE    = 4;

        public static final int           MSG_WHAT_ENQUE_NEXT = 1;
        /**
         * Delay in milliseconds between handing successive queued entries to the fetcher.
         */
        public static final int           TIME_NEXT_ROLL    = 600;

        private Handler                   mHandler = new Handler() {
                                                       @Override
                                                       public void handleMessage(Message msg) {
                                                           onHandleMessage(msg);
                                                       }
                                                   };

        /**
         * Pending requests, with the newest at the end; getLoadPackerQueue returns this same list,
         * so outside changes affect what enqueTask takes next.
         */
        private List<LoadPacker>          queue            = new ArrayList<LoadPacker>();
        public List<LoadPacker> getLoadPackerQueue() {
            return queue;
        }

        /**
         * The first queued entry whose ImageView equals the new one is removed before the append.
         * For example, [A(v1), B(v2)] plus C(v1) becomes [B, C]. Each call also posts another
         * delayed message.
         */
        public synchronized void add(LoadPacker loadPacker) {
            if (queue.size() > 0) {
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).getImageView().equals(loadPacker.getImageView())) {
                        queue.remove(i);
                        break;
                    }
                }
            }
            queue.add(loadPacker);
            timerNextRoll();
        }

        public void add(Object data, ImageView imageView, ImageWorker.LoadListener loadListener) {
            LoadPacker loadPacker = new LoadPacker(data, imageView, loadListener);
            add(loadPacker);
        }

        private void onHandleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ENQUE_NEXT:
                    enqueTask();
                    break;
            }
        }

        private void enqueTask() {
            if (queue.size() > 0) {
                // Takes the last entry, so the newest request loads first: [B, C] loads C, then B
                // after another 600 ms.
                LoadPacker loadPacker = queue.remove(queue.size() - 1);
                mImageFetcher.loadImage(loadPacker.getData(), loadPacker.getImageView(), loadPacker.getLoadListener());

                // Keeps the chain going while entries remain; once the queue is empty, scheduling
                // stops until the next add.
                timerNextRoll();
            }
        }

        private void timerNextRoll() {
            if (queue.size() == 0)
                return;
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_ENQUE_NEXT, TIME_NEXT_ROLL);
        }
    }

    /**
     * Holds the three arguments of one queued load so enqueTask can pass them to
     * ImageFetcher.loadImage later.
     */
    class LoadPacker {
        private Object     data;
        private ImageView  imageView;
        private ImageWorker.LoadListener  loadListener;

        public LoadPacker(Object data, ImageView imageView, ImageWorker.LoadListener loadListener) {
            super();
            this.data = data;
            this.imageView = imageView;
            this.loadListener = loadListener;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public ImageWorker.LoadListener getLoadListener() {
            return loadListener;
        }

        public void setLoadListener(ImageWorker.LoadListener loadListener) {
            this.loadListener = loadListener;
        }
    }
}
