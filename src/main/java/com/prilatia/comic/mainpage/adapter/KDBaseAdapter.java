/*
 * Generic base for list adapters that holds items of type Da, answers getCount, getItem and
 * getItemId from them, and leaves the row layout to subclasses through genrateItemLayout. It
 * prepares Universal Image Loader display options that all share one placeholder drawable: plain
 * and circular ones from init, plus rounded ones after setRoundCornerRadiusInDP. The showImage
 * helpers choose among these options and delegate to ImageLoaderHelper, while getBitmap takes a
 * Glide path with a cropped round-corner transform instead. The list can be appended to, replaced
 * or swapped out, and makeZoomInNearAnim supplies a shared fade-and-zoom entrance animation.
 */
package com.prilatia.comic.mainpage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.ImageLoaderHelper;
import com.prilatia.comic.mainpage.view.CircleBitmapDisplayer;
import com.prilatia.comic.mainpage.view.DemiUitls;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * adapter 基类
 *
 */
public abstract class KDBaseAdapter<Da> extends BaseAdapter {
    /**动画时间
     */
    public static final int TIME = 500;
    /**圆角默认弧度*/
    public static final int DEF_CORNER_RAIDUS = 5;
    /**圆角默认弧度*/
    public static final int DEF_CORNER_RAIDUS_TWO = 14;
    /** 延迟加载图片 */
    public static final int IMG_LOAD_DELAY = 200;
    /**
     * This is the radius getBitmap uses when none is given. It is not final, so each instance can
     * change it.
     */
    public int IMG_CIRCULAR_BEAD=20;
    /** 圆角弧度*/
    private int roundCorner = 0;
    /**上下文*/
    private Activity mActivity;
    /**主要用于更新ListView UI*/
    private Handler mHandler;
    private DisplayImageOptions options;
    private DisplayImageOptions rCorneroptions;
    private DisplayImageOptions roundShapeOption;
    protected ImageLoader imageLoader;
    private List<Da> daList = new ArrayList<Da>();
    /**
     * A value of -1 means no placeholder was given; init and initRCornerOption then swap in
     * trans_pic.
     */
    private int replace_pic_res = -1;
    public KDBaseAdapter(Activity activity) {
        super();
        this.mActivity = activity;
        init();
    }
    public KDBaseAdapter(Activity activity,
                         Handler handler) {
        super();
        this.mActivity = activity;
        this.mHandler = handler;
        init();
    }
    public KDBaseAdapter(Activity activity, Handler handler, int replace_pic_res) {
        super();
        this.mActivity = activity;
        this.mHandler = handler;
        this.replace_pic_res = replace_pic_res;
        init();
    }
    /**
     * Unlike the other constructors this one skips init, so options, roundShapeOption and
     * imageLoader stay null and replace_pic_res stays -1 until set. The caller's list is used
     * directly, not copied.
     */
    public KDBaseAdapter(Activity activity, List<Da> daList) {
        super();
        this.mActivity = activity;
        this.daList = daList;
    }
    public void getBitmap(ImageView mImageView, String url)
    {
        getBitmap(mImageView,url,IMG_CIRCULAR_BEAD);
    }
    /**
     * brad is converted from pixels to dip by DensityUtil.px2dip before it reaches
     * CropRoundCornerTransform. The launcher icon shows while loading and on error, and any
     * exception while setting up the load is only printed.
     */
    public void getBitmap(ImageView imageView,String url,int brad) {
        try {
            Glide.with(getActivity())
                .load(url)
                .transform(new CropRoundCornerTransform(getActivity(),DensityUtil.px2dip(brad)))
                    .crossFade()
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化
     */
    private void init() {
        // The placeholder is resolved before either builder uses it, so both option sets show the
        // same image as stub, for empty URIs and on failure.
        replace_pic_res = replace_pic_res == -1 ? R.drawable.trans_pic
                : replace_pic_res;
        // Loads wait IMG_LOAD_DELAY (200 ms), are cached in memory and on disk, and decode to
        // RGB_565, which takes two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showStubImage(replace_pic_res)
                .showImageForEmptyUri(replace_pic_res).showImageOnFail(replace_pic_res)
                .delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader = ImageLoader.getInstance();

        // These are the same as options but drawn through CircleBitmapDisplayer;
        // showRoundShapeImage uses them.
        roundShapeOption = new DisplayImageOptions.Builder().showStubImage(replace_pic_res)
                .showImageForEmptyUri(replace_pic_res).showImageOnFail(replace_pic_res)
                .delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true).displayer(new CircleBitmapDisplayer())
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 初始化圆角形状的图片
     *
     * @param roundPixels 圆角弧度
     */
    public void initRCornerOption(int roundPixels) {
        // -1 means no custom placeholder (init() may not have run); trans_pic is then used.
        if (replace_pic_res == -1) replace_pic_res = R.drawable.trans_pic;
        // roundPixels goes straight to RoundedBitmapDisplayer, so callers pass pixels;
        // setRoundCornerRadiusInDP converts from dp first.
        this.rCorneroptions = new DisplayImageOptions.Builder().showStubImage(replace_pic_res)
                .showImageForEmptyUri(replace_pic_res).showImageOnFail(replace_pic_res)
                .delayBeforeLoading(IMG_LOAD_DELAY).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(roundPixels)).build();

        imageLoader = ImageLoader.getInstance();
    }
    /**
     * 转为dp设置
     *
     * @param roundCorner 圆角弧度
     */
    public void setRoundCornerRadiusInDP(int roundCorner){
        // Storing a nonzero radius is what switches showImage and showImageWithDecode to
        // rCorneroptions. With 0 they keep the plain options, so setRoundCornerRadiusInDP(0)
        // builds rounded options that those two never pick.
        this.roundCorner = roundCorner;
        initRCornerOption(px(roundCorner));
    }
    public void append(List<Da> lsAdapter) {
        // A null or empty list is ignored, and nothing here tells the list view that the data
        // changed.
        if (lsAdapter != null && lsAdapter.size() > 0)
            daList.addAll(lsAdapter);
    }

    public void reLoad(List<Da> lsAdapter) {
        // The list is cleared first and then copied. If lsAdapter is null, addAll throws after the
        // clear, the exception is printed and the adapter is left empty. The list overload of
        // reLoads does the same but lets that exception reach the caller.
        try {
            if (daList == null)
                daList = new ArrayList<Da>();
            daList.clear();
            daList.addAll(lsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reLoads(List<Da> lsAdapter) {
        if (daList == null)
            daList = new ArrayList<Da>();
        daList.clear();
        daList.addAll(lsAdapter);
    }

    /**
     * Adds one item at the end; unlike the list overload, nothing is cleared.
     */
    public void reLoads(Da lsAdapter) {
        daList.add(lsAdapter);
    }

    @Override
    public int getCount() {
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (daList != null && daList.size() > position) {
            return daList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return 缺省图片样式
     */
    public DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * @param options
     *            方便重新设置
     */
    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * 更新imageView
     */
    public void showImage(final ImageView imageView, final String link) {
        showImage(imageView,link,roundCorner == 0 ? options : rCorneroptions);
    }
    /**
     * 更新imageView
     */
    public void showImages(final ImageView imageView, final String link) {
        showImage(imageView,link,null);
    }
    /** img已经转义 */
    public void showImageWithDecode(final ImageView imageView, String link) {
        // A null link becomes an empty string and other links are trimmed before
        // ImageLoaderHelper.decodeURL.
        showImage(imageView, ImageLoaderHelper.decodeURL(link != null ? link.trim() : ""), roundCorner == 0 ? options : rCorneroptions);
    }
    public void showImage(final ImageView imageView, final String link, DisplayImageOptions options) {
        ImageLoaderHelper.showImageWithAnimations(imageView, link, options);
    }

    /**
     * 更新圆形的imageView
     */
    public void showRoundShapeImage(final ImageView imageView, final String link) {
        showImage(imageView, link, roundShapeOption);
    }

    /**
     * @return 上下文
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @return 主要用于更新UI
     */
    public Handler getHandler() {
        return mHandler;
    }

    public List<Da> getDaList() {
        return daList;
    }

    public void setDaList(List<Da> daList) {
        this.daList = daList;
    }
    /**
     * @param value
     *            dp值
     * @return 转像素
     */
    public int px(int value) {
        // DemiUitls.dip2px does the conversion using the activity passed to the constructor.
        return DemiUitls.dip2px(getActivity(), value);
    }
    /**
     * 主要设置UI
     *
     * @return 获得通用里面个布局参数
     */
    public abstract View genrateItemLayout();
    /**
     * @return 放大淡入动画，时长500ms
     */
    public static Animation makeZoomInNearAnim() {
        Animation anim;

        anim = new AlphaAnimation(0f, 1f);
        // false lets each child keep its own interpolator. The fade runs linearly from transparent
        // to opaque while the scale grows from half to full size around the view's centre with an
        // overshoot, both over TIME (500 ms).
        AnimationSet animationSet = new AnimationSet(false);
        anim.setDuration(TIME);
        anim.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(anim);

        anim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(TIME);
        anim.setInterpolator(new OvershootInterpolator());
        animationSet.addAnimation(anim);
        return animationSet;
    }
}
