/*
 * Contract for receiving a RecyclerView together with its horizontal and vertical scroll deltas.
 */
package com.prilatia.comic.second.listener;

import android.support.v7.widget.RecyclerView;

public interface RecyclerViewScollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
