package com.prilatia.comic.mainpage.view;

import android.app.Activity;
import android.content.Context;

/**
 * @ClassName: DemiUitls
 * @Description: 提供一些简单的值计算等
 */
public final class DemiUitls {
	/**
	 * 将dip转换为px
	 * 
	 * @param context  上下文对象
	 * @param dipValue dip值
	 * @return int
	 */
	public static int dip2px(Context context, float dipValue) {
		// A null context yields 1, not 0.
		if (context == null){
			return 1;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest for positive input. Example: 5 dp at density 1.5 is 7.5 +
		// 0.5 = 8 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 将px转换为dip
	 * 
	 * @param context 上下文对象
	 * @param pxValue  px值
	 * @return int
	 */
	public static int px2dip(Context context, float pxValue) {
		if (context == null){
			return 1;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 8 px at density 1.5 is 5.33 + 0.5, truncated to 5 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 获取屏幕的宽度，
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Activity context){
		if (context == null) {
			return 1;
		}
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/**
	 * 获取屏幕的高度，
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Activity context){
		if (context == null) {
			return 1;
		}
		return context.getWindowManager().getDefaultDisplay().getHeight();
	}

}
