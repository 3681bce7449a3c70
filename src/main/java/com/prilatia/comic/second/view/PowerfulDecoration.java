/*
 * Reserves gaps between RecyclerView items and paints them. getItemOffsets sizes the gaps from the
 * chained setter's width, and onDraw fills the reserved strips with the paint's colour for every
 * attached child. Grid cells get side offsets that together give one divider width between
 * neighbours, and each row after the first gets a top gap. The width and colour are read on every
 * layout and draw pass.
 */
package com.prilatia.comic.second.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Equal gaps of one width and colour between the cells of a grid (or list) RecyclerView. */
public class PowerfulDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int dividerWidth;

    public PowerfulDecoration setDividerColor(int color) {
        paint.setColor(color);
        return this;
    }

    public PowerfulDecoration setDividerWith(int width) {
        dividerWidth = width;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, so it matches the on-screen column
        // only when each item occupies one span.
        int column = position % span;
        // Splits the gaps so every cell loses the same width.
        outRect.left = column * dividerWidth / span;
        // Worked example with span 3 and width 30: columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0. Each cell gives up 20 pixels, and each neighbouring right-plus-left pair sums
        // to 30. With span 1, both sides are 0.
        outRect.right = dividerWidth - (column + 1) * dividerWidth / span;
        // The first row starts flush, and no bottom gap is added after the last row.
        outRect.top = position >= span ? dividerWidth : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = lm.getDecoratedTop(child);
            int bottom = lm.getDecoratedBottom(child);
            // The left strip, right strip and top strip lie between the child's own bounds and its
            // decorated bounds, which include the offsets set above.
            c.drawRect(lm.getDecoratedLeft(child), top, child.getLeft(), bottom, paint);
            c.drawRect(child.getRight(), top, lm.getDecoratedRight(child), bottom, paint);
            c.drawRect(child.getLeft(), top, child.getRight(), child.getTop(), paint);
        }
    }
}
