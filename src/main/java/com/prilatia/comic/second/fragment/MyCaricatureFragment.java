/*
 * Builds a comic home screen with two pagers: a weekday tab pager of eight child fragments and an
 * endlessly cycling banner carousel with indicator dots and a blurred header image. The base
 * fragment drives the lifecycle through createContent, findViews, setListener and initData.
 * initData sets type to 1, shows a dialog and fires one GET request. The response comes back
 * through initDataOnSuccess, which builds the tabs and, when the banner list is non-empty, fills
 * the carousel and starts its timer. The banner click handler finds its record by the carousel
 * index, so bannerBeanLists and list must stay in the same order.
 */
package com.prilatia.comic.second.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.galsavo.PaySdk;
import com.prilatia.comic.PhoneNotchUtil;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.activity.SearchActivity;
import com.prilatia.comic.mainpage.bean.ClassifyFilterBeans;
import com.prilatia.comic.mainpage.view.FastBlur;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.publicviews.MyImageView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.activity.WebActivity;
import com.prilatia.comic.second.model.MyBannerBeanList;
import com.prilatia.comic.second.model.MyBannerModel;
import com.prilatia.comic.second.view.ViewPagerIndicatorCour;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps a single inflated root in v across view re-creation, and onDestroyView detaches it from
 * its parent so it can be attached again.
 */
public class MyCaricatureFragment extends StepFragment {
    View v;
    private FrameLayout fragment_caricature_layout_rootview;
    private View fragment_caricature_layout_toolbar;
    public static ViewPager mViewPager;
    /**
     * Holds one child fragment per weekday tab; setAdapter appends to it and the pager adapter
     * reads from it by index.
     */
    private List<Fragment> mTabContents = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private ViewPagerIndicatorCour mIndicator;

    private ImageView action_image;
    private AlwaysMarqueeTextView titleView;
    private ImageView activity_cartoon_details_big_top_image_iv;
    private AppBarLayout activity_cartoon_details_appbar_layout;
    private CollapsingToolbarLayout activity_cartoon_details_collapsing_layout;
    private ImageCycleViewListener imageCycleViewListener;
    private ImageCycleAdapter mAdvAdapter;
    private ViewGroup mGroup;
    /**
     * pageChangedListener is the internal hook that forwards carousel page changes;
     * outterPageChangedListener is the optional one set by callers through
     * setOnPageChangeListener.
     */
    private OnPageChangedListener pageChangedListener, outterPageChangedListener;
    private LinearLayout main_linear;
    ViewPager mAdvPager;
    private int mImageIndex = 0;
    /**
     * Carousel height in pixels, set in findViews from the screen width; ImageCycleAdapter reuses
     * it as the height of every page it builds.
     */
    public float VIEWPAGER_HEIGHT = 0;
    private ImageView mImageView = null;
    /**
     * One indicator dot per banner URL. Its length is the modulus that turns the adapter's
     * unbounded page position into a banner index.
     */
    private ImageView[] mImageViews = null;
    /**
     * Banner image URLs in response order, at the same indexes as bannerBeanLists; both the
     * blurred header image and the dot highlight read it by banner index.
     */
    List<String> list;
    private List<ClassifyFilterBeans.ClassifyFilterItem> classItems = new ArrayList<>();
    /**
     * Selects the branch in initDataOnSuccess; requestgetuserinfo sets it to 1 before sending,
     * which is the only case handled.
     */
    private int type;
    private List<MyBannerBeanList> bannerBeanLists = new ArrayList<>();

