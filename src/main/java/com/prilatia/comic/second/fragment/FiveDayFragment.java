/*
 * Shows a paged, pull-to-refresh list of comic recommendations and lets the user open, read or
 * favourite a comic from it. Page requests go through requestget, which marks the request kind in
 * types and delegates to requestdayget. The overridden hooks initDataOnSuccess, initDataOnFailure
 * and initNetWorkFailure handle the outcome, and types decides whether a reply is parsed as a list
 * page, a comic detail or a favourite toggle. The fields index and currentPage carry the
 * refresh-or-append choice and the page number from the swipe listeners to those hooks. The fields
 * bean and info hold the comic in focus and are shared by the detail dialog, the favourite request
 * and readCartoon, which caches each comic's chapter list through ChapterIfdao before opening the
 * reader.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.CurrencyListBean;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyListView;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.activity.FastReadActivity;
import com.prilatia.comic.second.adapter.DayImageAdapter;
import com.prilatia.comic.second.adapter.MyCaricatureAdapter;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonStorageModel;
import com.prilatia.comic.second.model.DayBeanList;
import com.prilatia.comic.second.model.DayCommicBean;
import com.prilatia.comic.second.model.DayCommicImageList;
import com.prilatia.comic.second.model.DayCommicModel;
import com.prilatia.comic.second.view.CartoonPreviewWindow;
import com.prilatia.comic.second.view.PreviewDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FiveDayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {
    /**
     * Root view inflated once in createContent and reused afterwards; findViews looks up the list
     * and swipe layout inside it, so it must exist before findViews runs.
     */
    View v;
    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView caricature_list;

    /**
     * Adapter for the recommendation list; it stays null until the first non-empty page arrives,
     * and while it is null any successful page rebuilds it whatever index says.
     */
    MyCaricatureAdapter adapter;
    /**
     * Adapter for the chapter images in the detail dialog's list; a new one replaces it on each
     * detail reply.
     */
    private DayImageAdapter adapters;

    private CartoonPreviewWindow cartoonPreviewWindow;//预览窗体

    /**
     * Book descriptor handed to the reader by readCartoon; it is rebuilt together with bean,
     * either from a detail reply or from a tapped list item.
     */
    private BookInfo info;
    /**
     * Comic currently in focus; filled from a detail reply, or rebuilt in onUpdateChapterClicked
     * with only the comic id and next chapter set.
     */
    private DayCommicBean bean;
    private List<CurrencyListBean> beanlist = new ArrayList<>();

    //每日更新漫画分享预览弹框
    private PreviewDialog previewDialog;


    View view;
    private LinearLayout layout_action;
    ///////////////////弹窗
    private Dialog mCurrencyDialog;
    private TextView text_choose, man_title;
    private ImageView image_choose;
    private MyListView zoomListView;
    private LinearLayout yuedu_linear, linear_choose;
    private AlwaysMarqueeTextView title;
    private RelativeLayout back;
    /**
     * Login user id sent with chapter and favourite requests: the last stored user's uid after
     * onResume, 0 when no user is stored, and null just before a chapter request when logged out,
     * which String.valueOf turns into the text "null".
     */
    private Long UID;
    /**
     * Remember token paired with UID; onResume assigns it only when a user is stored, so a
     * logged-out resume keeps the previous value until a chapter request clears it.
     */
    private String token;
    /**
     * Selects how initDataOnSuccess reads a reply: 1 means a list page, 2 a comic detail, any
     * other value a favourite-toggle reply; requestget sets it to 1 before each page request.
     */
    private int types;


    int page = 1; //页数
    private int index = 0;//记录上拉/下拉操作
    /**
     * Items backing the recommendation list; a refresh replaces it with the reply's list object,
     * and a load-more appends the new page to it.
     */
    private List<DayBeanList> InforList = new ArrayList<>();


    /**
     * Page number last requested; onRefresh resets it to 1, onLoadMore advances it before
     * requesting, and a failed load-more steps it back.
     */
    private int currentPage = 1;

    @Override
    public void onLoadMore() {
        // index 2 tells initDataOnSuccess to append rather than replace. Example: after pages 1
        // and 2 have loaded, currentPage becomes 3 and page 3 with 12 items per page is requested.
        index = 2;
        currentPage += 1;
        requestget(String.valueOf(currentPage), "12");
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, and index 1 makes the reply replace both the list and
        // its adapter.
        index = 1;
        currentPage = 1;
        requestget("1", "12");
    }

    @Override
    protected void initDataOnFailure() {
        // Undoes the increment from onLoadMore so the next pull retries the same page: a failed
        // request for page 3 leaves currentPage at 2, and the next load-more asks for page 3
        // again. A failed refresh needs no rollback because the page is already 1.
        if (types == 1 && index == 2) {
            currentPage--;
        }
        // Spinner updates are posted to the UI thread; when the fragment is detached getActivity
        // is null and the spinners are left as they are.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void initNetWorkFailure() {
        // Same spinner reset as a data failure plus a network-error toast; unlike
        // initDataOnFailure, currentPage is left unchanged here.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);
                    MyToastUtils.showMessage(getActivity(), "网络错误");
                }
            });
        }
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // Replies with no body, or arriving after the fragment has detached, are dropped.
        if (result != null && getActivity() != null) {
            if (types == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinners stop before parsing, so they end even when parsing throws
                        // or the page comes back empty.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        try {
                            com.prilatia.comic.second.model.DayModel model = JSONObject.parseObject(result, com.prilatia.comic.second.model.DayModel.class);

                            // Only code 1 with a non-empty recommendation list changes the list.
                            // An empty page leaves the items and currentPage as they are, so after
                            // an empty page 4 the next load-more asks for page 5.
                            if (model.getCode() == 1) {
                                if (model.getData().getComic_recommend() != null && model.getData().getComic_recommend().size() != 0) {
                                    // A new vertical layout manager is attached on a refresh or on
                                    // the first successful page; appends keep the existing one.
                                    if (index == 1 || adapter == null) {
                                        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
                                        caricature_list.setLayoutManager(layoutmanager);
                                        layoutmanager.setOrientation(OrientationHelper.VERTICAL);
                                    }
                                    // index: 1 下拉刷新, 2 上拉加载更多
                                    if (index == 1 || adapter == null) {
                                        // InforList and the new adapter receive the same list
                                        // object from the reply; the append branch relies on this
                                        // by adding to InforList and then notifying the adapter.
                                        InforList = model.getData().getComic_recommend();
                                        adapter = new MyCaricatureAdapter(getActivity(), model.getData().getComic_recommend());
                                        // Item taps come back to this fragment through
                                        // onImageClicked, onLookAllBookClicked and
                                        // onUpdateChapterClicked.
                                        adapter.setOnItemClickedListener(FiveDayFragment.this);
                                        caricature_list.setAdapter(adapter);
                                    } else if (index == 2) {
                                        InforList.addAll(model.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged; the spinners were already stopped
                            // above.
                            Log.e("catch", e.getMessage());
                        }

                    }
                });

            } else if (types == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A detail reply fills the views of the share dialog, so
                            // initShareDialog must already have created title, man_title,
                            // zoomListView and the collect widgets before this branch runs.
                            DayCommicModel model = JSONObject.parseObject(result, DayCommicModel.class);
                            if (model.getCode() == 1) {
                                if (model.getData() != null) {
                                    bean = model.getData();
                                    title.setText(bean.getTitle());
                                    // The four leading spaces indent the first line of the
                                    // description.
                                    man_title.setText("    " + bean.getDescription());


                                    List<DayCommicImageList> chapter_images = model.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);
                                    adapters = new DayImageAdapter(getActivity(), chapter_images, screenWidth);
                                    zoomListView.setAdapter(adapters);

                                    // info mirrors the detail so that readCartoon can later open
                                    // the reader for this comic.
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());

                                    // An is_collected value of 0 shows the not-collected label and
                                    // icon; any other value shows the collected ones.
                                    if (bean.getIs_collected() == 0) {
                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);
                                    } else {
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }

                                   /*章节列表缓存*/
                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                        UID = null;
                                        token = null;
                                    }
                                    // uid and token come from onResume, or were cleared just above
                                    // when no user is stored; in that case uid is sent as the text
                                    // "null".
                                    RequestParams params = new RequestParams("https://chapters.host.example/index.php/api/getchapterlist");
                                    params.addQueryStringParameter("page", "");
                                    params.addQueryStringParameter("order", "");
                                    params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    params.addQueryStringParameter("uid", String.valueOf(UID));
                                    params.addQueryStringParameter("remember_token", token);
                                    // Fetches the comic's full chapter list and caches the raw
                                    // reply in ChapterIfdao, keyed by the comic id stored in the
                                    // userId column, so that readCartoon can open the reader
                                    // without fetching again. Errors and cancellation are ignored
                                    // here.
                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (isValidJSON(result)) {
                                                Log.e("aaaa", result);
                                                // Inserts a row when no cache entry exists for this
                                                // comic id; otherwise it overwrites the first
                                                // matching row by reusing its id, so repeat loads
                                                // refresh the entry instead of adding rows.
                                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() == 0) {
                                                    ChapterIfDao chapterIfDao = new ChapterIfDao();
                                                    chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    chapterIfDao.setKeyword(result);
                                                    ChapterIfdao.insertSearch(chapterIfDao);
                                                } else {
                                                    ChapterIfDao chapterIfDao = new ChapterIfDao();
                                                    chapterIfDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                                    chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    chapterIfDao.setKeyword(result);
                                                    ChapterIfdao.updateSearch(chapterIfDao);

                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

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

                        } catch (JSONException e) {
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Third reply kind, a favourite toggle. The waiting dialog is closed
                        // before parsing so that it also goes away on malformed JSON.
                        cancelOprationDialogFragment();
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(result);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // data is read before the code check, so a reply without a data object
                            // falls into the catch and the dialog is not updated.
                            org.json.JSONObject data = json.getJSONObject("data");
                            if (code == 1) {
                                // The server's new collected flag is kept in iscollect and pushed
                                // to the preview dialog's favourite control.
                                iscollect = data.getInt("iscollect");
                                //  收藏成功
                                previewDialog.updateStorage(iscollect);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true when fastjson accepts the text as either a JSON object or a JSON array; scalars
     * and malformed text give false. The chapter-list callbacks use it to decide whether a reply
     * is cached.
     */
    private boolean isValidJSON(String json) {
        boolean valid = false;
        try {
            JSONObject.parseObject(json);
            valid = true;
        } catch (JSONException e) {
            try {
                JSONObject.parseArray(json);
                valid = true;
            } catch (JSONException ex) {
            }
        }
        return valid;
    }

    /**
     * Last collected flag taken from a favourite-toggle reply in initDataOnSuccess.
     */
    private int iscollect;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, with no parent, and the same root is
        // returned afterwards.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_onmonday_layout, null);

        }
        return v;
    }

    @Override
    public void free() {

    }


    @Override
    protected void findViews() {
        // The preview dialog reports favourite and read actions back through onStorageCartoon and
        // onReadCartoon.
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;  //宽度尺寸
            int heightPixels = outMetrics.heightPixels;   //高度尺寸
        } else {
            //4.4以下
            int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Log.e("fan", MyCaricatureFragment.viewtype + "...");

        // swipe_target is the content view inside the SwipeToLoadLayout; both are looked up in the
        // cached root v.
        caricature_list = (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);

        // The initial load works like onRefresh: page 1, 12 items, replacing any list.
        index = 1;
        currentPage = 1;
        requestget("1", "12");
    }


    //每日更新漫画分享预览弹框
    private void showDialog() {
        // The bottom dialog and its views are rebuilt on every call before the preview dialog is
        // shown; a detail reply fills in those views.
        initShareDialog();

        previewDialog.show(null);

    }

    private void initShareDialog() {
        // Bottom-anchored dialog that the user can dismiss by tapping outside; its child views go
        // into fields so that a detail reply in initDataOnSuccess can populate them.
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        view = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);

        ScrollView scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        //使ScrollView指向顶部
        scrollview.smoothScrollTo(0, 0);
        text_choose = (TextView) view.findViewById(R.id.text_choose);
        image_choose = (ImageView) view.findViewById(R.id.image_choose);
        title = (AlwaysMarqueeTextView) view.findViewById(R.id.title);
        man_title = (TextView) view.findViewById(R.id.man_title);
        zoomListView = (MyListView) view.findViewById(R.id.listview);
        yuedu_linear = (LinearLayout) view.findViewById(R.id.yuedu_linear);
        linear_choose = (LinearLayout) view.findViewById(R.id.linear_choose);
        layout_action = (LinearLayout) view.findViewById(R.id.layout_action);
        //返回键

        back = (RelativeLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCurrencyDialog.dismiss();
            }
        });
        // Opens the detail page for bean's comic, so this tap needs bean to have been set by a
        // detail reply or a list interaction.
        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        // After the content is set, the window is sized to full width and 90% of the display
        // height, truncated to int: a 1280 px display gives 1152 px, and a 1001 px display gives
        // 900 px.
        window.setContentView(view);
        // 设置窗口宽度为充满全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (d.getHeight() * 0.9));//设置高度为屏幕高度的90%
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The fragment handles both swipe gestures itself through onLoadMore and onRefresh.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads login state on every resume. With several stored users, the loop leaves the last
        // user's uid and token; with none, UID becomes 0 while token keeps its previous value.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());

            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
        } else {
            UID = 0L;
        }
    }

    @Override
    public void onImageClicked(View v, DayBeanList book) {
        // Opens the fast reader with the stored uid ("0" or "null" when logged out) and the item's
        // content id, sliding in from the bottom with no exit animation.
        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        intent.putExtra("uid", String.valueOf(UID));
        intent.putExtra("comicId", book.getContent_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
    }

    @Override
    public void onLookAllBookClicked(View v, DayBeanList book) {
        // Opens the detail page for the tapped item's content id.
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", book.getContent_id());
        startActivity(intent);
    }


    @Override
    public void onUpdateChapterClicked(View v, DayBeanList book) {

        // Builds info and a minimal bean from the list item so that readCartoon starts at the
        // item's most recent chapter; Integer.valueOf throws NumberFormatException if the content
        // id is not a decimal integer.
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(book.getContent_id());
        info.setTitle(book.getTitle());
        info.setIslong(book.getForm());

        bean = new DayCommicBean();
        bean.setComic_id(Integer.valueOf(book.getContent_id()));
        bean.setNext_comic(book.getRecent_chapter_id());
        readCartoon();
    }

    @Override
    public void onStorageCartoon(View view) {
        // Favouriting requires a stored user; without one, the login screen opens instead.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            showOprationDialogFragment("");
            String url = "https://" + "payment.host.example" + "/api/user/collect";
            String uid = String.valueOf(UID);
            String kind = "comic";
            String kind_id = String.valueOf(bean.getComic_id());
            // Toggle: sends 1 to collect a comic that is not collected and 0 to remove a collected
            // one, based on bean's current flag.
            String type = (bean.getIs_collected() == 0) ? "1" : "0";
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("uid", uid);
            paramMap.put("kind", kind);
            paramMap.put("kind_id", kind_id);
            paramMap.put("type", type);
            paramMap.put("remember_token", token);
            OkhttpHelper.getInstance().requestPostFormData(url, paramMap, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String result) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                Gson gson = new Gson();
                                BaseModel<CartoonStorageModel> storageModelBaseModel = gson.fromJson(result, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());
                                // Gson returns null for an empty body; the failure message then
                                // depends on whether the user was collecting or removing.
                                if (storageModelBaseModel == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // Code 1 carries the server's new flag, which updates both bean
                                // and the preview dialog, so the next tap sends the opposite type.
                                if (storageModelBaseModel.getCode() == 1) {
                                    // 收藏成功
                                    bean.setIs_collected(storageModelBaseModel.getData().getIscollect());
                                    previewDialog.updateStorage(storageModelBaseModel.getData().getIscollect());
                                } else {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败：" + storageModelBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败：" + storageModelBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void failed(Call call, final IOException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            Toast.makeText(getContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            //前往登录
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }


    }

    @Override
    public void onReadCartoon(View view) {
        readCartoon();
    }

    private void readCartoon() {
        // A missing bean and a next_comic of 0 are both reported as having no next chapter.
        if (bean == null || bean.getNext_comic() == 0) {
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // With no cached chapter list, the reader opens only after the list is fetched and
            // cached; with a cached list, it opens at once.
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() == 0) {
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }

                RequestParams params = new RequestParams("https://chapters.host.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Caching and navigation happen only for a reply that parses as JSON; for
                        // any other reply nothing follows, with no toast and no reader.
                        if (isValidJSON(result)) {
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() == 0) {
                                ChapterIfDao chapterIfDao = new ChapterIfDao();
                                chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                chapterIfDao.setKeyword(result);
                                ChapterIfdao.insertSearch(chapterIfDao);
                            } else {
                                ChapterIfDao chapterIfDao = new ChapterIfDao();
                                chapterIfDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                chapterIfDao.setKeyword(result);
                                ChapterIfdao.updateSearch(chapterIfDao);

                            }
                            // Opens the reader at bean's next_comic chapter, passing 1 and info's
                            // status, then closes the preview dialog.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Request errors show a toast only while the fragment is still attached.
                        System.out.println("onError()");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        System.out.println("onCancelled()");
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else {
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            }

        }


    }


    /**
     * types must be 1 before requestdayget so that the reply is parsed as a list page; page and
     * perPage are passed as strings, and every call in this fragment uses "12" for perPage.
     */
    private void requestget(String page, String perPage) {
        types = 1;
        requestdayget(page, perPage);
    }




    private void requestcollect(String uid, String kind, String kind_id, String type, String remember_token) {

    }
}
