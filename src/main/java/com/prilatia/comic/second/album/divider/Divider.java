/*
 * Item decoration that also reports its horizontal and vertical spacing to callers.
 */
package com.prilatia.comic.second.album.divider;

import android.support.v7.widget.RecyclerView;

public abstract class Divider extends RecyclerView.ItemDecoration {
    public abstract int getHeight();
    public abstract int getWidth();
}
