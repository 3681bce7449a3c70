// Stand-in for com.aspsine.swipetoloadlayout.OnRefreshListener: called when SwipeToLoadLayout starts refreshing.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