    public MyCaricatureFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        if (v == null) {
            // Inflated with a null parent, and only once per fragment instance, so a later
            // createContent call returns the same tree.
            v = inflater.inflate(R.layout.fragment_caricature_layout, null);
        }
        return v;
    }

    @Override
    protected void findViews() {
        fragment_caricature_layout_rootview = (FrameLayout) v.findViewById(R.id.fragment_caricature_layout_rootview);
        fragment_caricature_layout_toolbar = v.findViewById(R.id.fragment_caricature_layout_toolbar);
        ImageView back = (ImageView) fragment_caricature_layout_toolbar.findViewById(R.id.navigation_bar_back_iv);
        back.setVisibility(View.GONE);
        // Fits the toolbar under the status bar through the base class's immersion helper.
        mImmersionBar.titleBar(fragment_caricature_layout_toolbar).init();
        action_image = (ImageView) v.findViewById(R.id.action_image);
        titleView = (AlwaysMarqueeTextView) v.findViewById(R.id.title);
        activity_cartoon_details_big_top_image_iv = (ImageView) v.findViewById(R.id.activity_cartoon_details_big_top_image_iv);
        mViewPager = (ViewPager) v.findViewById(R.id.activity_cartoon_details_viewpager);
        mIndicator = (ViewPagerIndicatorCour) v.findViewById(R.id.id_indicator);
        activity_cartoon_details_collapsing_layout = (CollapsingToolbarLayout) v.findViewById(R.id.activity_cartoon_details_collapsing_layout);
        activity_cartoon_details_appbar_layout = (AppBarLayout) v.findViewById(R.id.activity_cartoon_details_appbar_layout);
        mGroup = (ViewGroup) v.findViewById(R.id.ll_hottest_indicator);
        mAdvPager = (ViewPager) v.findViewById(R.id.header_news);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdvPager.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Overwrites dm with the default display's metrics, so widthPix is the full screen width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPix = dm.widthPixels;
        float margin = params.leftMargin + params.rightMargin;
        int heightPixels = dm.heightPixels;
        // Keeps a 702:340 width-to-height ratio after subtracting the pager's side margins. For
        // example, a 1080 px screen with no margins gives 1080 × 340 / 702 ≈ 523.08, which is
        // stored as 523 px.
        VIEWPAGER_HEIGHT = (widthPix - margin) * 340f / 702f;
        Log.e("99999999", "widthPix=" + widthPix + "\t\theightPixels=" + heightPixels + "\t\tmargin=" + margin + "\t\theight=" + VIEWPAGER_HEIGHT);
        // -1 is MATCH_PARENT; only the height is fixed to the computed value.
        params.width = -1;
        params.height = (int) VIEWPAGER_HEIGHT;
        mAdvPager.setLayoutParams(params);
        pageChangedListener = new OnPageChangedListener() {
            @Override
            public void onPgeSelected(int position) {
                onImageRecyclePageSelected(position);
            }
        };
        // Neighbouring banners scale in while swiping. Pages sit 30 px apart, and up to three
        // pages on each side stay alive, which feeds the CardView cache in ImageCycleAdapter.
        mAdvPager.setPageTransformer(true, new ScaleInTransformer());
        mAdvPager.setPageMargin(30);
        mAdvPager.setOffscreenPageLimit(3);//ViewPager控件下最多仍然保存几张图片.
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener(pageChangedListener));
        // Pauses auto-cycling for any touch other than ACTION_UP and restarts it on ACTION_UP. A
        // cancelled gesture stays paused until the scroll state returns to idle in
        // GuidePageChangeListener.
        mAdvPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
        titleView.setText("漫番漫画");
        titleView.setTextColor(getResources().getColor(R.color.comm_gray_low_small));
        titleView.setTextSize(16);
        action_image.setVisibility(View.VISIBLE);
        action_image.setBackgroundResource(R.drawable.sousuobaise);
        //尝试掐孔屏幕
        if (PhoneNotchUtil.hasNotchScreen(getActivity())) {
            // On notched screens the whole root is pushed down by 88 dp, which is 264 px at
            // density 3.
            FrameLayout.LayoutParams layoutParamstoolBar = (FrameLayout.LayoutParams) fragment_caricature_layout_rootview.getLayoutParams();
            layoutParamstoolBar.topMargin = dip2px(getContext(), 88.0f);
            fragment_caricature_layout_rootview.setLayoutParams(layoutParamstoolBar);
        }
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 49 dp at density
        // 2.75 gives 134.75 + 0.5 = 135.25, which becomes 135.
        return (int) (dpValue * scale + 0.5f);
    }

    private void setFirstItem() {
        // Returns early once the eight labels exist, so a repeated successful response neither
        // appends a second set of tabs nor rebuilds the adapter.
        if (classItems != null && classItems.size() == 8) {
            return;
        }
        // Tag ids 0 to 6 are the seven weekdays in Monday-first order and 7 is the extra tab;
        // setAdapter maps each index to its own fragment class.
        ClassifyFilterBeans.ClassifyFilterItem item1 = new ClassifyFilterBeans.ClassifyFilterItem();
        item1.setTag_id(0);
        item1.setTag_name("周一");
        classItems.add(item1);
        ClassifyFilterBeans.ClassifyFilterItem item2 = new ClassifyFilterBeans.ClassifyFilterItem();
        item2.setTag_id(1);
        item2.setTag_name("周二");
        classItems.add(item2);


        ClassifyFilterBeans.ClassifyFilterItem item3 = new ClassifyFilterBeans.ClassifyFilterItem();
        item3.setTag_id(2);
        item3.setTag_name("周三");
        classItems.add(item3);

        ClassifyFilterBeans.ClassifyFilterItem item4 = new ClassifyFilterBeans.ClassifyFilterItem();
        item4.setTag_id(3);
        item4.setTag_name("周四");
        classItems.add(item4);

        ClassifyFilterBeans.ClassifyFilterItem item5 = new ClassifyFilterBeans.ClassifyFilterItem();
        item5.setTag_id(4);
        item5.setTag_name("周五");
        classItems.add(item5);

        ClassifyFilterBeans.ClassifyFilterItem item6 = new ClassifyFilterBeans.ClassifyFilterItem();
        item6.setTag_id(5);
        item6.setTag_name("周六");
        classItems.add(item6);

        ClassifyFilterBeans.ClassifyFilterItem item7 = new ClassifyFilterBeans.ClassifyFilterItem();
        item7.setTag_id(6);
        item7.setTag_name("周日");
        classItems.add(item7);

        ClassifyFilterBeans.ClassifyFilterItem item8 = new ClassifyFilterBeans.ClassifyFilterItem();
        item8.setTag_id(7);
        item8.setTag_name("经典");
        classItems.add(item8);

        setAdapter(classItems);
    }

    private void setAdapter(List<ClassifyFilterBeans.ClassifyFilterItem> classItems) {
        if (classItems == null || classItems.isEmpty()) {
            return;
        }
        // Only indexes 0 to 7 create a fragment, so any items beyond eight add no tab. Each tab
        // gets its label as nameStr and its tag id as ids, and the cast requires the host activity
        // to be a StepActivity.
        for (int i = 0; classItems.size() > i; i++) {
            if (i == 0) {
                OnMondayFragment tabFragment = new OnMondayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 1) {
                TwoDayFragment tabFragment = new TwoDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 2) {
                ThreeDayFragment tabFragment = new ThreeDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 3) {
                FourDayFragment tabFragment = new FourDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 4) {
                FiveDayFragment tabFragment = new FiveDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 5) {
                SixDayFragment tabFragment = new SixDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 6) {
                SevenDayFragment tabFragment = new SevenDayFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
            if (i == 7) {
                ClassicFragment tabFragment = new ClassicFragment();
                Bundle bd = new Bundle();
                bd.putString("nameStr", classItems.get(i).getTag_name());
                bd.putInt("ids", classItems.get(i).getTag_id());
                tabFragment.setArguments(bd);
                tabFragment.setStepActivity((StepActivity) getActivity());
                mTabContents.add(tabFragment);
            }
        }

        // Returns fragments straight from mTabContents; the child fragment manager keeps the pages
        // tied to this fragment's lifecycle.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

        };
        // Titles must be set before the pager is bound so the indicator has one label per tab.
        mIndicator.setTabItemTitles(getListNameStr(classItems));
        mViewPager.setAdapter(mAdapter);

        // Opens on today's tab. getWeek returns one of seven labels, which map to indexes 0 to 6
        // in Monday-first order, so Sunday (DAY_OF_WEEK 1) selects index 6. Any other string falls
        // back to index 7.
        if (getWeek().equals("星期一")) {
            mIndicator.setViewPager(mViewPager, null, 0);
        } else if (getWeek().equals("星期二")) {
            mIndicator.setViewPager(mViewPager, null, 1);
        } else if (getWeek().equals("星期三")) {
            mIndicator.setViewPager(mViewPager, null, 2);
        } else if (getWeek().equals("星期四")) {
            mIndicator.setViewPager(mViewPager, null, 3);
        } else if (getWeek().equals("星期五")) {
            mIndicator.setViewPager(mViewPager, null, 4);
        } else if (getWeek().equals("星期六")) {
            mIndicator.setViewPager(mViewPager, null, 5);
        } else if (getWeek().equals("星期日")) {
            mIndicator.setViewPager(mViewPager, null, 6);
        } else {
            mIndicator.setViewPager(mViewPager, null, 7);
        }

    }


    /**
     * Returns null for a null or empty input, but setAdapter has already returned in that case.
     */
    private List<String> getListNameStr(List<ClassifyFilterBeans.ClassifyFilterItem> classItems) {
        if (classItems == null || classItems.isEmpty()) {
            return null;
        }
        List<String> listName = new ArrayList<>();
        for (int i = 0; i < classItems.size(); i++) {
            listName.add(classItems.get(i).getTag_name());
        }
        return listName;
    }

    @Override
    protected void initDataOnSuccess(String result) {
        // The network callback's thread is not assumed, so all view work is posted to the UI
        // thread; nothing runs if the activity is already gone.
        if (result != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            // The tabs are built before parsing, so a malformed or unsuccessful
                            // body still leaves the weekday pager usable.
                            cancelOprationDialogFragment();
                            setFirstItem();
                            try {
                                MyBannerModel myBannerResponseBean = JSONObject.parseObject(result, MyBannerModel.class);
                                // Banners are shown only when code is 1 and data, banners and a
                                // non-empty list are all present; otherwise the carousel keeps
                                // whatever it had.
                                if (myBannerResponseBean.getCode() == 1) {
                                    if (myBannerResponseBean.getData() != null) {
                                        if (myBannerResponseBean.getData().getBanners() != null) {
                                            if (myBannerResponseBean.getData().getBanners().size() != 0) {
                                                // A new URL list replaces the old one while
                                                // bannerBeanLists is cleared and refilled, keeping
                                                // both at the same indexes for the click handler.
                                                list = new ArrayList<>();
                                                bannerBeanLists.clear();
                                                bannerBeanLists.addAll(myBannerResponseBean.getData().getBanners());
                                                for (int i = 0; i < myBannerResponseBean.getData().getBanners().size(); i++) {
                                                    list.add(myBannerResponseBean.getData().getBanners().get(i).getImage());
                                                }
                                                setImageResources(list, new ImageCycleViewListener() {
                                                    @Override
                                                    public void displayImage(String imageURL, MyImageView imageView, ImageView big) {
                                                        Log.e("sss", imageURL + "1111");
                                                        Glide.with(getActivity()).load(imageURL).into(imageView);
                                                    }

                                                    @Override
                                                    public void onImageClick(int position, View imageView) {
                                                        // Position here is already reduced modulo the banner
                                                        // count by ImageCycleAdapter. Type 1 opens in-app
                                                        // content chosen by content_type, and type 2 opens
                                                        // the banner's url in WebActivity; other values do
                                                        // nothing.
                                                        if (bannerBeanLists.get(position).getType() == 1) {
                                                            switch (bannerBeanLists.get(position).getContent_type()) {
                                                                case "1"://漫画
                                                                    Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                                                                    intent.putExtra("comicid",bannerBeanLists.get(position).getContent_id());
                                                                    startActivity(intent);
                                                                    break;
                                                                case "2"://新闻
                                                                    Intent intentssss = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                                                                    intentssss.putExtra("extra", "新闻");
                                                                    // The news and article screens get the content id
                                                                    // parsed to an int, each under its own extra key and
                                                                    // type code, while the comic screen gets it as a
                                                                    // string.
                                                                    intentssss.putExtra("news_id", Integer.parseInt(bannerBeanLists.get(position).getContent_id()));
                                                                    intentssss.putExtra("type", "23");
                                                                    startActivity(intentssss);
                                                                    break;
                                                                case "3"://漫文
                                                                    Intent intents = new Intent(getActivity(), DiffuseArticleDetailsActivity.class);
                                                                    intents.putExtra("extra", "漫文");
                                                                    intents.putExtra("id", Integer.parseInt(bannerBeanLists.get(position).getContent_id()));
                                                                    intents.putExtra("type", "13");
                                                                    startActivity(intents);
                                                                    break;
                                                            }
                                                        } else if (bannerBeanLists.get(position).getType() == 2) {
                                                            Intent intentsss = new Intent(getContext(), WebActivity.class);
                                                            intentsss.putExtra("url",bannerBeanLists.get(position).getUrl());
                                                            startActivity(intentsss);
                                                        }
                                                    }
                                                });
                                                // setImageResources has already posted the first
                                                // tick, and startImageCycle removes that tick before
                                                // posting again, so only one timer remains.
                                                startImageCycle();
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Only fastjson parse errors are caught here; by this point the
                                // tabs are already set up.
                                Log.e("CATCH", e.getMessage());
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initData() {
        requestgetuserinfo();
    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void setListener() {
        // Fades the toolbar from transparent to opaque white over the first 20% of the app bar's
        // scroll range. For example, an offset of -30 with a range of 300 gives 0.1 / 0.2 = 0.5
        // and alpha 127; past 20% alpha stays at 255.
        activity_cartoon_details_appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float percent = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
                if (percent <= 0.2f) {
                    percent = percent / 0.2f;
                } else {
                    percent = 1f;
                }
                int alpha = (int) (255 * percent);
                fragment_caricature_layout_toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                // Both branches apply the same dark title colour and dark search icon, replacing
                // the light ones set in findViews on the first offset callback.
                if (percent > 0.1f) {
                    titleView.setText("漫番漫画");
                    titleView.setTextColor(getResources().getColor(R.color.browse_trans_black));
                    action_image.setBackgroundResource(R.drawable.sousuoheise);
                    titleView.setTextSize(16);
                } else {
                    titleView.setText("漫番漫画");
                    titleView.setTextColor(getResources().getColor(R.color.browse_trans_black));
                    action_image.setBackgroundResource(R.drawable.sousuoheise);
                    titleView.setTextSize(16);
                }
            }
        });
        //去搜索
        action_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("intent_extra_type", "0");
                startActivity(intent);
            }
        });
        // Waits until the toolbar has a measured height, then fixes the collapsed height to the
        // toolbar plus 49 dp. It removes itself after the first positive measurement so it runs
        // once.
        fragment_caricature_layout_toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int toolbarHeight = fragment_caricature_layout_toolbar.getMeasuredHeight();
                if (toolbarHeight > 0) {
                    activity_cartoon_details_collapsing_layout.setMinimumHeight(toolbarHeight + dip2px(getContext(),49));
                    fragment_caricature_layout_toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    //==========================广告================================
    // 定时任务
    private Handler mHandler = new Handler();

    /**
     * Forwards carousel page changes to the listener set through setOnPageChangeListener, if any.
     */
    private void onImageRecyclePageSelected(int position) {
        if (outterPageChangedListener != null) {
            outterPageChangedListener.onPgeSelected(position);
        }
    }

    /**
     * Set by stopImageTimerTask and checked by the timer runnable before it re-posts itself.
     */
    private boolean isStop;

    /**
     * Rebuilds the dots and a new adapter from imgUrls. The first blurred header image is read
     * from the list field, so list must already hold the same URLs; initDataOnSuccess assigns it
     * just before calling here, always with a non-empty list.
     */
    public void setImageResources(List<String> imgUrls, ImageCycleViewListener listener) {
        imageCycleViewListener = listener;
        mGroup.removeAllViews();
        int count = imgUrls.size();
        mImageViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            mImageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setLayoutParams(params);
            mImageViews[i] = mImageView;
            // Dot 0 starts with point_yellow_normal, the drawable GuidePageChangeListener uses for
            // the selected page, and the rest use point_yellow_lighted.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.point_yellow_normal);
                // The blurred copy of the first banner fills the header background behind the
                // carousel.
                Glide.with(getActivity()).load(list.get(i)).transform(new FastBlur(getActivity(), 10)).into(activity_cartoon_details_big_top_image_iv);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.point_yellow_lighted);

            }
            mGroup.addView(mImageViews[i]);
        }
        // A fresh adapter also starts with an empty CardView cache; the pager starts at item 0.
        mAdvAdapter = new ImageCycleAdapter(getActivity(), imgUrls, listener);
        mAdvPager.setAdapter(mAdvAdapter);
        startImageTimerTask();
    }

    /**
     * ImageCycleAdapter returns POSITION_NONE, so this rebuilds every live page instead of leaving
     * stale ones.
     */
    public void notifyCycleView() {
        if (mAdvAdapter != null) {
            mAdvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks supplied with the URLs: displayImage loads one URL into a page's image, and
     * onImageClick receives the banner index, already reduced modulo the URL count.
     */
    public static interface ImageCycleViewListener {
        public void displayImage(String imageURL,
                                 MyImageView imageView, ImageView big);


        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(int position, View imageView);
    }

    /**
     * Lets one banner index take clicks away from the regular listener: when getPriorPosition
     * matches the tapped index, only this listener is called.
     */
    public interface ImagePriorClickListener {
        int getPriorPosition();

        void onImageClick(int position, View imageView);
    }

    /**
     * mAdvAdapter exists only after setImageResources, so this must be called after the banners
     * have loaded.
     */
    public void setPriorClickListener(ImagePriorClickListener priorClickListener) {
        mAdvAdapter.setPriorClickListener(priorClickListener);
    }

    /**
     * Reports an effectively unbounded page count and maps each page to a banner by position
     * modulo the URL count, which lets the carousel keep advancing. Removed pages are recycled
     * through a CardView cache.
     */
    private class ImageCycleAdapter extends PagerAdapter {
        /**
         * 图片视图缓存列表
         */
        private ArrayList<CardView> mImageViewCacheList;
        /**
         * 图片资源列表
         */
        private List<String> mAdList = new ArrayList<String>();
        /**
         * 上下文
         */
        private Context mContext;
        private ImageCycleViewListener mImageCycleViewListener;
        /**
         * Null unless setPriorClickListener is called; while null, every click goes to
         * mImageCycleViewListener.
         */
        private ImagePriorClickListener mPriorClickListener;

        public ImageCycleAdapter(Context context, List<String> adList, ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<CardView>();
        }

        /**
         * Swaps the list without notifying the pager; notifyCycleView is the separate step that
         * redraws.
         */
        public void reloadData(List<String> list) {
            mAdList = list;
        }

        public void setPriorClickListener(ImagePriorClickListener priorClickListener) {
            mPriorClickListener = priorClickListener;
        }

        @Override
        public int getCount() {
            // With Integer.MAX_VALUE pages, the timer's getCurrentItem() + 1 keeps moving forward
            // instead of stopping at the last banner.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // For example, with 3 URLs, page 7 shows URL 7 % 3 = 1.
            String imageUrl = mAdList.get(position % mAdList.size());
            Log.e("sss", imageUrl + "222");
            CardView imageCardView;
            MyImageView imageView;
            // Builds a new CardView with one MyImageView at VIEWPAGER_HEIGHT when the cache is
            // empty; otherwise it reuses a cached card, whose child 0 is always that image view.
            if (mImageViewCacheList.isEmpty()) {
                imageCardView = new CardView(mContext);
                imageCardView.setRadius(0);
                imageCardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VIEWPAGER_HEIGHT));
                imageView = new MyImageView(mContext);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VIEWPAGER_HEIGHT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageCardView.addView(imageView);
            } else {
                imageCardView = mImageViewCacheList.remove(0);
                imageView = (MyImageView) imageCardView.getChildAt(0);
            }
            // The listener is set again on every instantiate because a recycled view carries the
            // previous page's position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPriorClickListener != null && mPriorClickListener.getPriorPosition() == position % mAdList.size()) {
                        mPriorClickListener.onImageClick(position % mAdList.size(), v);
                    } else {
                        mImageCycleViewListener.onImageClick(position % mAdList.size(), v);
                    }
                }
            });
            container.addView(imageCardView);
            try {
                // Load failures from the supplied listener are caught so one bad URL does not
                // break page creation.
                mImageCycleViewListener.displayImage(imageUrl, imageView, activity_cartoon_details_big_top_image_iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageCardView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to drop and rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed card goes back into the cache for the next instantiateItem instead of
            // being discarded.
            CardView view = (CardView) object;
            mAdvPager.removeView(view);
            mImageViewCacheList.add(view);
        }

    }

    /**
     * Public entry points that start and pause auto-cycling from outside.
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 开始轮播（手动控制自动轮播与否，便于资源控制）
     */
    private void startImageTimerTask() {
        // Clears any pending tick first, so repeated calls from touch, scroll idle and loading
        // never queue more than one tick; the first move happens 3000 ms later.
        stopImageTimerTask();
        // 图片每3秒中切换一次
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * 停止轮播（手动控制自动轮播与否，便于资源控制）
     */
    private void stopImageTimerTask() {
        // Removing the callbacks cancels a tick that is already queued.
        isStop = true;
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 图片自动轮播Task
     */
    private Runnable mImageTimerTask = new Runnable() {

        // Advances one page, which fires onPageSelected to move the dot and header image, and
        // re-posts itself every 3000 ms while isStop is false. It does nothing until
        // setImageResources has created mImageViews.
        @Override
        public void run() {
            if (mImageViews != null) {
                mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
                if (!isStop) {
                    // 定时任务
                    mHandler.postDelayed(mImageTimerTask, 3000);
                }
            }
        }
    };
    @Override
    public void onDetach() {
        // Cancels the pending tick so it does not scroll the pager after the fragment leaves its
        // activity.
        super.onDetach();
        stopImageTimerTask();
    }




    /**
     * ViewPager切换监听
     */
    public interface OnPageChangedListener {
        void onPgeSelected(int position);
    }

    /**
     * Registers an optional callback for carousel page changes; passing null stops the forwarding.
     */
    public void setOnPageChangeListener(OnPageChangedListener listener) {
        outterPageChangedListener = listener;
    }

    public static int viewtype;

    /**
     * 获取信息
     * type== 1  获取分类及列表
     */
    private void requestgetuserinfo() {
        // type must be set before the request so initDataOnSuccess takes its case-1 branch. The
        // loading dialog is closed there on success or by the three exception callbacks below.
        type = 1;
        showOprationDialogFragment("");
        PaySdk.asyncRequestWithoutTicket("http://test.service.example/api/comic/home/", null, "GET", new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onComplete(String arg0) {
                Log.e("aaass", arg0 + "...");
                initDataOnSuccess(arg0);
            }

            @Override
            public void onIOException(IOException arg0) {
                cancelOprationDialogFragment();
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException arg0) {
                cancelOprationDialogFragment();
            }

            @Override
            public void onMalformedURLException(MalformedURLException arg0) {
                cancelOprationDialogFragment();
            }
        });
    }

    /**
     * Formats today as yyyy-MM-dd and parses it back, giving midnight of the current day. If
     * parsing fails, the calendar keeps the current time, which is still today. DAY_OF_WEEK runs
     * from 1 for Sunday to 7 for Saturday, and each value appends one label.
     */
    public static String getWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String week = "";
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFm.parse(sdf.format(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (1 == dayWeek) {
            week += "星期日";
        }
        if (2 == dayWeek) {
            week += "星期一";
        }
        if (3 == dayWeek) {
            week += "星期二";
        }
        if (4 == dayWeek) {
            week += "星期三";
        }
        if (5 == dayWeek) {
            week += "星期四";
        }
        if (6 == dayWeek) {
            week += "星期五";
        }
        if (7 == dayWeek) {
            week += "星期六";
        }
        return week;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its parent so createContent can return the same view for
        // the next container.
        if (v != null) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.removeView(v);
        }
    }

    /**
     * ViewPager切换监听方法
     */
    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {
        /**
         * The internal forwarding listener passed in from findViews; it relays each selected
         * position to outterPageChangedListener.
         */
        OnPageChangedListener listener;

        public GuidePageChangeListener(OnPageChangedListener l) {
            listener = l;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is SCROLL_STATE_IDLE, so cycling restarts 3000 ms after any swipe settles,
            // including one ended by a cancelled touch.
            if (state == 0) {
                startImageTimerTask();

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            listener.onPgeSelected(pos);
            // Reduces the unbounded pager position to a banner index. For example, position 10
            // with 4 banners gives index 2, whose dot becomes point_yellow_normal.
            int newPosition = pos % mImageViews.length;
            mImageIndex = newPosition;

            mImageViews[newPosition].setBackgroundResource(R.drawable.point_yellow_normal);
            // The loop sets the blurred header image to the selected banner's URL and switches
            // every other dot back to point_yellow_lighted.
            for (int i = 0; i < mImageViews.length; i++) {
                Glide
                        .with(getActivity())
                        .load(list.get(newPosition))
                        .transform(new FastBlur(getActivity(), 10)).into(activity_cartoon_details_big_top_image_iv);
                if (newPosition != i) {
                    mImageViews[i].setBackgroundResource(R.drawable.point_yellow_lighted);
                }
            }


        }
    }
    private void loadData(boolean isRefresh){

    }

    @Override
    public void free() {

    }
}
