/*
 * Turns NetworkUtils' connection state into a single yes/no answer for callers that only need to
 * know whether to try a request.
 */
package com.prilatia.comic.mainpage.http;

import android.content.Context;

import com.prilatia.comic.mainpage.utils.NetworkUtils;

public class NetWorkUtils {

    /** True when a network is connected (NetworkUtils.getNetworkState != 0). */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.getNetworkState(context) != NetworkUtils.STATE_NONE;
    }
}
