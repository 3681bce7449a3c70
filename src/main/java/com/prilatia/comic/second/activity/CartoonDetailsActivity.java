/*
 * Shows the detail page for one comic, taking the comic id from a deep link or an intent extra and
 * filling the header, description, gallery and buttons from a single detail request. The parsed
 * DetailBean held in detailBean is the shared state behind nearly every click handler, so most
 * actions only do useful work after updateCartoonDetail has run. setReadStatus turns the local
 * read history into a start or continue label and the BookInfo that startReading passes to the
 * reader. Collecting, publishing a post and opening the chapter list each go through the first
 * locally stored login row, or send the user to the login screen. Two tab fragments, discussion
 * and related, are added in that order after the detail loads, and the tab labels, indicator
 * animation and onActivityResult all depend on that order.
 */
package com.prilatia.comic.second.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.PhoneNotchUtil;
import com.prilatia.comic.R;
import com.prilatia.comic.base.BaseActivity;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.activity.ChapterDirectoryActivity;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.CartoonDetail;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.AppUtils;
import com.prilatia.comic.mainpage.utils.FastBlurUtil;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.FragmentAdapter;
import com.prilatia.comic.second.adapter.MorePictureAdapter;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.fragment.DiscussFragment;
import com.prilatia.comic.second.fragment.RelatedFragment;
import com.prilatia.comic.second.listener.RecyclerViewScollListener;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonDetailModel;
import com.prilatia.comic.second.model.ComicImagesBean;
import com.prilatia.comic.second.model.DetailBean;
import com.prilatia.comic.second.model.PostModel;
import com.prilatia.comic.second.view.CenterAlignImageSpan;
import com.prilatia.comic.second.view.RoundCornerImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Detail screen built on StepActivity's hooks (createContent, findViews, initData, setListener).
 * It also implements the scroll listener interface, whose callback is left empty here.
 */
public class CartoonDetailsActivity extends StepActivity implements RecyclerViewScollListener {

    /**
     * Custom toolbar holding the back arrow, share icon and marquee title. Its background alpha
     * and icon colours are driven by the app bar offset listener in setListener.
     */
    private View activity_cartoon_details_toolbar;

    private AppBarLayout activity_cartoon_details_appbar_layout; // 布局
    private ImageView navigation_bar_back_iv; // 返回图片
    private ImageView action_image; // 分享图片
    private AlwaysMarqueeTextView titleView; // 标题

    /**
     * 有横版封面时的布局
     */
    private LinearLayout activity_cartoon_details_big_root_ll;
    private LinearLayout activity_cartoon_details_big_intro_ll; // cartoon intro
    private TextView activity_cartoon_details_big_title_tv; // cartoon title tv
    private TextView activity_cartoon_details_big_author_tv; // cartoon author tv
    private TextView activity_cartoon_details_big_part_tv; // publisher part tv
    private TextView activity_cartoon_details_big_type_tv; // type tv
    private ImageView activity_cartoon_details_big_top_image_iv;

    /**
     * 无横版封面时的布局
     */
    private LinearLayout activity_cartoon_details_small_intro_ll; // cartoon intro
    private FrameLayout activity_cartoon_details_small_root_fl;
    private ImageView activity_cartoon_details_small_top_bg_iv; // cartoon top bg image
    private ImageView activity_cartoon_details_small_fengmian_iv; // cartoon fengmian image
    private RoundCornerImageView activity_cartoon_details_small_top_iv;
    private CardView activity_cartoon_details_cardview;
    private TextView activity_cartoon_details_small_book_name_tv; // book name
    private TextView activity_cartoon_details_small_author_name_tv; // author name
    private TextView activity_cartoon_details_small_publish_tv; // publish name
    private TextView activity_cartoon_details_small_type_name_tv; // type name


    private CollapsingToolbarLayout activity_cartoon_details_collapsing_layout;

    private ViewPager activity_cartoon_details_viewpager;
    private TextView activity_cartoon_details_discuss_tv;
    private TextView activity_cartoon_details_related_tv;
    private ImageView activity_cartoon_details_indicator_iv;
    private TextView activity_cartoon_details_publish_topic_tv;
    private TextView activity_cartoon_details_start_reading_tv; // start tv
    private RecyclerView activity_cartoon_details_more_picture_rv;
    private TextView activity_cartoon_details_more_picture_tv;
    private TextView activity_cartoon_details_content_tv; // cartoon content

    private LinearLayout activity_cartoon_details_storage_layout; // 收藏按钮的背景
    private TextView activity_cartoon_details_storage_tv; // 收藏按钮

    private LinearLayout activity_cartoon_details_chapter_list_layout; // 总章节按钮的背景
    private TextView activity_cartoon_details_chapter_list_tv; // 总章节按钮
    private ImageView activity_cartoon_details_chapter_list_iv; // 总章节按钮


    private TextView activity_cartoon_details_chapter_tv;

    /**
     * Backing list shared with morePictureAdapter. It is mutated in place and never reassigned,
     * because the adapter holds this same list instance.
     */
    private List<ComicImagesBean> morePicList = new ArrayList<>();
    private MorePictureAdapter morePictureAdapter;

    /**
     * Pager pages in fixed order: index 0 is DiscussFragment and index 1 is RelatedFragment. The
     * tab clicks, resetIndicator and the cast in onActivityResult rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    /**
     * Reader launch data rebuilt by setReadStatus, either from the detail (first read) or from the
     * newest read history row (resume). startReading passes it to the reader unchanged.
     */
    private BookInfo info;

    /**
     * Last collect state returned by the collect endpoint, where 1 means collected. It is also
     * copied into detailBean so the next toggle sends the opposite value.
     */
    private int iscollect;

    @Override
    protected void createContent() {
        // createContent runs before findViews in the base class flow, so the layout must be
        // inflated here or every findViewById below returns null.
        setContentView(R.layout.activity_cartoon_details);
    }

