/*
 * Shows the detail page of the comic named by the "comicid" intent extra and lets the user start
 * or resume reading it. Each onResume requests the detail through requestcomic, and
 * initDataOnSuccess parses the reply, fills the header, embeds RestFragment and checks local read
 * history to set up the read button. The detail, list and info fields it fills are shared state
 * that the title-bar fade, the "ok" event handler and the button's click listener all read later.
 * Opening the reader needs a cached chapter list; when none is stored for the book it is fetched
 * and saved first.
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

public class DiffuseArtcleTwoActivity extends StepActivity {

    /**
     * Read from the intent in initData and sent with every detail request from onResume.
     */
    private String comicid;
    private TextView comic_orig_author_name;

    /**
     * The "x" views belong to the article-style header (relat_back); the unsuffixed author views
     * belong to the comic-style header (relat_images).
     */
    private TextView comic_orig_author_namex;
    private TextView comic_other_author_name;
    private TextView comic_other_author_namex;
    /**
     * The read button. Its label and the info it opens are set each time history is checked,
     * either in the success handler or in the "ok" event handler.
     */
    private Button xukan_button;


    private enum CollapsingToolbarLayoutState {
        EXPANDED, // mCollapsingToolbarLayout完全張開
        COLLAPSED, // mCollapsingToolbarLayout完全摺疊
        INTERNEDIATE // mCollapsingToolbarLayout張開後往回捲動
    }

    private CollapsingToolbarLayoutState state;
    private Fragment restfragment;
    private FragmentManager mFragmentManager;
    /**
     * Book passed to the reader on click. It is built from the newest history row when one exists,
     * otherwise from the comic's first chapter, and rebuilt on each history check.
     */
    private BookInfo info;
    /**
     * History rows for this comic and the resolved user, or null when none were found. The click
     * listener uses it to choose between resuming from row 0 and starting at the first chapter.
     */
    private List<ReadHistorymodel> list;
    static ReadHistoryList models;
    RelativeLayout relat_xukan;
    TextView xukan_title;
    TextView text_fist;
    /**
     * Static, so every instance of this activity shares the id most recently read from the login
     * table; null stands for a guest.
     */
    private static Long uid;
    private String token;

    /**
     * Only dismisses the progress dialog shown by requestcomic; the page keeps whatever it showed
     * before.
     */
    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    /**
     * Handles the body of a detail request. A response is used only when stat is 1, which
     * requestcomic sets, and only when the parsed code is 1. For any other code the server's msg
     * is shown as a toast and the page is left unchanged.
     */
    @Override
    protected void initDataOnSuccess(String success) {
        Log.e("sss", success);
        cancelOprationDialogFragment();

        if (success != null) {
            if (stat == 1) {
                CartoonModel modelss = JSONObject.parseObject(success, CartoonModel.class);
                Log.e("sss", modelss.toString());
                if (modelss.getCode() == 1) {

                    // With no detail object nothing is filled in, so detail, list and info keep
                    // their earlier values.
                    if (modelss.getData().getDetail() != null) {
                        // The whole parsed model goes to RestFragment under the "model" key. The
                        // fragment is replaced rather than added, so a second response from a
                        // later onResume swaps it out instead of stacking a copy.
                        restfragment = new RestFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", modelss);
                        restfragment.setArguments(bundle);
                        mFragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        transaction.replace(R.id.gifbag_frame, restfragment);
                        transaction.commit();
                        // Stored in a field because setAlpha, the event handler and both click
                        // paths read it after this method returns.
                        detail = modelss.getData().getDetail();
                        Log.e("111", detail.toString());
                        // An empty wide cover ("comic_cover_row") selects the article layout with
                        // a blurred background; any other value selects the comic layout that
                        // shows that cover directly.
                        if (detail.getComic_cover_row().equals("")) {
                            Log.e("sss", detail.getComic_cover());
                            relat_back.setVisibility(View.VISIBLE);
                            comic_title.setText(detail.getComic_title());
                            // An author name of exactly "--" hides its view instead of showing the
                            // dash.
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
                            comic_author_name.setText("作者:" + detail.getComic_author_name());
                            Glide.with(this).load(detail.getComic_cover()).transform(new CropRoundCornerTransform(this)).into(imageviews);
                            // The blurred bitmap is built on a worker thread because it is loaded
                            // from the cover URL. The result is posted back with runOnUiThread,
                            // since views may only be touched on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmaps = FastBlurUtil.GetUrlBitmap(detail.getComic_cover(), 3);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            manhuaid.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            manhuaid.setImageBitmap(bitmaps);
                                        }
                                    });
                                }
                            }).start();
                        } else {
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
                        // Reset before resolution so a user who has logged out since the last
                        // response is treated as a guest and no stale history is reused.
                        uid = null;
                        list = null;
                        if (LoginDao.queryUser() != null) {
                            if (LoginDao.queryUser().size() != 0) {
                                List<LoginModel> loginModels = LoginDao.queryUser();// 查询数据库里面的 uid,等一个条件,你可以把所有数据的uid都取出来，以便于查询你想要的数据

                                // With several stored login rows, the loop keeps the uid and token
                                // of the last row.
                                for (int i = 0; i < loginModels.size(); i++) {


                                    uid = Long.valueOf(String.valueOf(loginModels.get(i).getUid()));
                                    token = loginModels.get(i).getRemember_token();
                                    Log.e("sss", "时间" + uid);
                                }

                            }
                        }

                        // A null uid means no one is logged in, so history is
                        // looked up under user id "0", the same id onResume sends for a guest.
                        if (uid != null) {

                            // History is keyed by the user id and comic id, both as strings. A
                            // non-empty result puts the button in resume mode.
                            if (ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())) != null
                                    && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())).size() != 0) {
                                Log.e("sss", ReadHistoryDao.querySearch().toString());
                                list = ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id()));

                                if (list != null) {
                                    if (list.size() > 0) {
                                        // "继续阅读" (continue reading) with the prefix "看到" (read up
                                        // to) marks resume mode.
                                        xukan_button.setText("继续阅读");
                                        Log.e("sss", "时间" + list.toString());
                                        relat_xukan.setVisibility(View.VISIBLE);
                                        text_fist.setText("看到");
                                        // The chapter number goes before the chapter name when it
                                        // is not empty. For example, number "12" and name "Rain"
                                        // give "12 Rain"; an empty number shows only "Rain".
                                        if (!list.get(0).getComic_first_chapter_num().equals("") && !list.get(0).getComic_first_chapter_num().equals(null)) {
                                            xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                                        } else {
                                            xukan_title.setText(list.get(0).getChaptername());
                                        }
                                        // Built from history row 0, so the reader opens the book
                                        // id, cover and chapter recorded there.
                                        info = new BookInfo();
                                        info.setType(BookInfo.TYPE_CARTOON);
                                        info.setId(list.get(0).getBookid());
                                        info.setTitle(list.get(0).getBookname());
                                        info.setCover(list.get(0).getCover());
                                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                                        info.setIslong(list.get(0).getIslong());
                                    }
                                }
                            } else {
                                // No history for this user: the label becomes "开始阅读" (start
                                // reading) with the prefix "观看" (watch), and the first chapter
                                // comes from the detail.
                                xukan_button.setText("开始阅读");
                                text_fist.setText("观看");
                                relat_xukan.setVisibility(View.VISIBLE);
                                if (!detail.getComic_first_chapter_num().equals("") && !detail.getComic_first_chapter_num().equals(null)) {
                                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                                } else {
                                    xukan_title.setText(detail.getComic_first_chapter_title());
                                }
                                info = new BookInfo();
                                info.setType(BookInfo.TYPE_CARTOON);
                                info.setId(String.valueOf(detail.getComic_id()));
                                info.setTitle(detail.getComic_title());
                                info.setCover(detail.getComic_cover());
                                // The comic's form field fills islong here, while resume mode
                                // copies islong from the history row.
                                info.setIslong(detail.getComic_form());
                                info.setComic_first_chapter_num(detail.getComic_first_chapter_num());
                            }
                        } else {
                            // Guest branch. It repeats the logged-in steps with the user id "0".
                            if (ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())) != null
                                    && ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())).size() != 0) {
                                Log.e("sss", ReadHistoryDao.querySearch().toString());
                                list = ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id()));

                                if (list != null) {
                                    if (list.size() > 0) {
                                        Log.e("sss", "时间" + list.toString());
                                        relat_xukan.setVisibility(View.VISIBLE);
                                        xukan_button.setText("继续阅读");
                                        text_fist.setText("看到");
                                        if (!list.get(0).getComic_first_chapter_num().equals("") && !list.get(0).getComic_first_chapter_num().equals(null)) {
                                            xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                                        } else {
                                            xukan_title.setText(list.get(0).getChaptername());
                                        }
                                        info = new BookInfo();
                                        info.setType(BookInfo.TYPE_CARTOON);
                                        info.setId(list.get(0).getBookid());
                                        info.setTitle(list.get(0).getBookname());
                                        info.setCover(list.get(0).getCover());
                                        info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                                        info.setIslong(list.get(0).getIslong());
                                    }
                                }
                            } else {
                                xukan_button.setText("开始阅读");
                                text_fist.setText("观看");
                                relat_xukan.setVisibility(View.VISIBLE);
                                if (!detail.getComic_first_chapter_num().equals("") && !detail.getComic_first_chapter_num().equals(null)) {
                                    xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                                } else {
                                    xukan_title.setText(detail.getComic_first_chapter_title());
                                }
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
                    // Reached when the parsed code is not 1; the server's msg is shown as it is.
                    Toast.makeText(this, modelss.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    /**
     * Shown when a detail request fails at the network level and when either chapter-list download
     * in the click listener reports an error.
     */
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this, "网络错误");
    }

    @Override
    public void free() {

    }

    /**
     * Registration pairs with the unregister in onDestroy. Without it, onEventMainThread never
     * receives the "ok" event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }


    /**
     * View lookups are done here because findViews is empty. These fields must be set before
     * setListener and the first response use them.
     */
    @Override
    protected void initData() {
        // No default is applied: a missing extra leaves comicid null, and that null is passed into
        // every request.
        comicid = getIntent().getStringExtra("comicid");
        comic_author_name = findViewById(R.id.comic_author_name);
        comic_title = findViewById(R.id.comic_title);
        manhuaid = findViewById(R.id.manhuaid);
        manwen_back = findViewById(R.id.manwen_back);
        imageButton = (ImageButton) findViewById(R.id.activity_cartoon_instruction_layout_imagebutton);
        tv_title = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
        layout_title = findViewById(R.id.layout_title);
        mImmersionBar.titleBar(R.id.layout_title).init();
        scrollviews = findViewById(R.id.scrollviews);
        imageviews = findViewById(R.id.imageviews);
        relat_images = findViewById(R.id.relat_images);// 看漫画
        usertitle = findViewById(R.id.usertitle);
        username = findViewById(R.id.username);
        relat_back = findViewById(R.id.relat_back);// 看文章
        cart_image = findViewById(R.id.cart_image);
        relat_xukan = findViewById(R.id.relat_xukan);
        xukan_title = findViewById(R.id.xukan_title);
        xukan_button = findViewById(R.id.xukan_button);
        text_fist = findViewById(R.id.text_fist);
        comic_orig_author_namex = findViewById(R.id.comic_orig_author_namex);
        comic_other_author_namex = findViewById(R.id.comic_other_author_namex);
        comic_orig_author_name = findViewById(R.id.comic_orig_author_name);
        comic_other_author_name = findViewById(R.id.comic_other_author_name);
        // Starts the title bar fully transparent with an empty title and the white back icon, to
        // match a scroll position of 0.
        setAlpha(0);
        scrollviews.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                // Fade the title bar in as the page scrolls down
                try {
                    // s is the scroll offset at which the bar becomes opaque: 500 minus 50dp in
                    // pixels. For example, if dip2px returns 150, s is 350.
                    int s1 = 500;
                    int s = s1 - BaseActivity.dip2px(getActivity(), 50);
                    // Linear fade between 50 and s, using integer division. With s = 350, a scroll
                    // of 200 gives 255 × 150 / 300 = 127. At 50 or below the alpha is 0, and above
                    // s it is 255.
                    if (view.getScrollY() <= 50) {
                        mAlpha = 0;
                    } else if (view.getScrollY() > s) {
                        mAlpha = 255;
                    } else {
                        mAlpha = (255 * (view.getScrollY() - 50)) / (s - 50);
                    }
                    // Clamps to exactly 0 or 255 at the ends, because setAlpha shows the title and
                    // dark icon only when the alpha is exactly 255.
                    if (mAlpha <= 0) {
                        setAlpha(0);
                    } else if (mAlpha >= 255) {
                        setAlpha(255);
                    } else {
                        setAlpha(mAlpha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Last alpha the scroll listener computed; only that listener reads or writes it.
     */
    int mAlpha = 0;

    /**
     * Re-requests the detail on every resume, so returning from the reader or from login refreshes
     * the page and the history state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            List<LoginModel> loginModels = LoginDao.queryUser();// 查询数据库里面的 uid,等一个条件,你可以把所有数据的uid都取出来，以便于查询你想要的数据

            // One request is sent per stored login row, each tagged with that row's uid; uid ends
            // up holding the last row's id.
            for (int i = 0; i < loginModels.size(); i++) {


                uid = Long.valueOf(String.valueOf(loginModels.get(i).getUid()));
                token = loginModels.get(i).getRemember_token();
                Log.e("sss", "时间" + uid);
                requestcomic(comicid, String.valueOf(uid));
            }

        } else {
            // A guest request sends "0" as the user id.
            requestcomic(comicid, String.valueOf(0));
        }


    }

    /**
     * Sets the title-bar background's alpha and swaps the title and back icon. Only 255 shows the
     * comic title with the black back icon; any other value clears the title and shows the white
     * icon. Exceptions are caught and printed, so a title read before detail has arrived does not
     * end the scroll callback.
     */
    private void setAlpha(int alpha) {
        try {
            // A null check on each view keeps the method usable before the views have been looked
            // up.
            if (layout_title != null) {
                Drawable background = layout_title.getBackground();
                if (background != null) {
                    background.setAlpha(alpha);
                }
            }
            if (tv_title != null) {
                if (alpha == 255) {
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

    /**
     * Delivered on the main thread, so it may change views directly. Only an event whose message
     * is "ok" is acted on; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event.getMessage().equals("ok")) {
            // Repeats the user and history resolution from initDataOnSuccess, using the detail
            // already stored, so the read button can update without a new request.
            uid = null;
            list = null;
            if (LoginDao.queryUser() != null) {
                if (LoginDao.queryUser().size() != 0) {
                    List<LoginModel> loginModels = LoginDao.queryUser();// 查询数据库里面的 uid,等一个条件,你可以把所有数据的uid都取出来，以便于查询你想要的数据

                    for (int i = 0; i < loginModels.size(); i++) {


                        uid = Long.valueOf(String.valueOf(loginModels.get(i).getUid()));
                        token = loginModels.get(i).getRemember_token();
                        Log.e("sss", "时间" + uid);
                    }

                }
            }

            // Logged-in path: looks up history under the resolved uid.
            if (uid != null) {

                if (ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())) != null
                        && ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id())).size() != 0) {
                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                    list = ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(detail.getComic_id()));

                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("sss", "时间" + list.toString());
                            relat_xukan.setVisibility(View.VISIBLE);
                            xukan_button.setText("继续阅读");
                            text_fist.setText("看到");
                            if (!list.get(0).getComic_first_chapter_num().equals("") && !list.get(0).getComic_first_chapter_num().equals(null)) {
                                xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                            } else {
                                xukan_title.setText(list.get(0).getChaptername());
                            }
                            info = new BookInfo();
                            info.setType(BookInfo.TYPE_CARTOON);
                            info.setId(list.get(0).getBookid());
                            info.setTitle(list.get(0).getBookname());
                            info.setCover(list.get(0).getCover());
                            info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                            info.setIslong(list.get(0).getIslong());
                        }
                    }
                } else {
                    xukan_button.setText("开始阅读");
                    text_fist.setText("观看");
                    relat_xukan.setVisibility(View.VISIBLE);
                    if (!detail.getComic_first_chapter_num().equals("") && !detail.getComic_first_chapter_num().equals(null)) {
                        xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                    } else {
                        xukan_title.setText(detail.getComic_first_chapter_title());
                    }
                    info = new BookInfo();
                    info.setType(BookInfo.TYPE_CARTOON);
                    info.setId(String.valueOf(detail.getComic_id()));
                    info.setTitle(detail.getComic_title());
                    info.setCover(detail.getComic_cover());
                    info.setIslong(detail.getComic_form());
                    info.setComic_first_chapter_num(detail.getComic_first_chapter_num());
                }
            } else {
                // Guest path: looks up history under user id "0", as initDataOnSuccess does.
                if (ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())) != null
                        && ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id())).size() != 0) {
                    Log.e("sss", ReadHistoryDao.querySearch().toString());
                    list = ReadHistoryDao.queryuidlistss("0", String.valueOf(detail.getComic_id()));

                    if (list != null) {
                        if (list.size() > 0) {
                            Log.e("sss", "时间" + list.toString());
                            relat_xukan.setVisibility(View.VISIBLE);
                            xukan_button.setText("继续阅读");
                            text_fist.setText("看到");
                            if (!list.get(0).getComic_first_chapter_num().equals("") && !list.get(0).getComic_first_chapter_num().equals(null)) {
                                xukan_title.setText(list.get(0).getComic_first_chapter_num() + " " + list.get(0).getChaptername());
                            } else {
                                xukan_title.setText(list.get(0).getChaptername());
                            }
                            info = new BookInfo();
                            info.setType(BookInfo.TYPE_CARTOON);
                            info.setId(list.get(0).getBookid());
                            info.setTitle(list.get(0).getBookname());
                            info.setCover(list.get(0).getCover());
                            info.setComic_first_chapter_num(list.get(0).getComic_first_chapter_num());
                            info.setIslong(list.get(0).getIslong());
                        }
                    }
                } else {
                    text_fist.setText("观看");
                    xukan_button.setText("开始阅读");
                    relat_xukan.setVisibility(View.VISIBLE);
                    if (!detail.getComic_first_chapter_num().equals("") && !detail.getComic_first_chapter_num().equals(null)) {
                        xukan_title.setText(detail.getComic_first_chapter_num() + " " + detail.getComic_first_chapter_title());
                    } else {
                        xukan_title.setText(detail.getComic_first_chapter_title());
                    }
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

    @Override
    protected void setListener() {
        // The click resolves a book and chapter and opens the reader only once a chapter list is
        // stored locally in ChapterIfdao.
        xukan_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume path: history row 0 gives the book id, chapter id and page to reopen at.
                if (list != null && list.size() != 0) {
                    // A stored chapter list for the book id lets the reader open at once, with no
                    // network call.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))) != null
                            && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).size() != 0) {
                        // 之前获取过
                        AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, list.get(0).getBookid(), list.get(0).getChapterid(), list.get(0).getReadPage(), info.getStatus());
                    } else {// 新添加
                        // Fetches the book's chapter list; the path ends in the book id and "/1".
                        RequestParams request = new RequestParams("http://app-host.example/api/comic/chapters/" + list.get(0).getBookid() + "/1");

                        x.http().get(request, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String success) {

                                // The cache is checked again when the reply arrives. An existing
                                // row is updated under its own id, otherwise a new one is
                                // inserted, so each book keeps one row. The book id goes in userId
                                // and the raw response in keyword.
                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))) != null
                                        && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).size() != 0) {
                                    ChapterIfDao readHistoryMode = new ChapterIfDao();
                                    readHistoryMode.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(list.get(0).getBookid()))).get(0).getId());
                                    readHistoryMode.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                    readHistoryMode.setKeyword(success);
                                    ChapterIfdao.updateSearch(readHistoryMode);
                                } else {
                                    ChapterIfDao readHistoryMode = new ChapterIfDao();
                                    readHistoryMode.setUserId(Long.valueOf(String.valueOf(list.get(0).getBookid())));
                                    readHistoryMode.setKeyword(success);
                                    ChapterIfdao.insertSearch(readHistoryMode);
                                }
                                // The reader opens only after the cache write. On error or cancel
                                // no reader is opened.
                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, list.get(0).getBookid(), list.get(0).getChapterid(), list.get(0).getReadPage(), info.getStatus());
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Only a toast is shown; nothing is cached and the reader is not
                                // opened.
                                initNetWorkFailure();

                            }

                            @Override
                            public void onFinished() {


                            }
                        });
                    }
                } else if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))) != null
                        && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).size() != 0) {
                    // 之前获取过
                    AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(detail.getComic_id()), String.valueOf(detail.getComic_first_chapter_id()), 1, info.getStatus());
                } else {// 新添加
                    // Start path with no cached list: fetches the chapter list for the comic id,
                    // stores it, then opens the first chapter at page 1.
                    RequestParams request = new RequestParams("http://app-host.example/api/comic/chapters/" + String.valueOf(detail.getComic_id()) + "/1");
                    x.http().get(request, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String success) {

                            // Same update-or-insert step as the resume path, but keyed by the
                            // comic id.
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))) != null
                                    && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).size() != 0) {
                                ChapterIfDao readHistoryMode = new ChapterIfDao();
                                readHistoryMode.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detail.getComic_id()))).get(0).getId());
                                readHistoryMode.setUserId(Long.valueOf(String.valueOf(detail.getComic_id())));
                                readHistoryMode.setKeyword(success);
                                ChapterIfdao.updateSearch(readHistoryMode);
                            } else {
                                ChapterIfDao readHistoryMode = new ChapterIfDao();
                                readHistoryMode.setUserId(Long.valueOf(String.valueOf(detail.getComic_id())));
                                readHistoryMode.setKeyword(success);
                                ChapterIfdao.insertSearch(readHistoryMode);
                            }
                            // Opens the reader at the first chapter, page 1.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(detail.getComic_id()), String.valueOf(detail.getComic_first_chapter_id()), 1, info.getStatus());
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On failure only a toast is shown; nothing is cached and the reader
                            // stays closed. A cancelled request does nothing at all.
                            initNetWorkFailure();

                        }

                        @Override
                        public void onFinished() {


                        }
                    });
                }


            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity and stops events from
        // reaching destroyed views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void createContent() {
        // Supplies the layout that every findViewById call in initData depends on.
        setContentView(R.layout.activity_cartooninstruction_layout);
    }

    /**
     * Null until the first successful detail response. The event handler and the click listener
     * read it without checking for null.
     */
    private CartoonDetail detail;
    TextView comic_author_name;
    TextView comic_title;
    ImageView manhuaid;
    RelativeLayout layout_title;
    private MyImageView imageviews;
    RelativeLayout relat_images;// 看漫画
    RelativeLayout relat_back;// 看文章
    private ObservableScrollView scrollviews;
    ImageView cart_image;//资讯封页
    ImageButton manwen_back;
    TextView usertitle;
    TextView username;

    private ImageButton imageButton;
    AlwaysMarqueeTextView tv_title;
    /**
     * Marks which request a response in initDataOnSuccess belongs to; requestcomic sets it to 1.
     */
    private int stat;
    //    详情接口
    private void requestcomic(String comicId, String userId) {
        // Must be set before the request so initDataOnSuccess treats the reply as a detail
        // response.
        stat = 1;
        // The dialog is dismissed in initDataOnSuccess or initDataOnFailure; each request shows
        // one dialog.
        showOprationDialogFragment("");
        // The logged URL joins the comic id and user id with no separator, while initDataGet
        // receives them as separate arguments.
        Log.e("sss", "http://app-host.example/api/comic/show/" + comicId + userId);
        initDataGet("http://app-host.example/api/comic/show/", comicId, userId);
    }


}
