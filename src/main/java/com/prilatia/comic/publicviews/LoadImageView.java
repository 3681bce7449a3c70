package com.prilatia.comic.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView that the reader's image loader fills with a page. */
public class LoadImageView extends ImageView {

    public LoadImageView(Context context) {
        super(context);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