    @Override
    public void findViews() {
        // The title, back and share views are looked up inside this toolbar view rather than the
        // whole window, so ids that also occur elsewhere in the layout still resolve to the
        // toolbar's own children.
        activity_cartoon_details_toolbar = findViewById(R.id.activity_cartoon_details_toolbar); // 用自定义的toolbar

        titleView = (AlwaysMarqueeTextView) activity_cartoon_details_toolbar.findViewById(R.id.title);
        // The title starts empty and hidden behind the white header. It is filled with the comic
        // title once the detail loads and is shown only after the header has mostly collapsed.
        titleView.setText("");
        navigation_bar_back_iv = (ImageView) activity_cartoon_details_toolbar.findViewById(R.id.navigation_bar_back_iv);
        navigation_bar_back_iv.setImageResource(R.drawable.white_back);
        // Registers the custom toolbar as the title bar with the inherited mImmersionBar before
        // init, so the status bar handling accounts for it.
        mImmersionBar.titleBar(R.id.activity_cartoon_details_toolbar).init();


        action_image = (ImageView) activity_cartoon_details_toolbar.findViewById(R.id.action_image);
        action_image.setVisibility(View.VISIBLE);
        action_image.setImageResource(R.drawable.img_share_white);
        hideBack();

        activity_cartoon_details_big_title_tv = (TextView) findViewById(R.id.activity_cartoon_details_big_title_tv); // book name
        activity_cartoon_details_big_author_tv = (TextView) findViewById(R.id.activity_cartoon_details_big_author_tv); // author tv
        activity_cartoon_details_big_part_tv = (TextView) findViewById(R.id.activity_cartoon_details_big_part_tv); // publisher tv
        activity_cartoon_details_big_type_tv = (TextView) findViewById(R.id.activity_cartoon_details_big_type_tv); // type tv
        activity_cartoon_details_big_top_image_iv = (ImageView) findViewById(R.id.activity_cartoon_details_big_top_image_iv); // big image

        activity_cartoon_details_collapsing_layout = (CollapsingToolbarLayout) findViewById(R.id.activity_cartoon_details_collapsing_layout);

        activity_cartoon_details_viewpager = (ViewPager) findViewById(R.id.activity_cartoon_details_viewpager);
        activity_cartoon_details_discuss_tv = (TextView) findViewById(R.id.activity_cartoon_details_discuss_tv);
        activity_cartoon_details_related_tv = (TextView) findViewById(R.id.activity_cartoon_details_related_tv);
        activity_cartoon_details_indicator_iv = (ImageView) findViewById(R.id.activity_cartoon_details_indicator_iv);

        activity_cartoon_details_appbar_layout = (AppBarLayout) findViewById(R.id.activity_cartoon_details_appbar_layout);
        activity_cartoon_details_publish_topic_tv = (TextView) findViewById(R.id.activity_cartoon_details_publish_topic_tv);

        activity_cartoon_details_start_reading_tv = (TextView) findViewById(R.id.activity_cartoon_details_start_reading_tv);

        activity_cartoon_details_more_picture_rv = (RecyclerView) findViewById(R.id.activity_cartoon_details_more_picture_rv);
        activity_cartoon_details_more_picture_tv = (TextView) findViewById(R.id.activity_cartoon_details_more_picture_tv);
        activity_cartoon_details_content_tv = (TextView) findViewById(R.id.activity_cartoon_details_content_tv);

        activity_cartoon_details_big_intro_ll = (LinearLayout) findViewById(R.id.activity_cartoon_details_big_intro_ll);
        activity_cartoon_details_small_intro_ll = (LinearLayout) findViewById(R.id.activity_cartoon_details_small_intro_ll);
        activity_cartoon_details_small_root_fl = (FrameLayout) findViewById(R.id.activity_cartoon_details_small_root_fl);
        activity_cartoon_details_small_top_bg_iv = (ImageView) findViewById(R.id.activity_cartoon_details_small_top_bg_iv);
        activity_cartoon_details_small_fengmian_iv = (ImageView) findViewById(R.id.activity_cartoon_details_small_fengmian_iv);
        activity_cartoon_details_small_top_iv = (RoundCornerImageView) findViewById(R.id.activity_cartoon_details_small_top_iv);
        activity_cartoon_details_cardview = (CardView) findViewById(R.id.activity_cartoon_details_cardview);
        activity_cartoon_details_small_book_name_tv = (TextView) findViewById(R.id.activity_cartoon_details_small_book_name_tv); // book name
        activity_cartoon_details_small_author_name_tv = (TextView) findViewById(R.id.activity_cartoon_details_small_author_name_tv); // author name
        activity_cartoon_details_small_publish_tv = (TextView) findViewById(R.id.activity_cartoon_details_small_publish_tv); // publish name
        activity_cartoon_details_small_type_name_tv = (TextView) findViewById(R.id.activity_cartoon_details_small_type_name_tv); // type name
        activity_cartoon_details_big_root_ll = (LinearLayout) findViewById(R.id.activity_cartoon_details_big_root_ll);


        activity_cartoon_details_chapter_tv = (TextView) findViewById(R.id.activity_cartoon_details_chapter_tv);
        activity_cartoon_details_storage_tv = (TextView) findViewById(R.id.activity_cartoon_details_storage_tv);

        // The adapter wraps morePicList directly, so later clear/addAll plus notifyDataSetChanged
        // is enough to refresh the horizontal gallery.
        morePictureAdapter = new MorePictureAdapter(this, morePicList);
        activity_cartoon_details_more_picture_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        activity_cartoon_details_more_picture_rv.setAdapter(morePictureAdapter);

        // The pager starts with an empty page list. Both pages are only appended after a
        // successful detail response, so the pager shows nothing until then.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        activity_cartoon_details_viewpager.setAdapter(fragmentAdapter);
    }


