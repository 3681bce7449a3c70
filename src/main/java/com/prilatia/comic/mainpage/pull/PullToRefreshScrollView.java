/*
 * Specialises the pull container for a ScrollListenScrollView, so scroll positions can be
 * observed, and routes added children into it.
 */
package com.prilatia.comic.mainpage.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Pull-to-refresh around a ScrollListenScrollView; children declared in XML go into the scroll view. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollListenScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollListenScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollListenScrollView(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mRefreshableView.addView(child, index, params);
    }
}
