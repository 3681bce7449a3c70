/*
 * Shows a comic chapter page by page and moves on to the adjacent chapters when the reader reaches
 * either end. mModels is the one list that both views display: the ListView in scroll mode, or the
 * ViewPager in the two paging modes, with right-to-left using the helper's reversed list.
 * loadChapter resets state and asks ReadModelHelper to build a chapter, and the helper reports
 * back through onLoadFinish, which swaps mModels, chooses the page to show and calls onPageShown.
 * onPageShown is the central step: on a HEAD or TAIL item it asks the helper to add the previous
 * or next chapter, guarded by mLoadingId, and on an image page it updates the page counter and
 * saves reading progress.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.BarHide;
import com.prilatia.comic.R;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.adapter.KDBaseAdapter;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.BookList;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.bean.ReadModel;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.http.HttpConstant;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.CommicInfoHelper;
import com.prilatia.comic.mainpage.utils.ImgReadAssistant;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.mainpage.utils.ReadHelper;
import com.prilatia.comic.mainpage.utils.ReadModelHelper;
import com.prilatia.comic.mainpage.utils.ReadScrollListener;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicviews.LoadImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 漫画阅读页。阅读设置的翻页方式：0上下滚动(ListView)，1左右翻页，2右左翻页(ViewPager，用倒序数据)。
 * 章节数据由ReadModelHelper/ReadHelper准备，翻到首尾项时加载上一话或下一话。
 */
public class CartoonBrowseActivity extends BrowseActivityAncestors implements ReadModelHelper.OnReadModelsCompleteListener {
    public static final String INTENT_EXTRA_BOOKINFO = "intent_extra_bookinfo";
    public static final String INTENT_EXTRA_CHAPTER_ID = "intent_extra_chapter_id";
    public static final String INTENT_EXTRA_CHAPTER_NAME = "intent_extra_chapter_name";
    /**
     * The page in this extra is 1-based; loadChapter turns it into a 0-based index.
     */
    public static final String INTENT_EXTRA_PAGE = "intent_extra_page";

    private View browse_title_bar;
    private TextView browse_title, browse_page_tv;
    private ViewPager browse_viewpager;
    private ListView browse_listview;

    private BookInfo mBookInfo;
    private ReadModelHelper mReadModelHelper;
    private List<ReadModel> mModels = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private ListAdapter mListAdapter;
    /**
     * Both are read once in initData from the page-turn preference.
     */
    private boolean mScrollMode, mRightToLeft;
    /**
     * True until the first onLoadFinish after loadChapter, which then jumps to mStartPage instead
     * of the helper's position.
     */
    private boolean mFirstLoad;
    private int mStartPage;
    /** 正在加载的相邻章节id，避免重复请求 */
    private String mLoadingId;
    /**
     * True when the pending load adds the following chapter and false when it adds the preceding
     * one; onLoadFinish uses it to keep scroll mode from jumping.
     */
    private boolean mAppending;

    @Override
    protected void createContent() {
        // Orientation is requested before setContentView from the watch-mode preference: the
        // horizontal mode locks landscape and any other mode locks portrait.
        setRequestedOrientation(JPrefreUtil.getInstance(this).getWatchMode() == JPrefreUtil.WATCH_MODEL_HORIZENTAL
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cartoon_browse_reader);
    }

    @Override
    protected void findViews() {
        browse_title_bar = findViewById(R.id.browse_title_bar);
        browse_title = (TextView) findViewById(R.id.browse_title);
        browse_page_tv = (TextView) findViewById(R.id.browse_page_tv);
        browse_viewpager = (ViewPager) findViewById(R.id.browse_viewpager);
        browse_listview = (ListView) findViewById(R.id.browse_listview);
    }

