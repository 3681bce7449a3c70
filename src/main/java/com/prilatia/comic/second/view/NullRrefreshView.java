/*
 * Plugs into SwipeToLoadLayout as a refresh header that draws nothing and ignores every callback,
 * so a pull can still start a refresh without any visible indicator.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * 空下拉刷新视图
 */

public class NullRrefreshView extends View implements SwipeTrigger, SwipeRefreshTrigger {

    public NullRrefreshView(Context context) {
        super(context);
    }

    public NullRrefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NullRrefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refresh work is left to the layout's OnRefreshListener. The trigger view itself does
     * nothing.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The drag offset y is ignored, so nothing on screen follows the finger during the pull.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRelease() {

    }
}
