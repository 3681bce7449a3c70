package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's network rule. Any mobile connection counts as "3g" (the reader's mobile-data
 * warning); Wi-Fi and every other connected type count as "wifi".
 */
public class NetworkUtils {
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    // Callers compare these with ==, so only these constants are ever returned.
    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_3G = "3g";

    /** 0 no connection, 1 Wi-Fi (or another non-mobile type), 2 mobile. */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? STATE_MOBILE : STATE_WIFI;
    }

    /** "none", "wifi" or "3g", after getNetworkState. */
    public static String getNetworkTypeName(Context context) {
        switch (getNetworkState(context)) {
            case STATE_NONE:
                return TYPE_NONE;
            case STATE_MOBILE:
                return TYPE_3G;
            default:
                return TYPE_WIFI;
        }
    }
}
