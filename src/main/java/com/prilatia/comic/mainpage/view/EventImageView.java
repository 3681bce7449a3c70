package com.prilatia.comic.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView for one strip of a page cut into pieces; with adjustViewBounds its height follows the width. */
public class EventImageView extends ImageView {

    public EventImageView(Context context) {
        super(context);
    }

    public EventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
