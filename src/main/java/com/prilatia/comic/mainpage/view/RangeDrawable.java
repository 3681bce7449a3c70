/*
 * BitmapDrawable that draws only the left or right half of its bitmap, chosen at construction. The
 * intrinsic width is halved so layouts size the drawable to one half, and draw stretches that
 * half-rectangle over the drawable's bounds.
 */
package com.prilatia.comic.mainpage.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/** Shows only the left or right half of a bitmap (one page of a two-page spread). */
public class RangeDrawable extends BitmapDrawable {

    public enum SHOW_REGION {LEFT, RIGHT}

    private final SHOW_REGION region;
    /**
     * One source rectangle reused and reset on every draw, so drawing allocates nothing.
     */
    private final Rect src = new Rect();

    public RangeDrawable(Resources res, Bitmap bitmap, SHOW_REGION region) {
        super(res, bitmap);
        this.region = region;
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth() / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = getBitmap();
        // With an odd width such as 1001, half is 500. LEFT draws columns 0 to 499 and RIGHT draws
        // 500 to 1000, so the extra column goes to the right half.
        int half = b.getWidth() / 2;
        if (region == SHOW_REGION.LEFT) {
            src.set(0, 0, half, b.getHeight());
        } else {
            src.set(half, 0, b.getWidth(), b.getHeight());
        }
        canvas.drawBitmap(b, src, getBounds(), getPaint());
    }
}
