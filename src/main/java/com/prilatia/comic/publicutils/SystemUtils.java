/*
 * Reads the screen width and height in pixels from the context's current display metrics, for
 * callers that size views to the screen.
 */
package com.prilatia.comic.publicutils;

import android.content.Context;

public class SystemUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
