/*
 * Supplies ViewPager pages from a fixed list of ImageViews while reporting an effectively endless
 * page count, so any position maps back into the list by modulo. Because one view instance serves
 * many positions, adding a page first detaches the view from its old parent. Removing a page is
 * skipped when that view is the one at the pager's current item.
 */
package com.prilatia.comic.publicadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    public static final int MAX_SCROLL_VALUE = 10000;
    private LayoutInflater mInflater;

    private ArrayList<ImageView> imageLists;
    private Context mContext;
    public MyPagerAdapter(ArrayList<ImageView> imageList, Context context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        imageLists=imageList;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions wrap around the image list for endless scrolling
        View view = imageLists.get(position % imageLists.size());
        // With three images, positions 4 and 7 both map to index 1, so the view may still be
        // attached elsewhere; addView would fail on a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container instanceof ViewPager && !imageLists.isEmpty()) {
            int current = ((ViewPager) container).getCurrentItem();
            // The destroyed object may be the same instance now shown at the current position, so
            // removing it would blank the visible page.
            if (imageLists.get(current % imageLists.size()) == object) {
                return;
            }
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list must be non-empty, since the positions are reduced modulo its size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
