// Stand-in for com.zhy.magicviewpager.transformer.ScaleInTransformer: the centred page at full size, the pages
// beside it scaled down towards it.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth > 0) position -= (float) pager.getPaddingLeft() / clientWidth; // 0 = centred, also with padding
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(position)));
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
