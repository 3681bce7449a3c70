package com.prilatia.comic.second.view;

import android.content.Context;
import android.util.AttributeSet;

/** Tab strip of the M-coin record screen (recharge / spending); same behaviour as ViewPagerIndicatorCour. */
public class ViewPagerIndicatorcurrency extends ViewPagerIndicatorCour {

    public ViewPagerIndicatorcurrency(Context context) {
        super(context);
    }

    public ViewPagerIndicatorcurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
