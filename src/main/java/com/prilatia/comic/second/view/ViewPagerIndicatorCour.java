package com.prilatia.comic.second.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.publicviews.BounceScrollView;

import java.util.List;

/**
 * Tab strip bound to a ViewPager: one text tab per title, a tap opens its page, and the current
 * page's tab is highlighted (larger, dark text with the indicator image under it).
 */
public class ViewPagerIndicatorCour extends LinearLayout {

    private static final int COLOR_TEXT_NORMAL = 0xFF636670;

    private ViewPager mViewPager;
    private BounceScrollView mScrollView;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            highLightTextView(position);
        }
    };

    public ViewPagerIndicatorCour(Context context) {
        this(context, null);
    }

    public ViewPagerIndicatorCour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null or empty list leaves the existing tabs untouched. */
    public void setTabItemTitles(List<String> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText(datas.get(i));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        highLightTextView(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    /** scrollView may be null; when given, it is scrolled to keep the selected tab in view. */
    public void setViewPager(ViewPager viewPager, BounceScrollView scrollView, int position) {
        mViewPager = viewPager;
        mScrollView = scrollView;
        viewPager.removeOnPageChangeListener(mPageListener);
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.setCurrentItem(position);
        // onPageSelected does not fire when the pager is already at that position.
        highLightTextView(position);
    }

    protected void highLightTextView(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean selected = i == position;
            tv.setTextColor(selected ? getResources().getColor(R.color.browse_trans_black) : COLOR_TEXT_NORMAL);
            tv.setTextSize(selected ? 16 : 14);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, selected ? R.drawable.qiehuan : 0);
        }
        View tab = getChildAt(position);
        if (mScrollView != null && tab != null) {
            mScrollView.setScrolledTo(tab.getLeft() - (mScrollView.getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
