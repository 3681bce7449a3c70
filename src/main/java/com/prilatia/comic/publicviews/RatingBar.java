package com.prilatia.comic.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/** Star rating bar; OnRatingChangeListener is the callback type its users declare. */
public class RatingBar extends android.widget.RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
