package com.prilatia.comic.net;

import android.os.Bundle;
import android.util.Log;

import com.galsavo.HttpUtils;
import com.prilatia.comic.otherutils.LongtuGameDMZJResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class LongtuGameDMZJRequest {
    private static final String TAG = "LongtuGameRequest";

    /**
     * Runs the request on a new thread (GET: query string, POST: form body) with the given
     * connect/read timeout, and parses the reply with LongtuGameDMZJResponse. A reply that is not
     * the expected JSON arrives as code -1 with an empty message.
     */
    public static void asyncRequest(final String url, final Bundle params, final String method,
                                    final int timeoutMs, final LongtuGameDMZJIRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String reply = HttpUtils.openUrl(url, method, params, "", timeoutMs);
                    LongtuGameDMZJResponse response = new LongtuGameDMZJResponse(reply);
                    listener.onComplete(response.getCode(), response.getMessage(), response.getData());
                } catch (FileNotFoundException e) {
                    Log.i(TAG, "FileNotFoundException:" + e.getMessage());
                    listener.onFileNotFoundException(e);
                } catch (MalformedURLException e) {
                    Log.i(TAG, "MalformedURLException:" + e.getMessage());
                    listener.onMalformedURLException(e);
                } catch (IOException e) {
                    Log.i(TAG, "IOException:" + e.getMessage());
                    listener.onIOException(e);
                }
            }
        }.start();
    }
}
