// Stand-in for com.aspsine.swipetoloadlayout.OnLoadMoreListener: called when SwipeToLoadLayout starts loading more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
