package com.prilatia.comic;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class PhoneNotchUtil {

    /** True when the window reports a display cutout (API 28+, window attached). */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
