// Stand-in for com.umeng.analytics.MobclickAgent: page-session analytics, here written to the log. (The served SDK
// needs com.umeng.umsdk:common, whose classes fail the JVM's bytecode verifier, so it cannot run here.)
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i("MobclickAgent", "page start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "page end " + context.getClass().getName() + " after "
                + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
    }
}
