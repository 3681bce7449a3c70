/*
 * A ViewPager that, when a touch ends on one of its child page views, switches to that child and
 * then handles the touch as usual.
 */
package com.prilatia.comic.mainpage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @breif 裁剪viewpager,点击可见的子页面时切换到该页
 * 
 */
public class ClipViewPager extends ViewPager {

	public ClipViewPager(Context context) {
		super(context);
	}
	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			
			View curShowView = viewOfClickOnScreen(ev);
			if (curShowView != null) {
				// Uses the child's position among the pager's children as the item index.
				setCurrentItem(indexOfChild(curShowView));
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private View viewOfClickOnScreen(MotionEvent ev){
		int childCount = getChildCount();
		int [] location = new int[2];
		
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.getLocationOnScreen(location);
			
			int minX = location[0];
			int minY = location[1];
			int maxX = location[0] + child.getWidth();
			int maxY = location[1] + child.getHeight();
			
			float downX = ev.getRawX();
			float downY = ev.getRawY();
			
			// Bounds are exclusive, so a touch exactly on an edge matches no child; the first
			// child in order that contains the point wins.
			boolean isInChild = (downX>minX && downX<maxX) && (downY>minY && downY<maxY);
			
			if (isInChild) {
				return child;
			}
		}
		return null;
	}
	

}