    @Override
    protected void initData() {
        JPrefreUtil pref = JPrefreUtil.getInstance(this);
        int mode = pref.getVerticalMode();
        mScrollMode = mode == JPrefreUtil.VERTICAL_MODE.ROLL;
        mRightToLeft = mode == JPrefreUtil.VERTICAL_MODE.TURN_PAGE_RIGHTTOLEFT;
        // A static flag on ReadModelHelper, set before loadChapter creates the first helper.
        ReadModelHelper.setIsFromRightToLeft(mRightToLeft);
        if (!pref.getShowreadnavigationbar()) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
        browse_page_tv.setVisibility(pref.getShowreadrightbottomwarning() ? View.VISIBLE : View.GONE);

        if (mScrollMode) {
            browse_viewpager.setVisibility(View.GONE);
            mListAdapter = new ListAdapter();
            browse_listview.setAdapter(mListAdapter);
        } else {
            browse_listview.setVisibility(View.GONE);
            // Pages are built from mModels on demand; the adapter holds no data of its own.
            mPagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mModels.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View v = createPageView(position, true);
                    container.addView(v);
                    return v;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the ViewPager rebuild every page on
                    // notifyDataSetChanged, which is needed because adding a chapter in front
                    // shifts all positions.
                    return POSITION_NONE;
                }
            };
            browse_viewpager.setAdapter(mPagerAdapter);
        }

        EventBus.getDefault().register(this);
        mBookInfo = getIntent().getParcelableExtra(INTENT_EXTRA_BOOKINFO);
        // Starts from the chapter id in the intent, and the chapter-name extra fills in a blank
        // chapter name.
        BookList book = new CommicInfoHelper(this, mBookInfo).getCurrentChapter(getIntent().getStringExtra(INTENT_EXTRA_CHAPTER_ID), false);
        String name = getIntent().getStringExtra(INTENT_EXTRA_CHAPTER_NAME);
        if (TextUtils.isEmpty(book.getChapter_name()) && name != null) {
            book.setChapter_name(name);
        }
        browse_title.setText(mBookInfo.getTitle());
        // If the page extra is missing it defaults to 1, the first page.
        loadChapter(book, getIntent().getIntExtra(INTENT_EXTRA_PAGE, 1));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.browse_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        browse_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        browse_listview.setOnScrollListener(new ReadScrollListener(browse_listview, this) {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i, int direction) {
                // Reacts only when scrolling stops, so one fling leads to at most one onPageShown
                // call.
                if (i != SCROLL_STATE_IDLE || mModels.isEmpty()) {
                    return;
                }
                int last = browse_listview.getLastVisiblePosition();
                // A visible TAIL takes priority over the first visible item, so scrolling to the
                // bottom starts loading the next chapter.
                if (last >= 0 && mModels.get(last).getnType() == ReadModel.N_TYPE.TAIL) {
                    onPageShown(last);
                } else {
                    onPageShown(browse_listview.getFirstVisiblePosition());
                }
            }

            @Override
            public KDBaseAdapter<?> getAdapter() {
                return mListAdapter;
            }
        });
    }

    /**
     * 从头打开一个章节，page从1开始
     */
    private void loadChapter(BookList book, int page) {
        // Converts to a 0-based index; both page 1 and page 0 give 0.
        mStartPage = Math.max(page - 1, 0);
        mFirstLoad = true;
        // Holds the chapter being built until onLoadFinish clears it.
        mLoadingId = book.getId();
        mModels.clear();
        // Clearing and notifying first removes the old chapter's pages while the new one loads.
        notifyPages();
        // A new helper is created for each full chapter load, and later neighbour loads go through
        // this same instance.
        mReadModelHelper = new ReadModelHelper(this, mBookInfo, getDefaultHandler());
        mReadModelHelper.initParams(book, null, direction(), this);
    }

    /**
     * ReadHelper按此判断收费章节的处理方式
     */
    private String direction() {
        // Both paging modes report leftRight; only scroll mode differs.
        return mScrollMode ? "topBottom" : "leftRight";
    }

    @Override
    public void onLoadFinish(List<ReadModel> models, List<ReadModel> reverseModels, int position) {
        mLoadingId = null;
        mModels.clear();
        // The helper supplies both orders, and right-to-left keeps the reversed one.
        mModels.addAll(mRightToLeft ? reverseModels : models);
        notifyPages();
        if (mFirstLoad) {
            mFirstLoad = false;
            // Clamps the requested page to the last image, taking the first and last items as HEAD
            // and TAIL. Example: with 12 items (10 images) and mStartPage 4, the forward position
            // is 1 + 4 = 5, and the reversed position is 12 - 2 - 4 = 6, which is the same image.
            int page = Math.min(mStartPage, mModels.size() - 3);
            position = mRightToLeft ? mModels.size() - 2 - page : 1 + page;
        } else if (mScrollMode && mAppending) {
            // 上下滚动时追加下一话不跳转
            return;
        }
        // Otherwise this jumps to the helper's position, as when a preceding chapter is inserted
        // in front of the current pages.
        if (mScrollMode) {
            browse_listview.setSelection(position);
        } else {
            browse_viewpager.setCurrentItem(position, false);
        }
        // Called directly so the counter and any neighbour load update without waiting for a
        // scroll or page-change callback.
        onPageShown(position);
    }

    private void notifyPages() {
        if (mScrollMode) {
            mListAdapter.notifyDataSetChanged();
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 首尾项加载相邻章节；图片页更新页码和阅读记录
     */
    private void onPageShown(int position) {
        // Out-of-range positions are ignored, which also covers calls while mModels is empty.
        if (position < 0 || position >= mModels.size()) {
            return;
        }
        ReadModel model = mModels.get(position);
        if (model.getnType() == ReadModel.N_TYPE.HEAD || model.getnType() == ReadModel.N_TYPE.TAIL) {
            BookList link = model.getBookList();
            // A null link means there is no neighbouring chapter, and a link equal to mLoadingId
            // is already loading.
            if (link == null || link.getId().equals(mLoadingId)) {
                return;
            }
            mLoadingId = link.getId();
            // A link to the previous chapter goes in front of the list and any other link is added
            // after it.
            mAppending = !isPrevious(model);
            if (!mAppending) {
                mReadModelHelper.insertHeadBook(link, direction(), this, false);
            } else {
                mReadModelHelper.appendTailBook(link, direction(), this, false);
            }
            return;
        }
        // Image pages point to their chapter's header node; a page without one is skipped.
        ReadModel header = model.getHeaderNode();
        if (header == null) {
            return;
        }
        mReadModelHelper.setCurrentModel(model);
        BookList book = header.getBookList();
        // Example: offset_local 2 in a 20-page chapter shows the chapter name followed by 3/20.
        browse_page_tv.setText(book.getChapter_name() + "  " + (model.getOffset_local() + 1) + "/" + header.getSize());
        if (header.isUseful()) {
            // Saves the same 1-based page number that the counter shows.
            saveReadPage(book, model.getOffset_local() + 1);
        }
    }

    /**
     * 正序时HEAD指向上一话；右左翻页用倒序数据，HEAD指向下一话
     */
    private boolean isPrevious(ReadModel model) {
        // HEAD in forward order or TAIL in reversed order means previous; HEAD reversed or TAIL
        // forward means next.
        return (model.getnType() == ReadModel.N_TYPE.HEAD) != mRightToLeft;
    }

    /**
     * 更新ReadHelper保存的阅读记录中的章节和页码(从1开始)；已登录时同时提交到服务器
     */
    private void saveReadPage(BookList book, int page) {
        // uid 0 is used when no login record exists, and local history rows are still looked up
        // with it.
        String uid = "0";
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            List<LoginModel> users = LoginDao.queryUser();
            // Uses the last stored login, as the account page does.
            LoginModel user = users.get(users.size() - 1);
            uid = String.valueOf(user.getUid());
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("remember_token", user.getRemember_token());
            params.put("comic_id", mBookInfo.getId());
            params.put("chapter_id", book.getId());
            params.put("page_index", String.valueOf(page));
            // Both callbacks ignore the reply, so a failed upload is not retried.
            OkhttpHelper.getInstance().requestPostFormData(HttpConstant.history, params, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String response) {
                }

                @Override
                public void failed(Call call, IOException e) {
                }
            });
        }
        // Only the first matching row is updated, and if there is none nothing is written locally.
        List<ReadHistorymodel> rows = ReadHistoryDao.queryuidlistss(uid, mBookInfo.getId());
        if (rows != null && rows.size() > 0) {
            ReadHistorymodel row = rows.get(0);
            row.setChapterid(book.getId());
            row.setChaptername(book.getChapter_name());
            row.setReadPage(page);
            ReadHistoryDao.updateSearch(row);
        }
    }

    /**
     * 一页的视图：首尾项是章节切换提示，其余是图片
     */
    private View createPageView(final int position, boolean fullScreen) {
        final ReadModel model = mModels.get(position);
        if (model.getnType() == ReadModel.N_TYPE.HEAD || model.getnType() == ReadModel.N_TYPE.TAIL) {
            TextView tv = new TextView(this);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            // Chapter-link items get 40dp padding, a fixed 160dp height in list mode, and the full
            // page in the pager.
            int pad = dip2px(40);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : dip2px(160)));
            BookList link = model.getBookList();
            boolean previous = isPrevious(model);
            if (link == null) {
                // Without a neighbouring chapter the notice has no click handler.
                tv.setText(previous ? "已经是第一话了" : "已经是最后一话了");
            } else {
                tv.setText((previous ? "上一话：" : "下一话：") + link.getChapter_name());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing mLoadingId lets a tap retry a neighbour load that the guard in
                        // onPageShown would otherwise block.
                        mLoadingId = null;
                        onPageShown(position);
                    }
                });
            }
            return tv;
        }
        FrameLayout frame = new FrameLayout(this);
        frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadImageView iv = new LoadImageView(this);
        // In list mode each image sizes itself to its own height with FIT_XY; in pager mode it is
        // fitted inside the full page.
        iv.setAdjustViewBounds(!fullScreen);
        iv.setScaleType(fullScreen ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        iv.setMinimumHeight(dip2px(200));
        frame.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView tip = new TextView(this);
        tip.setTextColor(Color.GRAY);
        tip.setText("加载中...");
        frame.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Tapping an image page shows or hides the title bar.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browse_title_bar.setVisibility(browse_title_bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // The loading tip is shown on start, hidden on success and passed to ImgReadAssistant on
        // failure.
        ImgReadAssistant.loadImage(iv, model, new ImgReadAssistant.LoadCallback() {
            @Override
            public void success(ReadModel loadmodel, ImageView iv, Bitmap bitmap) {
                tip.setVisibility(View.GONE);
            }

            @Override
            public void failed(ReadModel loadmodel, ImageView iv) {
                ImgReadAssistant.onLoadFailed(CartoonBrowseActivity.this, tip);
            }

            @Override
            public void start(ReadModel loadmodel, ImageView iv) {
                tip.setVisibility(View.VISIBLE);
            }
        });
        return frame;
    }

    private class ListAdapter extends KDBaseAdapter<ReadModel> {
        ListAdapter() {
            super(CartoonBrowseActivity.this, mModels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built by createPageView in its list-mode layout.
            return createPageView(position, false);
        }

        @Override
        public View genrateItemLayout() {
            return null;
        }
    }

    /**
     * 登录或充值后回到阅读页：重新打开当前章节，再走一次收费判断
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // When no image page has been shown yet, this falls back to the intent's chapter at page
        // 1; otherwise it keeps the current 1-based page.
        if ("purchase".equals(event.getMessage())) {
            ReadModel current = mReadModelHelper.getCurrentModel();
            BookList book = current != null ? current.getHeaderNode().getBookList()
                    : new CommicInfoHelper(this, mBookInfo).getCurrentChapter(getIntent().getStringExtra(INTENT_EXTRA_CHAPTER_ID), false);
            loadChapter(book, current != null ? current.getOffset_local() + 1 : 1);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // On this ReadHelper message the reader closes.
        if (msg.what == ReadHelper.MSG_WHAT_USER_DENI_3GREAD) {
            finish();
        }
    }

    @Override
    protected void initDataOnSuccess(String data) {
    }

    @Override
    protected void initDataOnFailure() {
    }

    @Override
    protected void initNetWorkFailure() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any open ReadHelper dialog, then posts BrowseReadHistoryok for other subscribers
        // as the reader closes.
        ReadHelper.dismissDialog();
        EventBus.getDefault().post(new MessageEvent("BrowseReadHistoryok"));
    }

    @Override
    public void free() {
    }
}
