/*
 * Behaves exactly as a plain ImageView; both constructors only pass their arguments to the
 * superclass.
 */
package com.prilatia.comic.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Plain ImageView used for banners and covers. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
