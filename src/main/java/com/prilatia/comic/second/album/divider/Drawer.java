/*
 * Paints one drawable around a child view's edges using the view's layout position. Each side call
 * sets the drawable's bounds and draws it at once.
 */
package com.prilatia.comic.second.album.divider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Paints a drawable into the offset area around one side of an item; width and height are the
 * per-side offsets given to the divider.
 */
public class Drawer {
    private final Drawable mDrawable;
    private final int mWidth;
    private final int mHeight;

    public Drawer(Drawable drawable, int width, int height) {
        mDrawable = drawable;
        mWidth = width;
        mHeight = height;
    }

    public void drawLeft(View view, Canvas c) {
        // Left and right strips span the view's height plus the vertical offset at both ends, so
        // the corners are covered. For a view at 100,50 to 300,150 with offsets 4 and 2, the left
        // strip is 96,48 to 100,152.
        draw(c, view.getLeft() - mWidth, view.getTop() - mHeight, view.getLeft(), view.getBottom() + mHeight);
    }

    public void drawTop(View view, Canvas c) {
        draw(c, view.getLeft() - mWidth, view.getTop() - mHeight, view.getRight() + mWidth, view.getTop());
    }

    public void drawRight(View view, Canvas c) {
        draw(c, view.getRight(), view.getTop() - mHeight, view.getRight() + mWidth, view.getBottom() + mHeight);
    }

    public void drawBottom(View view, Canvas c) {
        draw(c, view.getLeft() - mWidth, view.getBottom(), view.getRight() + mWidth, view.getBottom() + mHeight);
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        mDrawable.setBounds(left, top, right, bottom);
        mDrawable.draw(c);
    }
}
