/*
 * Shows a toast from any thread. The work is wrapped in a Runnable that runs at once on the main
 * thread; from any other thread it is posted to a static Handler bound to the main looper.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts callable from any thread: off the main thread the toast is posted to the main looper.
 */
public class MyToastUtils {
    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, final String msg, final int duration) {
        // A null context shows nothing and raises no error.
        if (context == null) {
            return;
        }
        // The runnable captures the application context rather than the caller's context, so a
        // posted toast does not keep the caller's context reachable.
        final Context app = context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
