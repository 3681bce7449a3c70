package com.prilatia.comic.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Horizontal scroller holding a tab strip; the indicator scrolls it with setScrolledTo. */
public class BounceScrollView extends HorizontalScrollView {

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrolledTo(int x, int y) {
        scrollTo(x, y);
    }
}