    @Override
    public void initData() {

        // Resolves comic_id in one of two ways: from a deep link whose scheme and host match
        // MF_SCHEME and MF_HOST, or from the "comicid" extra when the intent carries no data URI.
        // If neither applies, comic_id keeps its default "0".
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (scheme.equals(MF_SCHEME) && host.equals(MF_HOST)) {
                    // Query parameters are read only when the link actually has some. A bare link
                    // leaves comic_id and comic_info at their defaults.
                    Set<String> params = uri.getQueryParameterNames();
                    if (params != null && params.size() > 0) {
                        comic_id = uri.getQueryParameter(MF_COMIC_ID);
                        comic_info = uri.getQueryParameter(MF_COMIC_INFO);
                    }
                }
            } else {
                comic_id = getIntent().getStringExtra("comicid");
            }
        }

        // Any stored LoginModel row counts as logged in, and the first row supplies the uid.
        // Without one, uid "0" is sent so the server returns the anonymous view of the detail.
        List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModelList != null && loginModelList.size() > 0) {
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();

            String uid = String.valueOf(loginModels.get(0).getUid());

            requestCartoonDetail(comic_id,uid);
        } else {
            requestCartoonDetail(comic_id,"0");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the reader or the chapter list can change the read history, so the
        // start/continue label and info are recomputed. This is skipped until the first detail
        // response has set detailBean.
        if (detailBean != null) {
            setReadStatus();
        }
    }


    @Override
    public void setListener() {

        navigation_bar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        action_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping share before the detail has loaded does nothing.
                if(detailBean == null){
                    return;
                }

                // Prefers the horizontal cover for the share card and falls back to the regular
                // cover when the horizontal one is empty. This is the same test that selects the
                // big or small header layout.
                String cover = TextUtils.isEmpty(detailBean.getComic_cover_row()) ? detailBean.getComic_cover() : detailBean.getComic_cover_row();
                AppUtils.initShareDialog(CartoonDetailsActivity.this,detailBean.getComic_title(),cover,
                        detailBean.getShare_url(),
                        detailBean.getShare_wechat_url(),
                        getString(R.string.share_cartoon_msg));


            }
        });

        // The big intro block, the big title and the small intro block all open the introduction
        // screen with the whole detail bean. The second argument 0 to overridePendingTransition
        // means no exit animation while the new screen slides up from the bottom.
        activity_cartoon_details_big_intro_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CartoonDetailsActivity.this,CartoonIntroduceActivity.class);
                intent.putExtra("data",detailBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
            }
        });

        activity_cartoon_details_big_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CartoonDetailsActivity.this,CartoonIntroduceActivity.class);
                intent.putExtra("data",detailBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);

            }
        });

        activity_cartoon_details_small_intro_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartoonDetailsActivity.this,CartoonIntroduceActivity.class);
                intent.putExtra("data",detailBean);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
            }
        });

        // Placeholder click listener. A view keeps only one click listener, so the fold/unfold
        // listener set later in this method takes its place.
        activity_cartoon_details_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        activity_cartoon_details_appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse travelled, from 0 when expanded to 1 when fully
                // collapsed. verticalOffset is zero or negative, hence the abs.
                float alphaPercent = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
                // 前 20% 的滚动距离内标题栏由透明渐变为白色
                int bgAlpha = (int) (255 * (alphaPercent <= 0.2f ? alphaPercent / 0.2f : 1.0f));
                // Worked example: with a scroll range of 600px, an offset of -60 gives 0.1 and
                // alpha 255*0.5 = 127, half-transparent white. Any offset of -120 or beyond gives
                // alpha 255.
                activity_cartoon_details_toolbar.setBackgroundColor(Color.argb(bgAlpha, 255, 255, 255));


                // Icons must switch together with the background: white icons on the transparent
                // header, dark icons plus the visible title once the toolbar is over 20% opaque
                // white.
                if (alphaPercent <= 0.2f) {
                    navigation_bar_back_iv.setImageResource(R.drawable.white_back);
                    action_image.setImageResource(R.drawable.img_share_white);
                    titleView.setVisibility(View.GONE);
                } else {
                    navigation_bar_back_iv.setImageResource(R.drawable.black_back);
                    action_image.setImageResource(R.drawable.img_share_black);
                    titleView.setVisibility(View.VISIBLE);
                }

            }
        });

        // The two tab labels jump straight to pages 0 and 1. The indicator move and colour change
        // then come from onPageSelected, so they also happen when the user swipes.
        activity_cartoon_details_discuss_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_cartoon_details_viewpager.setCurrentItem(0);
            }
        });

        activity_cartoon_details_related_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_cartoon_details_viewpager.setCurrentItem(1);
            }
        });

        activity_cartoon_details_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager reports both swipes and programmatic setCurrentItem calls here, which
                // keeps the label colours and indicator in one code path.
                resetIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Sizing has to wait for layout, because the toolbar's measured height is 0 before the
        // first measure pass. The listener keeps firing until a positive height is seen, then
        // removes itself.
        activity_cartoon_details_appbar_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mToolbarHeight = activity_cartoon_details_toolbar.getMeasuredHeight();
                if(mToolbarHeight > 0){
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The collapsed app bar is kept at least toolbar height plus 40dp tall, which
                    // leaves room for the status bar area above the toolbar.
                    int toolbarPlusStatusHeight = mToolbarHeight + BaseActivity.dip2px(40);
                    // Big cover height keeps a 375:216 width-to-height ratio. For example, a
                    // 1080px wide screen gives 1080*216/375 = 622px.
                    int bigImageHeight = (int)(dm.widthPixels * 216 * 1.0f / 375);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity_cartoon_details_big_top_image_iv.getLayoutParams();
                    layoutParams.height = bigImageHeight;
                    activity_cartoon_details_big_top_image_iv.setLayoutParams(layoutParams);
                    activity_cartoon_details_collapsing_layout.setMinimumHeight(toolbarPlusStatusHeight);

                    // Removing the listener stops the layout changes above from triggering this
                    // sizing again on every later layout pass.
                    activity_cartoon_details_appbar_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });


        activity_cartoon_details_indicator_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both widths must be measured (non-zero) before the indicator can be positioned.
                // Until then the listener stays registered and retries on the next layout.
                int discussWidth = activity_cartoon_details_discuss_tv.getMeasuredWidth();
                int indicatorWidth = activity_cartoon_details_indicator_iv.getMeasuredWidth();
                if(discussWidth > 0 && indicatorWidth > 0){
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    // Places the indicator's centre at screenWidth/2 - 46dp - discussWidth/2. For
                    // example, with 1080px width, density 3 (46dp = 138px), discuss label 120px
                    // and indicator 60px: 540 - 138 - 60 - 30 = 312px.
                    int leftGap = screenWidth / 2 - BaseActivity.dip2px(46) - discussWidth / 2 - indicatorWidth / 2;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity_cartoon_details_indicator_iv.getLayoutParams();
                    layoutParams.leftMargin = leftGap;
                    activity_cartoon_details_indicator_iv.setLayoutParams(layoutParams);

                    activity_cartoon_details_indicator_iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        activity_cartoon_details_publish_topic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posting needs a stored login. Without one the user is sent to login, and no
                // result comes back to this screen.
                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModels != null && loginModels.size() > 0) {
                    Intent intent = new Intent(CartoonDetailsActivity.this, PublishDiscussActivity.class);
                    // The fixed post type id and the comic id tell PublishDiscussActivity where
                    // the post belongs. PUBLISH_POST_REQUEST_CODE lets onActivityResult recognise
                    // the reply.
                    intent.putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_POST_TYPE_ID, 2147483646);
                    intent.putExtra(PublishDiscussActivity.PUBLISH_DISCUSS_COMIC_ID, comic_id);
                    startActivityForResult(intent, PUBLISH_POST_REQUEST_CODE);
                }else{

                    Intent intent = new Intent(CartoonDetailsActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        activity_cartoon_details_start_reading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startReading shows a toast and returns if the detail has not loaded yet.
                startReading();
            }
        });

        activity_cartoon_details_storage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collect toggle sends the opposite of the current state: "1" to collect when
                // comic_iscollect is 0, otherwise "0" to remove it. The first login row supplies
                // uid and remember_token.
                List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModelList != null && loginModelList.size() > 0) {
                    requestStorageCartoon(String.valueOf(loginModelList.get(0).getUid()),String.valueOf(loginModelList.get(0).getRemember_token()),"comic",String.valueOf(detailBean.getComic_id()),detailBean.getComic_iscollect() == 0 ? "1" : "0");
                }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                }
            }
        });

        activity_cartoon_details_chapter_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the identifying fields as separate extras, plus a CartoonDetail copy of
                // the detail bean.
                Intent intent=new Intent(CartoonDetailsActivity.this,ChapterDirectoryActivity.class);
                intent.putExtra("id",detailBean.getComic_id());
                intent.putExtra("comic_progress",detailBean.getComic_progress());
                intent.putExtra("title",detailBean.getComic_title());
                intent.putExtra("comic_form",detailBean.getComic_form());
                intent.putExtra("comic_cover", detailBean.getComic_cover());
                // Copies DetailBean into CartoonDetail by a Gson round trip, so only fields whose
                // JSON names match in both classes carry over. The rest stay at their defaults.
                String originaljson = new Gson().toJson(detailBean);
                intent.putExtra("cartoondetail",new Gson().fromJson(originaljson,CartoonDetail.class));

                startActivity(intent);
            }
        });

        // Measures the description after layout to build the folded, four-line version. The line
        // count is stored as the view's tag so the click listener can tell whether folding
        // applies.
        activity_cartoon_details_content_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                String text = activity_cartoon_details_content_tv.getText().toString();
                Layout layout = activity_cartoon_details_content_tv.getLayout();
                if (layout != null && text != null) {
                    int lines = layout.getLineCount();
                    // The tag is refreshed on every pass until the text is folded. Text of four
                    // lines or fewer never removes this listener, so its tag tracks later
                    // relayouts.
                    activity_cartoon_details_content_tv.setTag(lines);

                    // 超过四行时只保留前四行，并把末尾两个字符换成展开图标
                    if (lines > 4) {
                        // getLineEnd(3) is the character offset where the fourth line ends. For
                        // example, if the first four lines end at character 96, the folded text is
                        // the first 96 characters.
                        int end = layout.getLineEnd(3);
                        String nowString = text.substring(0, end);
                        SpannableString spannableString = new SpannableString(nowString);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_chevron_right);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, BaseActivity.dip2px(6));
                        // The last two characters of the folded text are drawn as the chevron
                        // image, so the folded description ends in an expand icon instead of those
                        // characters.
                        spannableString.setSpan(span, end - 2, end, 1);
                        // Kept so a later tap can restore the folded text without measuring again.
                        describeString = spannableString;
                        activity_cartoon_details_content_tv.setText(spannableString);

                        // Removed right after folding, because setting the shorter text causes
                        // another layout that would otherwise measure the already folded text.
                        activity_cartoon_details_content_tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        activity_cartoon_details_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the line count saved by the layout listener. Only text longer than four
                // lines reacts to taps.
                int linesCount = (int) v.getTag();
                if (linesCount > 4) {
                    // isFold starts true, so the first tap shows the full description and the next
                    // one restores the folded spannable. The flag flips after every tap on long
                    // text.
                    if (isFold) {
                        ((TextView) v).setText(detailBean.getComic_description());
                    } else {
                        if (describeString != null) {
                            ((TextView) v).setText(describeString);
                        }
                    }
                    isFold = !isFold;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The keyboard may still be up after returning from the post editor, so it is hidden
        // whatever the result.
        hideKeyBoard();
        // Only a successful return from the post editor is handled. The new post is built locally
        // from the returned extras and added to the discussion list without fetching it again.
        if (requestCode == PUBLISH_POST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String title = data.getStringExtra("title");
            String content = data.getStringExtra("content");
            String distinctName = data.getStringExtra("distinct_name");
            // Read from the result along with the other extras but not used in the PostModel
            // below.
            int distinctIndex = data.getIntExtra("distinct_index", 0);
            long id = data.getLongExtra("id", 0);
            List<AlbumFile> albums = data.getParcelableArrayListExtra("albums");

            PostModel postModel = new PostModel();
            postModel.setId(id);
            // comic_id is a numeric string from the intent or deep link, and Integer.valueOf
            // parses it into the post's comic id.
            postModel.setComic_id(Integer.valueOf(comic_id));
            // Author fields come from the first stored login row, the same account that was
            // checked before the editor was opened.
            postModel.setUid(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
            postModel.setTitle(title);
            postModel.setLike_amount(0);
            // created_at is stored in seconds. For example, 1700000000123 ms becomes 1700000000.
            postModel.setCreated_at(System.currentTimeMillis() / 1000);
            postModel.setDeleted(0);
            postModel.setContent(content);
            postModel.setBoard_id(0);
            postModel.setBoard(null);
            postModel.setComment_number(0);
            postModel.setUser_id(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid());
            postModel.setName(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getName());
            postModel.setAvatar(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getAvatar());
            List<String> images = new ArrayList<>();
            // Each selected album file becomes a local path, so the inserted post shows the images
            // from the device rather than uploaded URLs.
            for (AlbumFile file : albums) {
                images.add(file.getPath());
            }
            postModel.setImages(images);
            postModel.setAssociated_comic(null);
            postModel.setRed(0);
            postModel.setTop(0);
            postModel.setPraise(0);

            // The pages are only present after the detail has loaded. Index 0 is the
            // DiscussFragment added first in updateCartoonDetail.
            if (!fragments.isEmpty()) {
                DiscussFragment discussFragment = (DiscussFragment) fragments.get(0);
                discussFragment.insertNewModel(postModel);
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus. Nothing happens when no view is
     * focused or the focused view has no window token.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        //isOpen若返回true，则表示输入法打开
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Folded, four-line description with the trailing chevron span, built by the layout listener
     * and reused by the fold toggle.
     */
    private SpannableString describeString;

    /**
     * Counts how many lines source would take at the given width and paint, using a StaticLayout
     * with normal alignment, 1x line spacing, no extra spacing and no font padding.
     */
    private int getLineCount(CharSequence source, TextPaint paint, int width) {
        StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return staticLayout.getLineCount();
    }

    /**
     * true while the description shows its folded form. It starts true because the layout listener
     * folds long text as soon as it is measured.
     */
    private boolean isFold = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int left, int top) {

    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void free() {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    /**
     * Selected tab text gets the dark colour (40,28,26) and the other tab grey (153,153,153). Then
     * the indicator slides toward the selected tab. Positions other than 0 and 1 change nothing.
     */
    private void resetIndicator(int selectPosition) {
        if (selectPosition == 1) {
            activity_cartoon_details_discuss_tv.setTextColor(Color.argb(255, 153, 153, 153));
            activity_cartoon_details_related_tv.setTextColor(Color.argb(255, 40, 28, 26));
            toRightAnimation();
        } else if (selectPosition == 0) {
            activity_cartoon_details_related_tv.setTextColor(Color.argb(255, 153, 153, 153));
            activity_cartoon_details_discuss_tv.setTextColor(Color.argb(255, 40, 28, 26));
            toLeftAnimation();
        }
    }

    /**
     * Guard so only one indicator slide runs at a time. Both animator listeners set it back to
     * true on end or cancel.
     */
    private boolean animation_is_finish = true;
    /**
     * The slide currently or last running, kept so a new tab change can finish it first.
     */
    private ValueAnimator indicatorAnimator;

    private void toRightAnimation() {
        // Ending a running slide fires onAnimationEnd at once, which resets animation_is_finish
        // and snaps the margin to its target. The new slide therefore starts from where the old
        // one was heading.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.end();
        }
        if (animation_is_finish) {
            animation_is_finish = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity_cartoon_details_indicator_iv.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            // Right shift equals 93dp plus half of each label width, the distance between the two
            // label centres. For example, at density 3 with both labels 120px wide: 279 + 60 + 60
            // = 399px.
            int rightMargin = leftMargin + BaseActivity.dip2px(93) + activity_cartoon_details_discuss_tv.getMeasuredWidth() / 2 + activity_cartoon_details_related_tv.getMeasuredWidth() / 2;

            // Animates leftMargin over 200 ms. Each frame writes the value back through
            // setLayoutParams so the indicator relayouts at the new offset.
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMargin, rightMargin);
            valueAnimator.setDuration(200);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_cartoon_details_indicator_iv.getLayoutParams();
                    params.leftMargin = value;
                    activity_cartoon_details_indicator_iv.setLayoutParams(params);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marks the slide finished so the next tab change may start a new one.
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            indicatorAnimator = valueAnimator;
            valueAnimator.start();
        }
    }

    /**
     * Mirror of toRightAnimation: same end-then-guard logic and 200 ms margin animation, moving
     * the other way.
     */
    private void toLeftAnimation() {
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.end();
        }
        if (animation_is_finish) {

            animation_is_finish = false;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity_cartoon_details_indicator_iv.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            // Subtracts the same centre-to-centre distance, so a right slide followed by a left
            // slide returns the indicator to its starting margin.
            int rightMargin = leftMargin - BaseActivity.dip2px(93) - activity_cartoon_details_discuss_tv.getMeasuredWidth() / 2 - activity_cartoon_details_related_tv.getMeasuredWidth() / 2;

            final ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMargin, rightMargin);
            valueAnimator.setDuration(200);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_cartoon_details_indicator_iv.getLayoutParams();
                    params.leftMargin = value;
                    activity_cartoon_details_indicator_iv.setLayoutParams(params);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation_is_finish = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            indicatorAnimator = valueAnimator;
            valueAnimator.start();

        }
    }

    /**
     * Set only after a successful detail response. The share, reading and onResume paths check it
     * for null before using it.
     */
    private DetailBean detailBean;

    /**
     * Defaults to "0" when the intent gives no id, and is then sent as-is in the detail URL and
     * the fragment arguments.
     */
    private String comic_id = "0";
    private String comic_info = "0";
    /**
     * Deep link query keys and the scheme and host a link must match in initData before its
     * parameters are read.
     */
    private final String MF_COMIC_ID = "comic_id";
    private final String MF_COMIC_INFO = "comic_info";
    private final String MF_COMIC_INFO_VALUE = "1";
    private final String MF_SCHEME = "samplereader";
    private final String MF_HOST = "www.samplereader.example";
    /**
     * Request code that identifies the publish editor's result in onActivityResult.
     */
    private final int PUBLISH_POST_REQUEST_CODE = 1000;
    private final int LOOK_POST_REQUEST_CODE = 1001;



    /**
     * Fetches the detail with comic id and uid as path segments. Success hands the raw body to
     * updateCartoonDetail, and a network failure shows a toast with the exception message.
     */
    private void requestCartoonDetail(String comic_id,String uid) {
        String url = "http://test.samplereader.example/api/comicHeadData/" + comic_id + "/" + uid;
        OkhttpHelper.getInstance().requestGetBySync(url, null, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String result) {
                updateCartoonDetail(result);
            }

            @Override
            public void failed(final Call call, final IOException e) {
                // Toasts must be shown on the main thread, so the failure is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Posts the collect toggle as a form. A progress dialog is shown first, and its text reflects
     * whether this removes (type "0") or adds (type "1") the collection.
     */
    private void requestStorageCartoon(String uid,String remember_token,String kind,String kind_id,String type) {

        if (type.equals("0")) {
            showOprationDialog("取消收藏...");
        }else{
            showOprationDialog("进行收藏...");
        }


        // Form fields expected by the collect endpoint. kind is "comic" and kind_id is the comic's
        // id, as passed in from the click handler.
        Map<String,String> formData = new HashMap<>();
        formData.put("uid",uid);
        formData.put("kind",kind);
        formData.put("kind_id",kind_id);
        formData.put("type",type);
        formData.put("remember_token",remember_token);

        String url = "https://pay.samplereader.example/api/user/collect";
        OkhttpHelper.getInstance().requestPostFormData(url, formData, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String result) {
                updateStorageCartoon(result);
            }

            @Override
            public void failed(final Call call, final IOException e) {
                // On a network failure the dialog is only dismissed. The button keeps its previous
                // collect state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                    }
                });
            }
        });
    }

    /**
     * 处理收藏请求的返回结果
     * @param result
     */
    private void updateStorageCartoon(String result) {
        // Runs on the main thread because it touches views and dialogs. The dialog is dismissed
        // first, so it also goes away on server errors and parse errors.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Any code other than 1 shows the server's msg and leaves the button
                    // unchanged.
                    if (code != 1) {
                        Toast.makeText(CartoonDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonobject=new JSONObject();
                    jsonobject=jsonObject.getJSONObject("data");
                    if (code == 1) {
                        // The server's iscollect decides the button state rather than the value
                        // that was sent. It is also written into detailBean so the next tap
                        // toggles from the confirmed state.
                        iscollect=jsonobject.getInt("iscollect");
                        if (iscollect==1){
                            detailBean.setComic_iscollect(iscollect);
                            activity_cartoon_details_storage_tv.setVisibility(View.VISIBLE);
                            activity_cartoon_details_storage_tv.setText("已收藏");
                            // The collected label uses 14dp left padding and the uncollected label
                            // 20dp, matching the initial setup in updateCartoonDetail.
                            activity_cartoon_details_storage_tv.setPadding(BaseActivity.dip2px(14),0,0,0);
                            activity_cartoon_details_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_storage),null,null,null);

                        }else{
                            detailBean.setComic_iscollect(iscollect);
                            activity_cartoon_details_storage_tv.setVisibility(View.VISIBLE);
                            activity_cartoon_details_storage_tv.setText("收藏");
                            activity_cartoon_details_storage_tv.setPadding(BaseActivity.dip2px(20),0,0,0);
                            activity_cartoon_details_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_un_storage),null,null,null);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CartoonDetailsActivity.this,R.string.data_parse_error,Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 处理详情页请求的返回结果
     * @param result
     */
    private void updateCartoonDetail(String result) {
        // Parses and binds on the main thread. A null body, a non-1 code or missing data each show
        // a toast and leave the screen empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A TypeToken keeps the generic CartoonDetailModel type, so Gson builds the
                    // nested data object instead of a plain map.
                    BaseModel<CartoonDetailModel> gsonBean = new Gson().fromJson(result, new TypeToken<BaseModel<CartoonDetailModel>>() {
                    }.getType());
                    if (gsonBean == null) {
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (gsonBean.getCode() != 1) {
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败：" + gsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (gsonBean.getData() == null) {
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CartoonDetailModel cartoonDetailModel = gsonBean.getData();
                    // Nothing is bound when the response has no detail, and detailBean then stays
                    // null.
                    if (cartoonDetailModel.getDetail() != null) {
                        detailBean = cartoonDetailModel.getDetail();

                        titleView.setText(detailBean.getComic_title());

                        // An empty horizontal cover selects the small layout (blurred background
                        // with the portrait cover). Otherwise the big layout with the horizontal
                        // cover image is used.
                        if(TextUtils.isEmpty(detailBean.getComic_cover_row())){

                            activity_cartoon_details_small_root_fl.setVisibility(View.VISIBLE);
                            activity_cartoon_details_big_root_ll.setVisibility(View.GONE);

                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            int screenWidth = dm.widthPixels;
                            // Background height keeps a 750:412 ratio to the screen width. For
                            // example, 1080px gives 1080*412/750 = 593px.
                            float topImageHeight = screenWidth * 412 * 1.0f / 750;

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity_cartoon_details_small_top_bg_iv.getLayoutParams();
                            layoutParams.height = (int)topImageHeight;
                            activity_cartoon_details_small_top_bg_iv.setLayoutParams(layoutParams);
                            // The same LayoutParams object is assigned to both images, so the
                            // background and the overlay image always share one height.
                            activity_cartoon_details_small_fengmian_iv.setLayoutParams(layoutParams);

                            // Loading and blurring the cover bitmap runs on a new thread, and only
                            // the setImageBitmap call is posted back to the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(detailBean.getComic_cover(), 3);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity_cartoon_details_small_top_bg_iv.setImageBitmap(blurBitmap);
                                        }
                                    });
                                }
                            }).start();

                            // The sharp portrait cover is loaded by Glide into the rounded image
                            // on top of the blurred background.
                            Glide.with(CartoonDetailsActivity.this).load(detailBean.getComic_cover()).into(activity_cartoon_details_small_top_iv);

                            activity_cartoon_details_small_book_name_tv.setText(detailBean.getComic_title());

                            activity_cartoon_details_small_author_name_tv.setText(detailBean.getComic_author_name());

                            // A publisher of "--" is shown as blank. An empty publisher leaves the
                            // view's text unchanged.
                            if (TextUtils.equals(detailBean.getComic_publisher_name(), "--")) {
                                activity_cartoon_details_small_publish_tv.setText("");
                            }else if(!TextUtils.isEmpty(detailBean.getComic_publisher_name())){
                                activity_cartoon_details_small_publish_tv.setText(detailBean.getComic_publisher_name());
                            }

                            // Joins region, reader and subject with "/" and skips empty parts. For
                            // example, region "A", no reader and subject "C" give "A/C". When all
                            // three are empty the label is hidden.
                            StringBuilder sb = new StringBuilder();
                            if (detailBean.getComic_region() != null && !TextUtils.isEmpty(detailBean.getComic_region())){
                                sb.append(detailBean.getComic_region());
                            }
                            if (detailBean.getComic_reader() != null && !TextUtils.isEmpty(detailBean.getComic_reader())){
                                if (sb.toString().isEmpty()){
                                    sb.append(detailBean.getComic_reader());
                                }else{
                                    sb.append("/");
                                    sb.append(detailBean.getComic_reader());
                                }
                            }

                            if (detailBean.getComic_subject() != null && !TextUtils.isEmpty(detailBean.getComic_subject())){
                                if (sb.toString().isEmpty()) {
                                    sb.append(detailBean.getComic_subject());
                                }else{
                                    sb.append("/");
                                    sb.append(detailBean.getComic_subject());
                                }
                            }

                            if(TextUtils.isEmpty(sb.toString())){
                                activity_cartoon_details_small_type_name_tv.setVisibility(View.GONE);
                            }else {
                                activity_cartoon_details_small_type_name_tv.setVisibility(View.VISIBLE);
                                activity_cartoon_details_small_type_name_tv.setText(sb);
                            }


                            // On notched screens the cover and its card are pushed down (88dp and
                            // 112dp) so they clear the cutout below the toolbar.
                            if (PhoneNotchUtil.hasNotchScreen(CartoonDetailsActivity.this)) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity_cartoon_details_small_top_iv.getLayoutParams();
                                params.topMargin = BaseActivity.dip2px(88);
                                activity_cartoon_details_small_top_iv.setLayoutParams(params);

                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) activity_cartoon_details_cardview.getLayoutParams();
                                params1.topMargin = BaseActivity.dip2px(112);
                                activity_cartoon_details_cardview.setLayoutParams(params1);
                            }

                        }else{
                            // Horizontal cover present: the small layout is hidden and the big
                            // cover and text block are filled with the same field rules as the
                            // small layout.
                            activity_cartoon_details_small_root_fl.setVisibility(View.GONE);
                            activity_cartoon_details_big_root_ll.setVisibility(View.VISIBLE);

                            Glide.with(CartoonDetailsActivity.this).load(detailBean.getComic_cover_row()).into(activity_cartoon_details_big_top_image_iv);

                            activity_cartoon_details_big_title_tv.setText(detailBean.getComic_title());

                            activity_cartoon_details_big_author_tv.setText(detailBean.getComic_author_name());

                            // Same publisher rule as in the small layout: "--" shows blank and an
                            // empty publisher leaves the text unchanged.
                            if (TextUtils.equals(detailBean.getComic_publisher_name(), "--")) {
                                activity_cartoon_details_big_part_tv.setText("");
                            }else if(!TextUtils.isEmpty(detailBean.getComic_publisher_name())){
                                activity_cartoon_details_big_part_tv.setText(detailBean.getComic_publisher_name());
                            }

                            // Same "/" joining of region, reader and subject as in the small
                            // layout, written into the big type label.
                            StringBuilder sb = new StringBuilder();
                            if (detailBean.getComic_region() != null && !TextUtils.isEmpty(detailBean.getComic_region())){
                                sb.append(detailBean.getComic_region());
                            }
                            if (detailBean.getComic_reader() != null && !TextUtils.isEmpty(detailBean.getComic_reader())){
                                if (sb.toString().isEmpty()){
                                    sb.append(detailBean.getComic_reader());
                                }else{
                                    sb.append("/");
                                    sb.append(detailBean.getComic_reader());
                                }
                            }

                            if (detailBean.getComic_subject() != null && !TextUtils.isEmpty(detailBean.getComic_subject())){
                                if (sb.toString().isEmpty()) {
                                    sb.append(detailBean.getComic_subject());
                                }else{
                                    sb.append("/");
                                    sb.append(detailBean.getComic_subject());
                                }
                            }

                            if(TextUtils.isEmpty(sb.toString())){
                                activity_cartoon_details_big_type_tv.setVisibility(View.GONE);
                            }else {
                                activity_cartoon_details_big_type_tv.setVisibility(View.VISIBLE);
                                activity_cartoon_details_big_type_tv.setText(sb.toString());
                            }

                        }

                        // The chapter entry is made visible when the local progress reads
                        // "ongoing" (连载中) or "finished" (已完结). Any other value leaves its
                        // visibility as the layout set it.
                        if(detailBean.getComic_local_progress().equals("连载中")){
                            activity_cartoon_details_chapter_tv.setVisibility(View.VISIBLE);
                        }else if (detailBean.getComic_local_progress().equals("已完结")){
                            activity_cartoon_details_chapter_tv.setVisibility(View.VISIBLE);
                        }

                        // Initial collect button from the detail: 0 shows the uncollected icon
                        // with 20dp padding. Any other value shows the collected icon with 14dp
                        // padding.
                        if(detailBean.getComic_iscollect() == 0){
                            activity_cartoon_details_storage_tv.setVisibility(View.VISIBLE);
                            activity_cartoon_details_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_un_storage),null,null,null);
                            activity_cartoon_details_storage_tv.setPadding(BaseActivity.dip2px(20),0,0,0);
                            activity_cartoon_details_storage_tv.setText("收藏");
                        }else{
                            activity_cartoon_details_storage_tv.setVisibility(View.VISIBLE);
                            activity_cartoon_details_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_storage),null,null,null);
                            activity_cartoon_details_storage_tv.setPadding(BaseActivity.dip2px(14),0,0,0);
                            activity_cartoon_details_storage_tv.setText("已收藏");
                        }

                        // Needs detailBean set just above. It builds info, which startReading
                        // passes to the reader.
                        setReadStatus();

                        // Setting the full description triggers the layout listener that folds
                        // text longer than four lines.
                        activity_cartoon_details_content_tv.setText(detailBean.getComic_description());

                        if (detailBean.getComic_images() != null && detailBean.getComic_images().size() > 0) {
                            activity_cartoon_details_more_picture_rv.setVisibility(View.VISIBLE);
                            activity_cartoon_details_more_picture_tv.setVisibility(View.VISIBLE);
                            // The list is refilled in place because the adapter holds this list
                            // instance. Without images, both the gallery and its heading are
                            // hidden.
                            morePicList.clear();
                            morePictureAdapter.notifyDataSetChanged();
                            morePicList.addAll(detailBean.getComic_images());
                            morePictureAdapter.notifyDataSetChanged();
                        }else{
                            activity_cartoon_details_more_picture_rv.setVisibility(View.GONE);
                            activity_cartoon_details_more_picture_tv.setVisibility(View.GONE);
                        }

                        // Pages get the comic id through arguments. The discussion page is added
                        // first so it sits at index 0, where onActivityResult and the discuss tab
                        // expect it.
                        DiscussFragment discussFragment = new DiscussFragment();
                        Bundle discussArgs = new Bundle();
                        discussArgs.putString("comic_id",comic_id);
                        discussFragment.setArguments(discussArgs);
                        fragments.add(discussFragment);
                        fragmentAdapter.notifyDataSetChanged();

                        // Related comics become page 1, matching the related tab's
                        // setCurrentItem(1).
                        RelatedFragment relatedFragment = new RelatedFragment();
                        Bundle relatedArgs = new Bundle();
                        relatedArgs.putString("comic_id",comic_id);
                        relatedFragment.setArguments(relatedArgs);
                        fragments.add(relatedFragment);
                        fragmentAdapter.notifyDataSetChanged();


                    }
                } catch (JsonSyntaxException e) {
                    // A malformed response body shows the parse-error toast instead of crashing.
                    // Other exceptions are not caught here.
                    Toast.makeText(CartoonDetailsActivity.this,R.string.data_parse_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Treats the string as valid when fastjson parses it as an object, or failing that as an
     * array. It returns false only when both attempts throw a fastjson JSONException.
     */
    private boolean isValidJSON(String str) {
        try {
            com.alibaba.fastjson.JSONObject.parseObject(str);
        } catch (com.alibaba.fastjson.JSONException ex) {
            try {
                com.alibaba.fastjson.JSONObject.parseArray(str);
            } catch (com.alibaba.fastjson.JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the reader. With no read history it starts at the comic's first chapter, page 1. With
     * history it resumes from the stored book, chapter and page. Before opening, a chapter list
     * cached for the book is required, and it is downloaded first when missing.
     */
    private void startReading() {

        if (detailBean == null) {
            Toast.makeText(this, "无法阅读漫画", Toast.LENGTH_SHORT).show();
            return;
        }


        // Without a stored login, uid stays 0 and remember_token stays null, and the history
        // lookup uses "0", the same key setReadStatus uses for anonymous reads.
        List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        long uid = 0;
        String remember_token = null;
        if (loginModelList != null && loginModelList.size() > 0) {
            uid = loginModelList.get(0).getUid();
            remember_token = loginModelList.get(0).getRemember_token();
        }
        // The history lookup by uid and comic id decides whether this is a first read or a resume.
        List<ReadHistorymodel> list=ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id()));
        if (list==null  || list.size()==0 ){
            // Looks up the cached chapter list for this comic. Only when nothing is cached does
            // the chapter list have to be fetched before the reader opens.
            List<ChapterIfDao> queryid = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detailBean.getComic_id())));
            if (queryid ==null || queryid.size()<=0){
                // Requests the full chapter list with empty page and order values, sending comic
                // id, uid and remember_token as query parameters on a POST.
                RequestParams request = new RequestParams("https://test.samplereader.example/index.php/api/getchapterlist");
                request.addQueryStringParameter("page", "");
                request.addQueryStringParameter("order", "");
                request.addQueryStringParameter("comic_id", String.valueOf(detailBean.getComic_id()));
                request.addQueryStringParameter("uid", String.valueOf(uid));
                request.addQueryStringParameter("remember_token", remember_token);
                x.http().post(request, new org.xutils.common.Callback.CommonCallback<String>(){

                    @Override
                    public void onSuccess(String result) {
                        // Only a body that parses as JSON is cached and followed by opening the
                        // reader. An invalid body ends silently, with no toast.
                        if (isValidJSON(result)){
                            // 将章节数据保存或覆盖到数据库
                            List<ChapterIfDao> queryid = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detailBean.getComic_id())));

                            // The cache is queried again here rather than reusing the earlier
                            // result, so a row written in the meantime is updated in place through
                            // its id instead of getting a duplicate.
                            if (queryid !=null && queryid.size() !=0){
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setId(queryid.get(0).getId());
                                dao.setUserId(Long.valueOf(String.valueOf(detailBean.getComic_id())));
                                dao.setKeyword(result);
                                ChapterIfdao.updateSearch(dao);
                            }else{
                                // New cache row: the comic id goes into setUserId and the raw
                                // response text into setKeyword.
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setUserId(Long.valueOf(String.valueOf(detailBean.getComic_id())));
                                dao.setKeyword(result);
                                ChapterIfdao.insertSearch(dao);
                            }
                            // First read: opens the reader at the comic's first chapter id, page
                            // 1, with the BookInfo built by setReadStatus.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
                                    String.valueOf(String.valueOf(detailBean.getComic_id())),
                                    String.valueOf(detailBean.getComic_first_chapter_id()), 1, info.getStatus());
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("onError");
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        System.out.println("onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        System.out.println("onFinished");
                    }
                });

            }else{

                // The chapter list is already cached, so the reader opens at once at the first
                // chapter, page 1.
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
                        String.valueOf(detailBean.getComic_id()),
                        String.valueOf(detailBean.getComic_first_chapter_id()), 1,  info.getStatus());
            }

        }else {
            // Resume path: the chapter cache is keyed by the book id stored in the newest history
            // row, not by the detail's comic id.
            List<ChapterIfDao> queryid = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid())));
            if (queryid ==null || queryid.size()<=0){

                // The chapter list request still sends the detail's comic id even though the cache
                // row is keyed by the history row's book id.
                RequestParams request = new RequestParams("https://test.samplereader.example/index.php/api/getchapterlist");
                request.addQueryStringParameter("page", "");
                request.addQueryStringParameter("order", "");
                request.addQueryStringParameter("comic_id", String.valueOf(detailBean.getComic_id()));
                request.addQueryStringParameter("uid", String.valueOf(uid));
                request.addQueryStringParameter("remember_token", remember_token);
                x.http().post(request, new org.xutils.common.Callback.CommonCallback<String>(){

                    @Override
                    public void onSuccess(String result) {
                        if (isValidJSON(result)){
                            // 将章节数据保存或覆盖到数据库
                            List<ChapterIfDao> queryid = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid())));

                            // Updates the existing cache row for the history book id, or inserts
                            // one, with the raw chapter list response as its keyword.
                            if (queryid !=null && queryid.size() !=0){
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setId(queryid.get(0).getId());
                                dao.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                dao.setKeyword(result);
                                ChapterIfdao.updateSearch(dao);
                            }else{
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                dao.setKeyword(result);
                                ChapterIfdao.insertSearch(dao);
                            }
                            // Resumes at the history row's book, chapter and saved page instead of
                            // the first chapter.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
                                    list.get(0).getBookid(),
                                    list.get(0).getChapterid(), list.get(0).getReadPage(),  info.getStatus());

                        }


                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(CartoonDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }else{

                // The cache is present, so the reader resumes directly from the history row's
                // book, chapter and page.
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,
                        list.get(0).getBookid(),
                        list.get(0).getChapterid(), list.get(0).getReadPage(),  info.getStatus());
            }

        }
    }

    /**
     * Sets the reading button text and rebuilds info. Logged-in users are looked up by their uid
     * and anonymous users by "0". With no history the label is "start reading" and info comes from
     * the detail. With history the label is "continue reading" and info comes from the first
     * history row.
     */
    private void setReadStatus() {

        List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModelList != null && loginModelList.size() > 0) {
            long uid = loginModelList.get(0).getUid();
            List<ReadHistorymodel> list=ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id()));
            // No history for this comic: info describes the detail itself, so the reader starts
            // from the comic's own id, title, cover and first chapter number.
            if (list==null || list.size()==0 ){
                activity_cartoon_details_start_reading_tv.setText("开始阅读");
                info = new BookInfo();
                info.setType(BookInfo.TYPE_CARTOON);
                info.setId(String.valueOf(String.valueOf(detailBean.getComic_id())));
                info.setTitle(detailBean.getComic_title());
                info.setCover(detailBean.getComic_cover());
                info.setIslong(detailBean.getComic_form());
                info.setComic_first_chapter_num(detailBean.getComic_first_chapter_num());
            }else {
                // History found: the same query runs again, and its first row supplies the book
                // id, title, cover, first chapter number and form for info.
                List<ReadHistorymodel> readHistorymodels=ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id()));
                if (readHistorymodels != null && readHistorymodels.size() > 0) {
                    activity_cartoon_details_start_reading_tv.setText("继续阅读");
                    info = new BookInfo();
                    info.setType(BookInfo.TYPE_CARTOON);
                    info.setId(readHistorymodels.get(0).getBookid());
                    info.setTitle(readHistorymodels.get(0).getBookname());
                    info.setCover(readHistorymodels.get(0).getCover());
                    info.setComic_first_chapter_num(readHistorymodels.get(0).getComic_first_chapter_num());
                    info.setIslong(readHistorymodels.get(0).getIslong());
                }
            }

        }else{
            // Anonymous reads are stored under uid "0", so the same start/continue decision is
            // made for that key.
            List<ReadHistorymodel> readHistorymodels=ReadHistoryDao.queryuidlistss("0",String.valueOf(detailBean.getComic_id()));
            if (readHistorymodels == null || readHistorymodels.size() == 0){
                activity_cartoon_details_start_reading_tv.setText("开始阅读");
                info = new BookInfo();
                info.setType(BookInfo.TYPE_CARTOON);
                info.setId(String.valueOf(String.valueOf(detailBean.getComic_id())));
                info.setTitle(detailBean.getComic_title());
                info.setCover(detailBean.getComic_cover());
                info.setIslong(detailBean.getComic_form());
                info.setComic_first_chapter_num(detailBean.getComic_first_chapter_num());
            }else {
                List<ReadHistorymodel> readHistorymodels1=ReadHistoryDao.queryuidlistss("0",String.valueOf(detailBean.getComic_id()));
                if (readHistorymodels1 != null && readHistorymodels1.size() > 0) {
                    activity_cartoon_details_start_reading_tv.setText("继续阅读");
                    info = new BookInfo();
                    info.setType(BookInfo.TYPE_CARTOON);
                    info.setId(readHistorymodels1.get(0).getBookid());
                    info.setTitle(readHistorymodels1.get(0).getBookname());
                    info.setCover(readHistorymodels1.get(0).getCover());
                    info.setComic_first_chapter_num(readHistorymodels1.get(0).getComic_first_chapter_num());
                    info.setIslong(readHistorymodels1.get(0).getIslong());
                }
            }
        }

    }
}
