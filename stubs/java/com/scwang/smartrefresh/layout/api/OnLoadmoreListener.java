// Stand-in for the SmartRefreshLayout 1.0.x OnLoadmoreListener (imported by the app from the api package).
package com.scwang.smartrefresh.layout.api;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
