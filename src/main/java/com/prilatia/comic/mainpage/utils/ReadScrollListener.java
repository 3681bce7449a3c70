/*
 * Watches a ListView's scrolling and, each time it settles, works out which way the visible window
 * moved. It then starts loading the images of the next two rows past that edge that are not yet
 * cached on disk. Direction comes from comparing the first and last visible positions with those
 * recorded at the previous idle, so the very first idle only records them. Subclasses supply the
 * adapter whose ReadModel items are loaded, and they get every state change through the
 * three-argument onScrollStateChanged.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilatia.comic.mainpage.adapter.KDBaseAdapter;
import com.prilatia.comic.mainpage.bean.ReadModel;
import com.prilatia.comic.mainpage.mineloader.ImageWorker;
import com.prilatia.comic.mainpage.mineloader.MineImageLoader;
import com.prilatia.comic.publicviews.LoadImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class ReadScrollListener implements AbsListView.OnScrollListener {
    private Context context;

    public static final int PRELOAD_LENGTH = 2; // 每个方向预加载的条目数

    /**
     * UP means the window moved toward higher positions and DOWN toward lower ones; the values
     * also serve as signs when stepping past the edge.
     */
    public static final int DIRECTION_SCROLL_UP = 1;
    public static final int DIRECTION_SCROLL_STATIC = 0;
    public static final int DIRECTION_SCROLL_DOWN = -1;

    /**
     * Milliseconds between first-item changes below which image loading is paused.
     */
    public static final int FASTED_LOAD_SPEED = 400;

    private int firstVisibleItem = -1;
    private int lastVisibleItem = -1;
    public List<Integer> preloadSet = new ArrayList<>(); // 当前需要预加载项的集合

    //--------------------优化回收池 标识设定
    private int previousFirstVisibleItem = -1;
    private long previosTime = -1;

    private ListView listView;

    public ReadScrollListener(ListView adapterView, Context _context) {
        this.listView = adapterView;
        this.context = _context;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        int direction = DIRECTION_SCROLL_STATIC;

        // 在滚动停止后计算滚动方向
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == i) {

            // 首项与尾项均未变化时不计算方向
            if (listView.getLastVisiblePosition() == lastVisibleItem && listView.getFirstVisiblePosition() == firstVisibleItem) {
                // NOTHING TO DO.
            } else {

                // When the first position changed it decides the direction: a move from 5 to 3
                // gives DOWN, and a move from 5 to 7 gives UP. Only when the first is unchanged or
                // never recorded is the last position compared instead.
                if (firstVisibleItem != -1 && listView.getFirstVisiblePosition() != firstVisibleItem) {
                    direction = listView.getFirstVisiblePosition() <= firstVisibleItem ? DIRECTION_SCROLL_DOWN : DIRECTION_SCROLL_UP;
                } else {
                    // A last position of -1 means nothing was recorded yet, so the first idle
                    // yields STATIC.
                    if (lastVisibleItem == -1 || lastVisibleItem == listView.getLastVisiblePosition()) {
                        direction = DIRECTION_SCROLL_STATIC;
                    } else {
                        direction = listView.getLastVisiblePosition() <= lastVisibleItem ? DIRECTION_SCROLL_DOWN : DIRECTION_SCROLL_UP;
                    }
                }

                // 记录当前首项，尾项
                firstVisibleItem = listView.getFirstVisiblePosition();
                lastVisibleItem = listView.getLastVisiblePosition();
            }

        } else { // 未停止滚动就不考虑预加载
            direction = DIRECTION_SCROLL_STATIC;
        }

        // Static and non-idle states skip preloading, yet subclasses are still notified.
        if (direction == DIRECTION_SCROLL_STATIC) { // 无效移动不预加载，仍回调
            onScrollStateChanged(absListView, i, direction);
            return;
        }

        // 设定需要预加载的索引
        preloadSet.clear();
        switch (direction) {
            case DIRECTION_SCROLL_DOWN:
                // Positions are taken from the just-recorded edge: a first position of 3 scrolling
                // DOWN gives 2 and 1, and a last position of 10 scrolling UP gives 11 and 12.
                for (int j = 1; j <= PRELOAD_LENGTH ; j++) {
                    preloadSet.add(firstVisibleItem + DIRECTION_SCROLL_DOWN * j);
                }

                break;
            case DIRECTION_SCROLL_UP:
                for (int j = 1; j <= PRELOAD_LENGTH; j++) {
                    preloadSet.add(lastVisibleItem + DIRECTION_SCROLL_UP * j);
                }
                break;
        }

        if (SCROLL_STATE_IDLE == i) {
            for (int j = 0; j < preloadSet.size(); j++) {
                Integer integer = preloadSet.get(j);
                // Positions outside the adapter's data, such as -1 near the top, are skipped.
                if (integer >= 0 && integer < getAdapter().getDaList().size()) {

                    final ReadModel item = (ReadModel) getAdapter().getItem(integer);

                    if (item != null && !MineImageLoader.get(context).getImageFetcher().isBitmapCachedInDisk(ReadModel.getUri(item))) {
                        // preloading
                        MineImageLoader.get(context).loadImage(ReadModel.getUri(item), new LoadImageView(context), new ImageWorker.LoadListener() {
                            @Override
                            public void onLoadStart(Object data, ImageView target) {
                            }

                            @Override
                            public void onLoadSuccess(Object data, ImageView target, BitmapDrawable drawable) {
                            }

                            @Override
                            public void onLoadFailed(Object data, ImageView target) {

                            }

                            @Override
                            public boolean isDisplay() {
                                return false;
                            }
                        });
                    }
                }
            }
        }

        onScrollStateChanged(absListView, i, direction);
    }

    public abstract void onScrollStateChanged(AbsListView absListView, int i, int direction);

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * 速度把控：首项变化间隔小于FASTED_LOAD_SPEED时暂停图片加载
     */
    private void speedVolicityControl(AbsListView absListView, int firstVisibleItem, int i, int i1) {
        // The first call only records the time and item; later calls act only when the first
        // visible item has changed, then record the new ones. A change 250 ms after the previous
        // one pauses the fetcher, while one after 500 ms resumes it.
        if (previousFirstVisibleItem == -1) {
            previosTime = System.currentTimeMillis();
            previousFirstVisibleItem = firstVisibleItem;
        } else if (previousFirstVisibleItem != firstVisibleItem) {
            if (System.currentTimeMillis() - previosTime < FASTED_LOAD_SPEED) {
                MineImageLoader.get(context).getImageFetcher().setPauseWork(true); // 快速滚动时暂停加载
            } else {
                MineImageLoader.get(context).getImageFetcher().setPauseWork(false);
            }

            previosTime = System.currentTimeMillis();
            previousFirstVisibleItem = firstVisibleItem;
        }
    }

    /**
     * Supplies the list whose items are cast to ReadModel and whose getDaList bounds the preload
     * positions.
     */
    public abstract KDBaseAdapter<?> getAdapter();
}
