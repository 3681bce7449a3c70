// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (1.0.x API): the calls the app makes on SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshFooter(View footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends the refresh after the given delay in ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after the given delay in ms. */
    RefreshLayout finishLoadmore(int delayed);
}
