/*
 * Shows one comic's chapter directory. It pages chapters from the server into a RecyclerView,
 * loads more on swipe, and lets the user switch between the two list orders. initData reads the
 * comic's details from the launching Intent and starts two requests: one for the first page, and
 * one for the full chapter list, whose JSON is cached locally through ChapterIfdao under the comic
 * id. After each page arrives, and in initReadState, the logged-in user's read history decides
 * four things: the read button's label, the chapter shown beside it, the highlighted list item and
 * the BookInfo handed to the reader. EventBus messages refresh read state or lock icons, or reload
 * page one after login.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.PhoneNotchUtil;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.CartoonDescription;
import com.prilatia.comic.mainpage.bean.ChapterInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.dao.BookInfoTable;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.CartoonDetail;
import com.prilatia.comic.mainpage.model.ChapterDireList;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistoryList;
import com.prilatia.comic.mainpage.model.ReadHistoryOneModel;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.FastBlurUtil;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyListView;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.ChapterAdapter;
import com.prilatia.comic.second.model.ChapterData;
import com.prilatia.comic.second.model.ChapterModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as both the swipe layout's load-more listener and the adapter's item-click listener;
 * setListener wires both, and it relies on findViews having created the adapter and swipe layout.
 */
public class ChapterDirectoryActivity extends StepActivity implements OnLoadMoreListener, ChapterAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ChapterAdapter chapterAdapter;
    private RecyclerView swipe_target;
    /**
     * Backing list shared by reference with chapterAdapter; requestChapter clears it for page 1
     * and appends for later pages, notifying the adapter each time.
     */
    private List<ChapterModel> list = new ArrayList<>();

    private FrameLayout layout_title;

    TextView text_fast;
    TextView comic_progress;
    TextView chapterd_text;
    MyListView chapterd_list;

    private RelativeLayout activity_chapter_directory_layout_toolbar;
    private AlwaysMarqueeTextView titleView;

    ChapterInfo chapterInfo;
    TextView btn_xukan, book_title;
    static ReadHistoryList models;
    /**
     * Progress text from the Intent; it is shown under the title and forwarded unchanged to every
     * reader launch.
     */
    private String comic_progres;
    private ReadHistoryOneModel model;
    private String userid;

    // 用来记录当前处于哪一页。
    private int currentPage = 1;
    // 正序
    private final int POSITIVE = 1;
    // 逆序
    private final int NEGATIVE = 2;
    /**
     * Sent as the "order" form field (1 or 2); the order label toggles it, and onLoadMore reuses
     * it so appended pages keep the same order.
     */
    private int loadOrder = POSITIVE;
    private int stat;
    /**
     * Comic details from the "cartoondetail" extra; initData and the read-state code dereference
     * it directly, so the Intent must supply it.
     */
    private CartoonDetail person;
    private CartoonDescription description;
    String comic_local_progress;
    String comic_cover;
    int comic_form;
    int comic_id;
    String title;

    /**
     * Reader argument for the read button; it stays null until a page response or initReadState
     * fills it from history or from person.
     */
    private BookInfo info;
    private ImageView chapter_title_bg;

    /**
     * Dispatches on the event's message string; because ThreadMode.MAIN delivers on the main
     * thread, the handlers may touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){
        if (event.getMessage().equals("BrowseReadHistoryok")){

            // The browsing screen has recorded progress, so button text, chapter name and
            // highlight are rebuilt from local history without a network call.
            initReadState();

        }else   if (event.getMessage().equals("ReadHelperMessage01")){

            String content = event.getContent();
            // Passes the event's content string to the adapter to change the lock state of a
            // single item; the next branch clears locks on every item and ignores its content.
            chapterAdapter.updateItemLock(content);

        }else  if (event.getMessage().equals("ReadHelperMessage02")){

            String content = event.getContent();

            chapterAdapter.updateAllItemLock();

        }else if (event.getMessage().equals("LoginActivityMessage01")){

            // After login the page is reloaded from page 1, so the new uid and remember_token are
            // sent and the server's per-user chapter data replaces the list.
            String idcome = String.valueOf(comic_id);


            // 第一次进来或者从头开始的时候，请求第一页。
            currentPage = 1;
            requestChapter(idcome, currentPage, loadOrder);


        }
    }

    /**
     * True while the initial order label is shown; each click on chapterd_text flips it together
     * with loadOrder, icon and label.
     */
    boolean isActive = true;

    @Override
    protected void initDataOnSuccess(String result) {

    }

    @Override
    public void free() {

    }
    @Override
    protected void initDataOnFailure() {
        // Dismisses the progress dialog so a failed initial load does not leave it on screen.
        cancelOprationDialogFragment();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the handlers use chapterAdapter, so
        // events are only meaningful once findViews has built it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_chapter_directory_layout);
    }
    @Override
    protected void findViews() {
        layout_title = (FrameLayout) findViewById(R.id.layout_title);
        activity_chapter_directory_layout_toolbar = (RelativeLayout) findViewById(R.id.activity_chapter_directory_layout_toolbar);
        titleView = (AlwaysMarqueeTextView) findViewById(R.id.title);
        hideBack();
        // Screen width in pixels, passed to the adapter; on API 19 and up it is read from the
        // window's default display, below that from resource metrics.
        int width = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        chapter_title_bg = (ImageView) findViewById(R.id.chapter_title_bg);

        // On notched screens the title area grows to 85dp and the toolbar gets a 10dp top margin
        // so it clears the cutout; the casts assume a LinearLayout parent for layout_title and a
        // FrameLayout parent for the toolbar.
        if(PhoneNotchUtil.hasNotchScreen(this)){
            Log.e("ChapterDirectory","手机为刘海屏");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_title.getLayoutParams();
            layoutParams.height = dip2px(85f);
            layout_title.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) activity_chapter_directory_layout_toolbar.getLayoutParams();
            layoutParams1.topMargin = dip2px(10f);
            activity_chapter_directory_layout_toolbar.setLayoutParams(layoutParams1);
        }else{
            Log.e("ChapterDirectory","手机不是刘海屏");
        }

        // Built over the shared list, so later list mutations only need a notify call to appear.
        chapterAdapter = new ChapterAdapter(this, list, width);
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipe_target.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        swipe_target.setAdapter(chapterAdapter);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        text_fast = (TextView) findViewById(R.id.text_fast);
        comic_progress = (TextView) findViewById(R.id.comic_progress);
        chapterd_text = (TextView) findViewById(R.id.chapterd_text);
        btn_xukan = (TextView) findViewById(R.id.btn_xukan);
        book_title = (TextView) findViewById(R.id.book_title);
        btn_xukan = (TextView) findViewById(R.id.btn_xukan);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        person  = (CartoonDetail) getIntent().getSerializableExtra("cartoondetail");
        // Defaults to 0 when the extra is absent; the id is converted to a string for every
        // request and cache key.
        comic_id = intent.getIntExtra("id", 0);
        comic_progres = intent.getStringExtra("comic_progress");
        title = intent.getStringExtra("title");
        comic_cover = intent.getStringExtra("comic_cover");
        comic_form = intent.getIntExtra("comic_form",0);


        // Picks the blurred header source: comic_cover_row when it is non-empty, otherwise
        // comic_cover. Either way the download and blur run on a new thread, and the bitmap is set
        // back on the UI thread because views may only be touched there.
        if (TextUtils.isEmpty(person.getComic_cover_row())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(person.getComic_cover(), 3);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chapter_title_bg.setImageBitmap(blurBitmap2);
                        }
                    });
                }
            }).start();
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(person.getComic_cover_row(), 3);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chapter_title_bg.setImageBitmap(blurBitmap2);
                        }
                    });
                }
            }).start();
        }




        titleView.setText(title);

        comic_progress.setText(comic_progres);

