/*
 * Shows one comic's detail page, with the start or continue reading bar that opens the comic
 * browser. onResume reads the stored user rows and calls requestcomic with the user's uid, or 0
 * for a guest. requestcomic sets stat to 1, and the response string is then parsed in
 * initDataOnSuccess. That method fills one of two header layouts, places a RestFragment, keeps the
 * CartoonDetail in detail, and builds list and info from the local read history. The xukan_button
 * click handler reads detail, list and info, so it needs an earlier successful response, and an
 * EventBus "ok" message redoes the history lookup. A scroll listener fades the title bar through
 * setAlpha.
 */
package com.prilatia.comic.mainpage.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prilatia.comic.R;
import com.prilatia.comic.base.BaseActivity;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.fragment.RestFragment;
import com.prilatia.comic.mainpage.model.CartoonDetail;
import com.prilatia.comic.mainpage.model.CartoonModel;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistoryList;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.FastBlurUtil;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.publicviews.MyImageView;
import com.prilatia.comic.publicviews.ObservableScrollView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 漫画详情页  （界面功能顺序：
 * onResume()中查询本地用户数据表，有用户数据则以用户id调用requestcomic()请求漫画数据，
 * 没有的话以游客id 0请求
 * ->根据用户id（游客为0）查询阅读记录，加载相应的续看界面
 * ->onEventMainThread（）收到"ok"消息时刷新续看界面（查询本地用户数据->查询用户阅读记录->加载相应的续看界面）
 * ->点击开始阅读/继续阅读跳转至漫画浏览页）
 */
public class CartoonInstructionActivity extends StepActivity {
    /**
     * Comic id read from the "comicid" intent extra in initData and sent with each detail request
     * made from onResume.
     */
    private String comicid;
    AlwaysMarqueeTextView tv_title;
    private ImageButton imageButton;
    /**
     * Last title-bar alpha worked out by the scroll listener, from 0 (fully transparent) to 255
     * (fully opaque).
     */
    int mAlpha = 0;
    private FragmentManager mFragmentManager;
    /**
     * Built again on each successful detail response and put into gifbag_frame with the parsed
     * model as its argument.
     */
    private Fragment restfragment;

    /**
     * Parsed detail of the current comic. It is null until the first successful response, yet
     * setAlpha, the click handler and the event handler all read it.
     */
    private CartoonDetail detail;
    private MyImageView imageviews;
    /**
     * Remember token of the last stored user row, written in onResume, initDataOnSuccess and the
     * event handler.
     */
    private String token;
    /**
     * Kind of pending request. requestcomic sets it to 1, and initDataOnSuccess only parses a
     * response under case 1.
     */
    private int stat;
    TextView username;
    TextView comic_title;
    RelativeLayout relat_images;
    ImageView cart_image;
    /**
     * Read-history rows of this comic for the current uid, or for guest "0". When null or empty,
     * the button starts from the first chapter; otherwise row 0 supplies the book id, chapter id
     * and read page.
     */
    private List<ReadHistorymodel> list;
    /**
     * Static, so every instance of this activity shares the value and it outlives a single
     * instance; it is null when no user row exists.
     */
    private static Long uid;

    static ReadHistoryList models;
    RelativeLayout relat_xukan;
    TextView xukan_title;
    /**
     * Book descriptor given to the browse activity. It is built from history row 0 when history
     * exists, else from detail.
     */
    private BookInfo info;

    private Button xukan_button;
    TextView text_fist;
    RelativeLayout relat_back;
    private ObservableScrollView scrollviews;
    private TextView comic_orig_author_namex, comic_other_author_namex, comic_other_author_name, comic_orig_author_name;
    TextView comic_author_name;
    TextView usertitle;
    ImageView manhuaid;
    private CollapsingToolbarLayoutState state;

    RelativeLayout layout_title;
    ImageButton manwen_back;

