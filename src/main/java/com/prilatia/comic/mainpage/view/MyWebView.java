package com.prilatia.comic.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView used for article bodies and the in-app browser. */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
