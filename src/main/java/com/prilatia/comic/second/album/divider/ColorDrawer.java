package com.prilatia.comic.second.album.divider;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;

/**
 * Drawer that fills the divider area with one colour.
 */
public class ColorDrawer extends Drawer {
    public ColorDrawer(@ColorInt int color, int width, int height) {
        super(new ColorDrawable(color), width, height);
    }
}