    /**
     * Only closes the loading dialog that requestcomic opened; no message is shown on this path.
     */
    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();

    }

    /**
     * 渲染数据(获取漫画内容，给渲染详情页)
     *
     * @param responseString
     */
    @Override
    protected void initDataOnSuccess(String responseString) {
        Log.e("sss", responseString);

        // The dialog is closed before any parsing, so it goes away for every response, whatever
        // the result.
        cancelOprationDialogFragment();
        // A null response leaves the page as it is, and only stat 1 leads to any parsing.
        if (responseString != null) {
            switch (stat) {
                case 1:
                    // fastjson maps the JSON text into CartoonModel. Code 1 counts as success; any
                    // other code shows the server's msg in a toast.
                    final CartoonModel model = JSONObject.parseObject(responseString, CartoonModel.class);

                    Log.e("sss", model.toString());
                    if (model.getCode() == 1) {
                        // A success with no detail object skips all rendering, the reading bar
                        // included.
                        if (model.getData().getDetail() != null) {
                            // The whole model goes into the fragment as a Serializable argument,
                            // and replace() drops any fragment left from an earlier response.
                            restfragment = new RestFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            restfragment.setArguments(bundle);
                            mFragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = mFragmentManager.beginTransaction();
                            transaction.replace(R.id.gifbag_frame, restfragment);
                            transaction.commit();

                            detail = model.getData().getDetail();

                            // An empty comic_cover_row selects the relat_back layout built around
                            // comic_cover. Any other value selects relat_images, which loads
                            // comic_cover_row into cart_image. Each branch fills its own title,
                            // author and extra author views.
                            if (detail.getComic_cover_row().equals("")) {
                                Log.e("sss", detail.getComic_cover());

                                relat_back.setVisibility(View.VISIBLE);
                                comic_title.setText(detail.getComic_title());
                                // The value "--" marks an absent name, so the matching view is
                                // hidden rather than showing the dashes.
                                if (!detail.getComic_orig_author_name().equals("--")) {
                                    comic_orig_author_namex.setText(detail.getComic_orig_author_name());
                                } else {
                                    comic_orig_author_namex.setVisibility(View.GONE);
                                }

                                if (!detail.getComic_other_author_name().equals("--")) {
                                    comic_other_author_namex.setText(detail.getComic_other_author_name());
                                } else {
                                    comic_other_author_namex.setVisibility(View.GONE);
                                }
                                // The author text gets the "作者:" prefix, so an author named X is
                                // shown as 作者:X.
                                comic_author_name.setText("作者:" + detail.getComic_author_name());
                                // Glide loads the cover into imageviews and passes it through
                                // CropRoundCornerTransform first.
                                Glide.with(this).load(detail.getComic_cover()).transform(new BitmapTransformation[]{
                                        new CropRoundCornerTransform(this)
                                }).into(imageviews);

                                // The blurred backdrop is made from the cover URL on a new thread,
                                // off the main thread. The bitmap reaches manhuaid only through
                                // runOnUiThread, because views may only be changed on the UI
                                // thread.
                                new Thread(new Runnable() {//模糊处理
                                    @Override
                                    public void run() {
                                        final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(detail.getComic_cover(), 3);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                manhuaid.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                manhuaid.setImageBitmap(blurBitmap2);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // The row-cover layout shows the author with the same 作者: prefix,
                                // in username rather than comic_author_name.
                                relat_images.setVisibility(View.VISIBLE);
                                Glide.with(this).load(detail.getComic_cover_row()).into(cart_image);
                                usertitle.setText(detail.getComic_title());
                                username.setText("作者:" + detail.getComic_author_name());
                                if (!detail.getComic_orig_author_name().equals("--")) {
                                    comic_orig_author_name.setText(detail.getComic_orig_author_name());
                                } else {
                                    comic_orig_author_name.setVisibility(View.GONE);
                                }
                                if (!detail.getComic_other_author_name().equals("--")) {
                                    comic_other_author_name.setText(detail.getComic_other_author_name());
                                } else {
                                    comic_other_author_name.setVisibility(View.GONE);
                                }
                            }


                            // When there are several user rows, each pass overwrites uid and
                            // token, so the last row wins. uid is static and is cleared here
                            // when the user table is empty, so the guest history is used.
                            if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
                                List<LoginModel> list = LoginDao.queryUser();
                                for (int i = 0; i < list.size(); i++) {
                                    uid = Long.valueOf(list.get(i).getUid() + "");
                                    token = list.get(i).getRemember_token();
                                }
                            } else {
                                uid = null;
                                // This is the history field. The LoginModel list declared above is
                                // local to the if block, so here the activity's history is
                                // cleared.
                                list = null;
                            }

                            // Four outcomes: logged in or guest ("0"), each with or without
                            // history for this comic id. With history the button reads 继续阅读 and
                            // info comes from row 0. Without it the button reads 开始阅读, the bar
                            // names the first chapter from detail, and info is built from detail.
                            if (uid != null) {//登陆
                                if (ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())) != null && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())).size() != 0) {
                                    //继续阅读
                                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                                    // This assigns the field again, outside the block's local
                                    // list, so it now holds this comic's history for uid.
                                    list = ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id()));
                                    if (list != null && list.size() > 0) {
                                        xukan_button.setText("继续阅读");
                                        relat_xukan.setVisibility(View.VISIBLE);
                                        text_fist.setText("看到");
                                        // In this branch the bar shows only the chapter name. The
                                        // guest branch and the event handler put the chapter
                                        // number in front of it.
                                        xukan_title.setText(list.get(0).getChaptername());
                                        info = new BookInfo();
                                        info.setType(BookInfo.TYPE_CARTOON);
                                        info.setId(list.get(0).getBookid());
                                        info.setTitle(list.get(0).getBookname());
                                        info.setCover(list.get(0).getCover());
                                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                                        info.setIslong(list.get(0).getIslong());
                                    }
                                } else {
                                    //从头阅读
                                    relat_xukan.setVisibility(View.VISIBLE);
                                    xukan_button.setText("开始阅读");
                                    text_fist.setText("观看");
                                    // First chapter number and title are joined by one space; for
                                    // example, number 1 and title T give "1 T".
                                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(detail.getComic_id()));
                                    info.setTitle(detail.getComic_title());
                                    info.setCover(detail.getComic_cover());
                                    // The browse layout form comes from comic_form on this path,
                                    // and from the history row's islong on the continue path.
                                    info.setIslong(detail.getComic_form());
                                    info.setComic_first_chapter_num(detail.getComic_first_chapter_num());
                                }
                            } else {
                                // Guest history is stored under user id "0", the same id
                                // requestcomic sends for a guest.
                                if (ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())) != null && ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())).size() != 0) {
                                    //继续阅读
                                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                                    list = ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id()));
                                    if (list != null && list.size() > 0) {
                                        relat_xukan.setVisibility(View.VISIBLE);
                                        xukan_button.setText("继续阅读");
                                        text_fist.setText("看到");
                                        xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                                        info = new BookInfo();
                                        info.setType(BookInfo.TYPE_CARTOON);
                                        info.setId(list.get(0).getBookid());
                                        info.setTitle(list.get(0).getBookname());
                                        info.setCover(list.get(0).getCover());
                                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                                        info.setIslong(list.get(0).getIslong());
                                    }
                                } else {
                                    //从头阅读
                                    relat_xukan.setVisibility(View.VISIBLE);
                                    xukan_button.setText("开始阅读");

                                    text_fist.setText("观看");
                                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(detail.getComic_id()));
                                    info.setTitle(detail.getComic_title());
                                    info.setCover(detail.getComic_cover());
                                    info.setIslong(detail.getComic_form());
                                    info.setComic_first_chapter_num(detail.getComic_first_chapter_num());

                                }

                            }

                        }
                    } else {
                        // Any code other than 1 shows the server message, and the page keeps
                        // whatever it showed before.
                        Toast.makeText(CartoonInstructionActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // MessageEvents for as long as the activity exists.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        // Read here and used by requestcomic in onResume; every request carries this value.
        comicid = getIntent().getStringExtra("comicid");

        comic_author_name = (TextView) findViewById(R.id.comic_author_name);
        comic_title = (TextView) findViewById(R.id.comic_title);

        manhuaid = (ImageView) findViewById(R.id.manhuaid);
        manwen_back = (ImageButton) findViewById(R.id.manwen_back);

        imageButton = findViewById(R.id.activity_cartoon_instruction_layout_imagebutton);
        tv_title = findViewById(R.id.tv_title);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        // mImmersionBar from the base class is set up with layout_title as its title bar.
        mImmersionBar.titleBar(R.id.layout_title).
                init();
        scrollviews = (ObservableScrollView) findViewById(R.id.scrollviews);
        imageviews = (MyImageView) findViewById(R.id.imageviews);
        relat_images = (RelativeLayout) findViewById(R.id.relat_images);
        usertitle = (TextView) findViewById(R.id.usertitle);
        username = (TextView) findViewById(R.id.username);
        relat_back = (RelativeLayout) findViewById(R.id.relat_back);
        cart_image = (ImageView) findViewById(R.id.cart_image);
        relat_xukan = (RelativeLayout) findViewById(R.id.relat_xukan);
        xukan_title = (TextView) findViewById(R.id.xukan_title);
        xukan_button = (Button) findViewById(R.id.xukan_button);
        text_fist = (TextView) findViewById(R.id.text_fist);
        comic_orig_author_namex = (TextView) findViewById(R.id.comic_orig_author_namex);
        comic_other_author_namex = (TextView) findViewById(R.id.comic_other_author_namex);
        comic_orig_author_name = (TextView) findViewById(R.id.comic_orig_author_name);
        comic_other_author_name = (TextView) findViewById(R.id.comic_other_author_name);

        // At alpha 0, setAlpha does not read detail, so this call works before any response has
        // arrived.
        setAlpha(0);//初始为全透明


        scrollviews.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {//透明度渐变
                // Any exception in the fade is printed and then ignored, so scrolling carries on.
                try {
                    int topDistens = 500;//预置最大滑动像素
                    int top_title_heights = 50;
                    // The fade ends at 500 px minus 50dp converted to pixels; if dip2px returns
                    // 100, topDistens is 400.
                    topDistens = topDistens - BaseActivity.dip2px(getActivity(), 50);

                    // Up to 50 px of scroll the bar stays transparent, and past topDistens it is
                    // opaque; in between, alpha rises in a straight line.
                    if (scrollView.getScrollY() <= top_title_heights) {
                        mAlpha = 0;

                    } else if (scrollView.getScrollY() > topDistens) {
                        mAlpha = 255;//超过最大滑动距离则完全不透明
                    } else {
                        // 计算渐变比
                        mAlpha = (255 * (scrollView.getScrollY() - top_title_heights)) / (topDistens - top_title_heights);
                    }

                    // The value above is cut down by integer division: scrollY 225 with topDistens
                    // 400 gives 255*175/350 = 127. These clamps keep what setAlpha receives
                    // between 0 and 255.
                    if (mAlpha <= 0) {
                        setAlpha(0);
                    } else if (mAlpha >= 255) {
                        setAlpha(255);
                    } else {
                        setAlpha(mAlpha);//设置渐变透明度
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void setListener() {
        // The click opens the browser at once when a cached chapter list exists; otherwise it
        // first fetches and caches page 1 of the chapter list.
        xukan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null || list.size() == 0) {//无阅读记录，从第一章开始
                    // A cached chapter row for this comic id in ChapterIfdao lets the browser open
                    // at once, at the first chapter id and page 1.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).size() != 0) {
                        AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(detail.getComic_id()), String.valueOf(detail.getComic_first_chapter_id()), 1, info.getStatus());
                    } else {
                        // Otherwise page 1 of the chapter list is fetched with an xUtils GET. The
                        // browser opens only after a successful response, and an error just shows
                        // a toast.
                        RequestParams params = new RequestParams("http://codetest.comicapp.example/api/comic/chapters/" + String.valueOf(detail.getComic_id()) + "/" + 1);
                        x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                //增加对该漫画的离线缓存
                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).size() != 0) {
                                    // If a row for this comic exists by now, it is updated in
                                    // place by reusing its id; else a new row is inserted. The
                                    // comic id goes in the userId field and the raw response text
                                    // in keyword.
                                    ChapterIfDao ifdao = new ChapterIfDao();
                                    ifdao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).get(0).getId());
                                    ifdao.setUserId(Long.valueOf(String.valueOf(detail.getComic_id())));
                                    ifdao.setKeyword(result);
                                    ChapterIfdao.updateSearch(ifdao);
                                } else {
                                    ChapterIfDao ifdao = new ChapterIfDao();
                                    ifdao.setUserId(Long.valueOf(String.valueOf(detail.getComic_id())));
                                    ifdao.setKeyword(result);
                                    ChapterIfdao.insertSearch(ifdao);
                                }
                                // Same call as the cached path, so both paths open at the first
                                // chapter id and page 1.
                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(detail.getComic_id()), String.valueOf(detail.getComic_first_chapter_id()), 1, info.getStatus());

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                MyToastUtils.showMessage(CartoonInstructionActivity.this, "网络错误");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });

                    }

                } else {//进入继续阅读界面(list记录数据库的阅读记录)
                    // Continue path: the cache is keyed by the book id of history row 0, and the
                    // browser opens at that row's chapter id and read page.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).size() != 0) {
                        AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, list.get(0).getBookid(), list.get(0).getChapterid(), list.get(0).getReadPage(), info.getStatus());
                    } else {
                        // Same chapter endpoint as the first-chapter path, page 1, but keyed by
                        // the history row's book id.
                        RequestParams params = new RequestParams("http://codetest.comicapp.example/api/comic/chapters/" + list.get(0).getBookid() + "/" + 1);
                        x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                //增加对该漫画的离线缓存
                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).size() != 0) {
                                    // Same update-or-insert as the first-chapter path, with the
                                    // history row's book id as the key.
                                    ChapterIfDao ifdao = new ChapterIfDao();
                                    ifdao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).get(0).getId());
                                    ifdao.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                    ifdao.setKeyword(result);
                                    ChapterIfdao.updateSearch(ifdao);
                                } else {
                                    ChapterIfDao ifdao = new ChapterIfDao();
                                    ifdao.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                    ifdao.setKeyword(result);
                                    ChapterIfdao.insertSearch(ifdao);
                                }
                                // Opens at the saved chapter and page once the chapter list is
                                // cached.
                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, list.get(0).getBookid(), list.get(0).getChapterid(), list.get(0).getReadPage(), info.getStatus());
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                MyToastUtils.showMessage(CartoonInstructionActivity.this, "网络错误");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });

                    }

                }
            }
        });
    }

    @Override
    public void free() {

    }


    @Override
    protected void initNetWorkFailure() {
        // Reports a network failure to the user with a 网络错误 toast.
        MyToastUtils.showMessage(CartoonInstructionActivity.this, "网络错误");
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs each time the page comes back into view, so the detail and the reading bar are
        // reloaded, for example after returning from the browser.
        super.onResume();

        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            //以游客id请求
            requestcomic(comicid, String.valueOf(0));
        } else {
            List<LoginModel> list = LoginDao.queryUser();
            // One request is sent per stored user row, each with that row's uid, so a single row
            // gives one request. A null or empty table sends one guest request with id 0.
            for (int i = 0; i < list.size(); i++) {
                uid = Long.valueOf(list.get(i).getUid() + "");
                token = list.get(i).getRemember_token();
                Log.e("sss", "时间" + uid);
                requestcomic(comicid, String.valueOf(uid));
            }
        }
    }

    /**
     * Sets the title bar's transparency and switches the title text and back icon between the
     * fully opaque state and every other state.
     */
    private void setAlpha(int mAlpha) {
        try {
            if (layout_title != null) {
                // Only the background drawable's alpha changes, so the child views of the bar keep
                // full opacity.
                Drawable background = layout_title.getBackground();
                if (background != null)
                    background.setAlpha(mAlpha);
            }

            if (tv_title != null) {
                // Only at 255 does the bar show the comic title and the black back icon. Every
                // lower value clears the title and uses the white icon.
                if (mAlpha == 255) {
                    tv_title.setText(detail.getComic_title());
                    imageButton.setImageResource(R.drawable.black_back);
                } else {
                    tv_title.setText("");
                    imageButton.setImageResource(R.drawable.white_back);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void createContent() {
        // Inflates the detail layout whose ids initData looks up.
        setContentView(R.layout.activity_cartooninstruction_layout);
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be changed directly.
     * Only the message "ok" leads to any work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {

        if (event.getMessage().equals("ok")) {
            // Both are cleared first. With no user rows, uid stays null and the guest history (id
            // "0") is read, and history from before the event cannot drive the button.
            uid = null;
            list = null;
            if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
                // This list is local to the block and shadows the history field, which the code
                // below assigns.
                List<LoginModel> list = LoginDao.queryUser();
                for (int i = 0; i < list.size(); i++) {
                    uid = Long.valueOf(list.get(i).getUid() + "");
                    token = list.get(i).getRemember_token();
                    Log.e("sss", "时间" + uid);

                }

            }

            // Needs detail from an earlier response. The branches mirror initDataOnSuccess, but
            // both continue cases here put the chapter number before the chapter name.
            if (uid != null) {//登陆
                if (ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())) != null && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())).size() != 0) {
                    //继续阅读
                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                    // This is the history field; row 0 fills the bar and info and drives the click
                    // handler.
                    list = ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id()));
                    if (list != null && list.size() > 0) {
                        Log.e("sss", "时间" + list.toString());

                        relat_xukan.setVisibility(View.VISIBLE);
                        xukan_button.setText("继续阅读");
                        text_fist.setText("看到");
                        xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                        info = new BookInfo();
                        info.setType(BookInfo.TYPE_CARTOON);
                        info.setId(list.get(0).getBookid());
                        info.setTitle(list.get(0).getBookname());
                        info.setCover(list.get(0).getCover());
                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                        info.setIslong(list.get(0).getIslong());
                    }
                } else {
                    //从头阅读
                    relat_xukan.setVisibility(View.VISIBLE);
                    xukan_button.setText("开始阅读");
                    text_fist.setText("观看");
                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                    info = new BookInfo();
                    info.setType(BookInfo.TYPE_CARTOON);
                    info.setId(String.valueOf(detail.getComic_id()));
                    info.setTitle(detail.getComic_title());
                    info.setCover(detail.getComic_cover());
                    info.setIslong(detail.getComic_form());
                    info.setComic_first_chapter_num(detail.getComic_first_chapter_num());
                }
            } else {
                if (ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())) != null && ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())).size() != 0) {
                    //继续阅读
                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                    // Guest history again uses user id "0" with the comic id from detail.
                    list = ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id()));
                    if (list != null && list.size() > 0) {
                        Log.e("sss", "时间" + list.toString());


                        relat_xukan.setVisibility(View.VISIBLE);
                        xukan_button.setText("继续阅读");
                        text_fist.setText("看到");
                        xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                        info = new BookInfo();
                        info.setType(BookInfo.TYPE_CARTOON);
                        info.setId(list.get(0).getBookid());
                        info.setTitle(list.get(0).getBookname());
                        info.setCover(list.get(0).getCover());
                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                        info.setIslong(list.get(0).getIslong());
                    }
                } else {
                    //从头阅读
                    text_fist.setText("观看");
                    xukan_button.setText("开始阅读");
                    relat_xukan.setVisibility(View.VISIBLE);
                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                    info = new BookInfo();
                    info.setType(BookInfo.TYPE_CARTOON);
                    info.setId(String.valueOf(detail.getComic_id()));
                    info.setTitle(detail.getComic_title());
                    info.setCover(detail.getComic_cover());
                    info.setIslong(detail.getComic_form());
                    info.setComic_first_chapter_num(detail.getComic_first_chapter_num());
                }

            }
        }


    }


    /**
     * 自己创建带参数get请求
     * 请求详情
     *
     * @param comicId 漫画id
     * @param id      用户id（游客为0）
     */
    private void requestcomic(String comicId, String id) {
        // stat 1 sends the response into case 1 of initDataOnSuccess.
        stat = 1;
        // The dialog opened here is closed by initDataOnSuccess or initDataOnFailure.
        showOprationDialogFragment("");
        // Base URL, comic id and user id (0 for a guest) are passed to the base class's
        // initDataGet.
        initDataGet("http://codetest.comicapp.example/api/comic/show/", comicId, id);

    }


    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
}
