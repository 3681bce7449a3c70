// Stand-in for com.aspsine.swipetoloadlayout.SwipeRefreshTrigger: told when the header's refresh starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
