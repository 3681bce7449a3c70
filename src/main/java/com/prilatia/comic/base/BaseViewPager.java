/*
 * A ViewPager whose touch interception follows a flag that is off by default and set through
 * setSlide.
 */
package com.prilatia.comic.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {
    private boolean isSlide = false;
    private float mPointX, mPointY;
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public  void   setSlide(boolean istrue){
        isSlide = istrue;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewPager's own interception logic is bypassed: with false the pager never takes touches
        // from its children, and with true it claims each gesture from its start.
        return isSlide;
    }



}
