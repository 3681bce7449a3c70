/*
 * Wraps Universal Image Loader display calls in a singleton that is created on first use and holds
 * four prebuilt DisplayImageOptions sets: a default one, one with a 50 ms start delay, a
 * rounded-corner one and a circular one. Every show method ends in showImageWithAnimations. That
 * method first skips any view whose R.id.img_url tag already holds the same url. Otherwise it
 * starts a fade-and-zoom animation and issues the real load from that animation's start callback.
 * The tag is cleared when a load fails or is cancelled, so a later call with the same url can
 * retry.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.view.CircleBitmapDisplayer;
import com.prilatia.comic.mainpage.view.DemiUitls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageLoaderHelper {

	/**
	 * Delay in milliseconds before a load begins; used by the default, rounded-corner and circular
	 * sets and by every replacer type except NORMAL.
	 */
	public static final int IMG_LOAD_DELAY = 300;

	/**
	 * Corner radii in dp; only DEF_CORNER_RAIDUS is read here, converted to pixels with dip2px
	 * before it reaches RoundedBitmapDisplayer.
	 */
	public static final int DEF_CORNER_RAIDUS = 5;
	public static final int DEF_CORNER_RAIDUS_TWO= 20;
	public static final int DEF_CORNER_RAIDUS_THREE= 14;

	private Context context;
	/**
	 * Created by getInstance on its first call and reused afterwards.
	 */
	private static ImageLoaderHelper instance;
	private DisplayImageOptions options;
	private DisplayImageOptions options4Sort;
	private DisplayImageOptions optionRCorner;
	private DisplayImageOptions roundShapeOption;

	/**
	 * All option sets show trans_pic while loading, for an empty uri and on failure, cache on
	 * disc, and decode to RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private ImageLoaderHelper(Context context) {
		this.context = context;
		setOptions(new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trans_pic)
				.showImageForEmptyUri(R.drawable.trans_pic).showImageOnFail(R.drawable.trans_pic)
				.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build());

		// Same as the default set except the 50 ms delay.
		options4Sort = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trans_pic)
				.showImageForEmptyUri(R.drawable.trans_pic)
				.showImageOnFail(R.drawable.trans_pic)
				.delayBeforeLoading(50)
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Unlike the default set, this one also keeps decoded bitmaps in memory.
		optionRCorner = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trans_pic)
				.showImageForEmptyUri(R.drawable.trans_pic).showImageOnFail(R.drawable.trans_pic)
				.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DemiUitls.dip2px(context, DEF_CORNER_RAIDUS))).build();


		roundShapeOption = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trans_pic)
				.showImageForEmptyUri(R.drawable.trans_pic).showImageOnFail(R.drawable.trans_pic)
				.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true)
				.displayer(new CircleBitmapDisplayer())
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is stored so the static instance does not keep the caller's
			// Activity alive.
			instance = new ImageLoaderHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void showImage(ImageView imageView, String uri) {
		showImage(imageView, uri, getOptions());
	}

	/**
	 * 根据入参获取图片
	 * @param imageView
	 * @param uri
	 * @param bgId 加载中显示的图片
	 * @param emptyId 地址为空或加载失败时显示的图片
	 * @param imgType 图片类型
	 */
	public void showImageWithReplacer(ImageView imageView, String uri, int bgId, int emptyId, IMG_TYPE imgType){
		// Builds a new option set on each call from the caller's placeholder ids. All four enum
		// values are handled; a null imgType throws NullPointerException at the switch.
		DisplayImageOptions options = null;
		switch (imgType){
			case NORMAL:
				// NORMAL sets no delay, so it starts at once, unlike the other three types.
				options = new DisplayImageOptions.Builder()
						.showStubImage(bgId)
						.showImageForEmptyUri(emptyId).showImageOnFail(emptyId)
						.cacheInMemory(false)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				break;
			case ROUND_CORNER:
				options = new DisplayImageOptions.Builder()
						.showStubImage(bgId)
						.showImageForEmptyUri(emptyId).showImageOnFail(emptyId)
						.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new RoundedBitmapDisplayer(DemiUitls.dip2px(context, DEF_CORNER_RAIDUS))).build();
				break;
			case ROUND_SHAPE:
				options = new DisplayImageOptions.Builder()
						.showStubImage(bgId)
						.showImageForEmptyUri(emptyId).showImageOnFail(emptyId)
						.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true)
						.displayer(new CircleBitmapDisplayer())
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				break;
			// Both caches are off here, so the image is fetched again on every call.
			case NOMAL_NOSDCARD:
				options = new DisplayImageOptions.Builder()
						.showStubImage(bgId)
						.showImageForEmptyUri(emptyId).showImageOnFail(emptyId)
						.delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(false)
						.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
				break;
		}
		showImageWithAnimations(imageView, uri, options);
	}

	/**
	 * 以较短延时展示图片
	 * @param imageView
	 * @param uri
	 */
	public void showImageShortTime(ImageView imageView, String uri){
		showImage(imageView, uri, options4Sort);
	}

	/**
	 * 展示圆形图片
	 * @param imageView
	 * @param uri
	 */
	public void showRouncShapeImage(ImageView imageView, String uri){
		showImage(imageView, uri, roundShapeOption);
	}

	/**
	 * 展示图片
	 * @param imageView
	 * @param uri
	 * @param options
	 */
	public void showImage(ImageView imageView, String uri, DisplayImageOptions options) {

		showImageWithAnimations(imageView, uri, options);

	}

	/**
	 * 展示圆角图片，默认圆角角度为 {@code DEF_CORNER_RAIDUS}
	 * @param imageView
	 * @param uri
	 */
	public void showRoundCornerImage(ImageView imageView, String uri){
		showImage(imageView, uri, optionRCorner);
	}

	/**
	 * 解码
	 *
	 * @param url
	 * @return
	 */
	public static String decodeURL(String url) {
		// Returns the empty string if UTF-8 decoding is unsupported; otherwise, for example,
		// "a%20b" becomes "a b".
		String u = "";
		try {
			u = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return u;
	}

	/**
	 * The default set used by the two-argument showImage; replacing it through setOptions changes
	 * every later call.
	 */
	public DisplayImageOptions getOptions() {
		return options;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public enum IMG_TYPE{
		NORMAL, // 普通图片，不使用圆角/圆
		ROUND_CORNER, // 圆角图片
		ROUND_SHAPE, // 圆图片
		NOMAL_NOSDCARD; // 普通图片，不使用硬盘缓存
	}

	/**
	 * Duration in milliseconds of both the fade and the zoom.
	 */
	public static final int TIME = 600;
	public static void showImageWithAnimations(final ImageView imageView, final String url, final DisplayImageOptions options) {
		// Skips views already tagged with this exact url, so rebinding the same address again does
		// nothing: no animation and no reload.
		if (imageView.getTag(R.id.img_url)!=null&&((String)imageView.getTag(R.id.img_url)).equals(url)) {
			return;
		}
		Animation animation = makeZoomInNearAnim();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The load starts only when the animation starts, so the view shows its stub
				// placeholder while it fades and zooms in.
				if (imageView != null && url != null) {
					// Records the requested url for the check at the top; cleared again if the load
					// fails or is cancelled.
					imageView.setTag(R.id.img_url,url);
					SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							clearUrlTag(imageView, url);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							clearUrlTag(imageView, url);
						}
					};
					// With no options the loader's own default options apply.
					if (options == null) {
						// The url is trimmed for loading but stored untrimmed in the tag, so later
						// tag comparisons use the untrimmed form.
						ImageLoader.getInstance().displayImage(url.trim(), imageView, listener);
					} else {
						try {
							ImageLoader.getInstance().displayImage(url.trim(), imageView, options, listener);
						} catch (Exception e) {
							e.printStackTrace();
							clearUrlTag(imageView, url);
						}
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		imageView.startAnimation(animation);
	}

	/**
	 * Clears the tag only if it still holds this url. A failure from an older request therefore
	 * cannot erase the tag of a newer one.
	 */
	private static void clearUrlTag(ImageView imageView, String url) {
		if (url.equals(imageView.getTag(R.id.img_url))) {
			imageView.setTag(R.id.img_url, null);
		}
	}

	public static Animation makeZoomInNearAnim() {
		// Passing false lets each child keep its own interpolator instead of sharing one.
		AnimationSet as = new AnimationSet(false);
		Animation alpha = new AlphaAnimation(0.5f, 1.0f);
		alpha.setDuration(TIME);
		alpha.setInterpolator(new LinearInterpolator());
		as.addAnimation(alpha);
		// Scales from half size to full size about the view's centre; the overshoot interpolator
		// makes it pass full size briefly before settling.
		Animation zoom = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoom.setDuration(TIME);
		zoom.setInterpolator(new OvershootInterpolator());
		as.addAnimation(zoom);
		return as;
	}
}
