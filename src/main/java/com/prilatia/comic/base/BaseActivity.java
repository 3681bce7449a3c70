package com.prilatia.comic.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

/**
 * Activity base with the dp to px helpers.
 */
public class BaseActivity extends FragmentActivity {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Uses the system display metrics, so it needs no Context. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
