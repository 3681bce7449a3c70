/*
 * Spaces RecyclerView items evenly by giving every item an inset of half the requested gap on all
 * four sides, so two neighbours together leave about the full gap. It then hands each visible
 * child's four edges to a ColorDrawer built with the same half sizes.
 */
package com.prilatia.comic.second.album.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider with added padding between items
 */
public class Api21ItemDivider extends Divider {
    private final Drawer mDrawer;
    private final int mWidth;
    private final int mHeight;

    public Api21ItemDivider(@ColorInt int color) {
        this(color, 4, 4);
    }

    public Api21ItemDivider(@ColorInt int color, int width, int height) {
        // Rounds half of each size: width 5 gives 3 and width 4 gives 2. getWidth and getHeight
        // return these halves, not the constructor arguments.
        mWidth = Math.round(width / 2.f);
        mHeight = Math.round(height / 2.f);
        mDrawer = new ColorDrawer(color, mWidth, mHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mWidth, mHeight, mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Loops only over the children the layout manager currently holds, not the whole adapter.
        int childCount = lm.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = lm.getChildAt(i);

            mDrawer.drawLeft(child, c);
            mDrawer.drawTop(child, c);
            mDrawer.drawRight(child, c);
            mDrawer.drawBottom(child, c);
        }

        c.restore();
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }
}