//这里显示的是逆序还是正序
        chapterd_text.setText("正序");
        // Starting label and icon match the initial state, loadOrder POSITIVE and isActive true,
        // so the first click switches to NEGATIVE.
        chapterd_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.negative_order), null, null, null);
        // 第一次进来或者从头开始的时候，请求第一页。
        currentPage = 1;

        String id = String.valueOf(comic_id);
        // Page 1 fills the visible list, while the second request fetches every chapter so the
        // read button can open the reader from the local cache.
        requestChapter(id, currentPage, loadOrder);
        requestAllChapters(String.valueOf(comic_id));// 在本地缓存所有章节数据
    }

    @Override
    protected void setListener() {
        chapterAdapter.setOnItemClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_xukan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With history the reader resumes at the saved book, chapter and page; without it,
                // it opens the comic's first chapter at page 1.
                if (readlist != null && readlist.size() !=0){

                    // If a cached chapter row already exists for the book, the reader opens at
                    // once; otherwise chapter page 1 is fetched, stored, and only then is the
                    // reader opened.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readlist.get(0).getBookid()))) !=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readlist.get(0).getBookid()))).size() !=0){
                        AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, readlist.get(0).getBookid(), readlist.get(0).getChapterid(), readlist.get(0).getReadPage(), comic_progres);
                    }else {
                        String url = "http://api.comic.example/api/comic/chapters/"+readlist.get(0).getBookid()+"/1";
                        RequestParams params = new RequestParams(url);

                        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                // The lookup is repeated in the callback because a row may have
                                // appeared meanwhile, for example from requestAllChapters; an
                                // existing row is updated by its id rather than duplicated.
                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readlist.get(0).getBookid()))) !=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readlist.get(0).getBookid()))).size() !=0){
                                    ChapterIfDao user = new ChapterIfDao();
                                    user.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readlist.get(0).getBookid()))).get(0).getId());
                                    user.setUserId(Long.valueOf(String.valueOf(readlist.get(0).getBookid())));
                                    user.setKeyword(result);
                                    ChapterIfdao.updateSearch(user);
                                }else {
                                    ChapterIfDao user = new ChapterIfDao();
                                    user.setUserId(Long.valueOf(String.valueOf(readlist.get(0).getBookid())));
                                    user.setKeyword(result);
                                    ChapterIfdao.insertSearch(user);
                                }

                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, readlist.get(0).getBookid(), readlist.get(0).getChapterid(), readlist.get(0).getReadPage(), comic_progres);

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On a network error only a toast is shown and the reader is not
                                // opened.
                                MyToastUtils.showMessage(ChapterDirectoryActivity.this, "网络错误");
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }



                }else{


                    // Same cache-or-fetch flow keyed by person's comic id, starting from
                    // comic_first_chapter_id at page 1.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(person.getComic_id()))) !=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(person.getComic_id()))).size() !=0){
                        AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(person.getComic_id()), String.valueOf(person.getComic_first_chapter_id()), 1, comic_progres);

                    }else{

                        String url = "http://api.comic.example/api/comic/chapters/"+String.valueOf(person.getComic_id())+"/1";
                        RequestParams params = new RequestParams(url);

                        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {




                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(person.getComic_id()))) !=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(person.getComic_id()))).size() !=0){
                                    ChapterIfDao user = new ChapterIfDao();
                                    user.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(person.getComic_id()))).get(0).getId());
                                    user.setUserId(Long.valueOf(String.valueOf(person.getComic_id())));
                                    user.setKeyword(result);
                                    ChapterIfdao.updateSearch(user);
                                }else {
                                    ChapterIfDao user = new ChapterIfDao();
                                    user.setUserId(Long.valueOf(String.valueOf(person.getComic_id())));
                                    user.setKeyword(result);
                                    ChapterIfdao.insertSearch(user);
                                }

                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(person.getComic_id()), String.valueOf(person.getComic_first_chapter_id()), 1, comic_progres);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                MyToastUtils.showMessage(ChapterDirectoryActivity.this, "网络错误");
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }



                }
            }
        });
        // Toggles order. Example: isActive true → loadOrder becomes 2, the icon and label swap,
        // and page 1 is requested; the inline assignment currentPage = 1 makes the response
        // replace the list instead of appending.
        chapterd_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isActive) {
                    isActive = false;
                    loadOrder = NEGATIVE;
                    chapterd_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.positive_order), null, null, null);
                    chapterd_text.setText("逆序");
                    requestChapter(String.valueOf(comic_id), currentPage = 1, loadOrder);
                } else {
                    chapterd_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.negative_order), null, null, null);
                    chapterd_text.setText("正序");
                    loadOrder = POSITIVE;
                    isActive = true;
                    requestChapter(String.valueOf(comic_id), currentPage = 1, loadOrder);

                }

            }
        });
    }



    @Override
    protected void initNetWorkFailure() {
        // Shown when the base class reports a network failure during initialisation.
        MyToastUtils.showMessage(ChapterDirectoryActivity.this, "网络错误");

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed activity; the
        // ImmersionBar instance bound to this activity is released too.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }

    /**
     * Builds reader info from the Intent values alone (id, title, cover, comic_form), with a fixed
     * direction string; chapter clicks use this, not the history-based info field.
     */
    private BookInfo getBookInfo(){
        BookInfo b = new BookInfo();
        b.setType(BookInfo.TYPE_CARTOON);
        b.setId(String.valueOf(comic_id));
        b.setTitle(title);
        b.setCover(comic_cover);
        b.setDirection("2");
        b.setIslong(comic_form);
        return b;
    }
    public void saveCommicBriefInfo() {
        BookInfoTable table = BookInfoTable.getInstance(getActivity());
        table.addWithUnique(description);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before requesting; every failure path in requestChapter decrements
        // it again. Example: loading page 3 fails → currentPage returns to 2, so the next pull
        // asks for page 3 again.
        currentPage = currentPage + 1;
        requestChapter(String.valueOf(comic_id), currentPage, loadOrder);
    }


    @Override
    public void onItemClick(ChapterModel data, int position) {
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setTitle(data.getChapter_title());
        chapterInfo.setChapter_title(data.getChapter_title());
        chapterInfo.setIs_hot(data.getIs_new());
        chapterInfo.setChapter_charge(String.valueOf(data.getChapter_charge()));
        chapterInfo.setChapter_cover(data.getCover());
        chapterInfo.setChapter_id(String.valueOf(data.getId()));
        chapterInfo.setChapter_num(String.valueOf(data.getNum()));
        chapterInfo.setUpdatetime(data.getCreated_at());
        // If the clicked chapter is the last-read chapter, the reader resumes at the saved page
        // with the saved islong value; otherwise it starts with the item's own form value.
        if (readlist !=null && readlist.get(0).getChapterid().equals(String.valueOf(data.getId()))){
            AppBeanUtils.startCartoonBrowseActivity(getActivity(), getBookInfo(), chapterInfo, readlist.get(0).getReadPage(),readlist.get(0).getIslong(),comic_progres);
        }else{
            AppBeanUtils.startCartoonBrowseActivity(getActivity(), getBookInfo(), chapterInfo, list.get(position).getForm(),comic_progres);
        }


    }
    /**
     * request http
     *
     * @param comic_id
     * @param page
     * @param order
     */

    private void requestChapter(final String comic_id, int page, int order) {
        // The progress dialog shown here is cancelled in both the success and failure callbacks.
        showOprationDialog("");

        final Map<String, String> postData = new HashMap<>();
        postData.put("page", String.valueOf(page));
        postData.put("order", String.valueOf(order));
        postData.put("comic_id", comic_id);

        String uid = "0";
        String remember_token = "0";
        // When login rows exist, the loop leaves the last row's uid and token. With no rows, uid
        // and remember_token are left out of the form entirely; the "0" defaults are never sent by
        // this method.
        if (LoginDao.queryUser() !=null && LoginDao.queryUser().size() !=0){
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                uid = String.valueOf(list.get(i).getUid());
                remember_token = list.get(i).getRemember_token();
            }

            postData.put("uid", uid);// 设置默认值0
            postData.put("remember_token", remember_token);


        }


        // Both callbacks switch to the UI thread with runOnUiThread, because they change views,
        // the dialog and the shared list.
        OkhttpHelper.getInstance().requestPostFormData("https://api.comic.example/index.php/api/getchapterlist", postData, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                        // The load-more spinner is stopped before parsing, so it ends on every
                        // outcome, including the early returns below.
                        swipeToLoadLayout.setLoadingMore(false);
                        try {

                            ChapterData chapterData = com.alibaba.fastjson.JSONObject.parseObject(result, ChapterData.class);
                            // Each rejection keeps the list untouched and rolls currentPage back
                            // by one: a null parse, code other than 1, or empty data. Example:
                            // page 4 comes back empty → toast, currentPage 4→3.
                            if (chapterData == null) {
                                currentPage--;
                                return;
                            }

                            if (chapterData.getCode() != 1) {
                                currentPage--;
                                Toast.makeText(ChapterDirectoryActivity.this, "没有更多章节了", Toast.LENGTH_SHORT).show();

                                return;
                            }
                            if (chapterData.getData() == null || chapterData.getData().size() == 0) {
                                currentPage--;
                                Toast.makeText(ChapterDirectoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Page 1 replaces the list after first entry, an order toggle or a
                            // login reload; higher pages append to the end.
                            if (currentPage == 1) {
                                /**
                                 *  第一次进来，添加第一页
                                 * */
                                list.clear();
                                chapterAdapter.notifyDataSetChanged();
                                list.addAll(chapterData.getData());
                                chapterAdapter.notifyDataSetChanged();
                            } else if (currentPage > 1) {
                                /**
                                 *  上拉加载更多，不断的在后面添加
                                 * */
                                list.addAll(chapterData.getData());
                                chapterAdapter.notifyDataSetChanged();
                            }

                            // History lookup uses the first stored login's uid, or "0" when there
                            // is none, so history saved without login is found under "0".
                            String uid = "0";
                            List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();

                            if (list != null && list.size() > 0) {
                                uid = String.valueOf(list.get(0).getUid());

                            }
                            // This repeats initReadState after each page so updateItem can mark
                            // the last-read chapter among newly loaded items. History present →
                            // continue label, saved chapter name and history-based BookInfo; none
                            // → start label and the first chapter's title and info from person.
                            if (ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(comic_id)) !=null && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(comic_id)).size() !=0){
                                readlist  = ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(comic_id));


                                if (readlist!=null&&readlist.size()>0){
                                    btn_xukan.setText("继续阅读");
                                    text_fast.setText("看到");
                                    book_title.setText(readlist.get(0).getChaptername());
                                    info =  new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(readlist.get(0).getBookid());
                                    info.setTitle(readlist.get(0).getBookname());
                                    info.setCover(readlist.get(0).getCover());
                                    info.setComic_first_chapter_num(readlist.get(0).getComic_first_chapter_num());
                                    info.setIslong(readlist.get(0).getIslong());
                                    chapterAdapter.updateItem(readlist.get(0).getChapterid());
                                }

                            }else{

                                btn_xukan.setText("开始阅读");
                                text_fast.setText("观看");

                                book_title.setText(person.getComic_first_chapter_title());
                                info =  new BookInfo();
                                info.setType(BookInfo.TYPE_CARTOON);
                                info.setId(String.valueOf(person.getComic_id()));
                                info.setTitle(person.getComic_title());
                                info.setCover(person.getComic_cover());
                                info.setIslong(person.getComic_form());
                                info.setComic_first_chapter_num(person.getComic_first_chapter_num());
                            }

                        } catch (JSONException e) {
                            // A malformed response is handled like an empty one: the page counter
                            // is rolled back so the same page can be requested again.
                            currentPage--;
                            Log.e("catch", String.valueOf(e.getMessage()));

                        }
                    }
                });
            }




            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back the page advanced by onLoadMore, or set to 1 by a reload, and
                        // ends both loading indicators.
                        currentPage--;
                        swipeToLoadLayout.setLoadingMore(false);
                        cancelOprationDialog();
                    }
                });
            }
        });
    }


    /**
     * Read-history rows for this user and comic; only element 0 is used as current progress. It
     * stays null until a lookup finds rows, and the read button and onItemClick both check it.
     */
    public List<ReadHistorymodel> readlist;
    List<ChapterDireList> data;

    /**
     * Requests the chapter list with empty page and order fields and caches the raw response under
     * the comic id; nothing on screen changes.
     */
    private void requestAllChapters(final String comic_id) {

//  uid和remember_token是从本地登录记录中取得
        String uid = "0";
        String remember_token = "0";
        // Unlike requestChapter, the first login row is used, and uid and remember_token are
        // always sent, as "0" when nobody is logged in.
        List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (list != null && list.size() > 0) {
            uid = String.valueOf(list.get(0).getUid());
            remember_token = list.get(0).getRemember_token();
        }

        final Map<String, String> postData = new HashMap<String, String>();
        postData.put("page", "");
        postData.put("order", "");
        postData.put("comic_id", comic_id);
        postData.put("uid", uid);// 设置默认值0
        postData.put("remember_token", remember_token);
        OkhttpHelper.getInstance().requestPostFormData("https://api.comic.example/index.php/api/getchapterlist", postData, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在本地缓存所有章节数据
                        if (isValidJSON(result)){

                            // Upsert keyed by comic id: an existing row keeps its id and gets new
                            // text, otherwise a new row is inserted.
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))) !=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))).size() !=0){
                                ChapterIfDao user = new ChapterIfDao();
                                user.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))).get(0).getId());
                                user.setUserId(Long.valueOf(String.valueOf(comic_id)));
                                user.setKeyword(result);
                                ChapterIfdao.updateSearch(user);
                            }else {
                                ChapterIfDao user = new ChapterIfDao();
                                user.setUserId(Long.valueOf(String.valueOf(comic_id)));
                                user.setKeyword(result);
                                ChapterIfdao.insertSearch(user);
                            }
                        }


                    }
                });
            }
            @Override
            public void failed(Call call, IOException e) {

                // On failure the cache is left as it was and only a line is printed.
                System.out.println("failed()");
            }
        });
    }

    /**
     * Returns true when fastjson accepts the text as an object or, failing that, as an array; text
     * rejected by both parsers gives false.
     */
    private static boolean isValidJSON(String json) {
        try  {
            JSONObject.parseObject(json);

        } catch (JSONException ex) {
            try {
                JSONObject.parseArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the read button, chapter label, highlight and info from local history alone. It
     * runs on the BrowseReadHistoryok event, using the same uid rule as the page response: first
     * login row, else "0".
     */
    private void initReadState(){

        String uid = "0";
        List<LoginModel> list = CApplication.getDaoInstant().getLoginModelDao().loadAll();

        if (list != null && list.size() > 0) {
            uid = String.valueOf(list.get(0).getUid());

        }
        // When history exists the button continues from the saved chapter and the adapter
        // highlights it; when none does, start-reading state is built from person.
        if (ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(comic_id)) !=null && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(comic_id)).size() !=0){
            readlist  = ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(comic_id));


            if (readlist!=null&&readlist.size()>0){
                btn_xukan.setText("继续阅读");
                text_fast.setText("看到");
                book_title.setText(readlist.get(0).getChaptername());
                info =  new BookInfo();
                info.setType(BookInfo.TYPE_CARTOON);
                info.setId(readlist.get(0).getBookid());
                info.setTitle(readlist.get(0).getBookname());
                info.setCover(readlist.get(0).getCover());
                info.setComic_first_chapter_num(readlist.get(0).getComic_first_chapter_num());
                info.setIslong(readlist.get(0).getIslong());
                chapterAdapter.updateItem(readlist.get(0).getChapterid());
            }

        }else{

            btn_xukan.setText("开始阅读");
            text_fast.setText("观看");

            book_title.setText(person.getComic_first_chapter_title());
            info =  new BookInfo();
            info.setType(BookInfo.TYPE_CARTOON);
            info.setId(String.valueOf(person.getComic_id()));
            info.setTitle(person.getComic_title());
            info.setCover(person.getComic_cover());
            info.setIslong(person.getComic_form());
            info.setComic_first_chapter_num(person.getComic_first_chapter_num());
        }
    }

}
