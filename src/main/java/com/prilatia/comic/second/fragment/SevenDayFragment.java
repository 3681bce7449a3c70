/*
 * Shows a paged list of recommended comics in a pull-to-refresh RecyclerView and lets the user
 * open a comic's reader or details page, or add it to or remove it from their collection. Paging
 * goes through requestget, which sets types and then calls requestdayget; the response arrives in
 * initDataOnSuccess, which uses types to pick a parser and index to decide between replacing and
 * appending. UID and token are taken from the stored login in onResume and are read by the
 * chapter-list and collect requests. Before the reader opens, the comic's chapter list is cached
 * through ChapterIfdao under the comic id, so a comic that is already cached opens without a
 * network call.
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
import com.prilatia.comic.second.model.DayModel;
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

/**
 * Acts as the refresh and load-more listener of the swipe layout, as the click listener of the
 * list adapter and as the action listener of the preview dialog, so all user actions arrive here
 * as callbacks.
 */
public class SevenDayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {

    MyCaricatureAdapter adapter;
    private RecyclerView caricature_list;
    /**
     * The logged-in user's id: the last stored login row after onResume, 0 when there is none, and
     * null once a chapter request finds no login. String.valueOf turns a null value into the text
     * "null" in the request parameters.
     */
    private Long UID;
    /**
     * Session token sent with UID. It is set only in onResume and cleared together with UID when
     * no login is stored.
     */
    private String token;
    private SwipeToLoadLayout swipeToLoadLayout;
    private List<CurrencyListBean> beanlist = new ArrayList<>();
    /**
     * The last page that came back with items. It moves to page + 1 only on a non-empty append
     * result and goes back to 1 on a non-empty refresh.
     */
    private int currentPage = 1;
    int page = 1;
    /**
     * Load mode for the next list result: 1 rebuilds the adapter from page 1, and 2 appends to the
     * current list. It is 0 until findViews sets it.
     */
    private int index = 0;

    /**
     * Bottom sheet built by initShareDialog. It takes 90% of the display height and is closed by
     * the back row.
     */
    private Dialog mCurrencyDialog;
    private LinearLayout linear_choose;
    private TextView text_choose;
    private ImageView image_choose;
    private AlwaysMarqueeTextView title;
    private TextView man_title;
    private MyListView zoomListView;
    private LinearLayout yuedu_linear;
    private RelativeLayout back;
    private LinearLayout layout_action;
    /**
     * Content view of the bottom sheet. It is inflated again on every initShareDialog call.
     */
    View view;
    /**
     * Fragment root, inflated once and reused, so later createContent calls return the same view
     * with the same list and swipe layout.
     */
    View v;
    private DayImageAdapter adapters;
    /**
     * The comic that collect, read and details actions act on. It is set either from a detail
     * response or from a list item in onUpdateChapterClicked.
     */
    private DayCommicBean bean;
    private PreviewDialog previewDialog;
    /**
     * Selects how initDataOnSuccess parses the next response: 1 for the recommendation list, 2 for
     * a comic detail, and any other value for a collect result.
     */
    private int types;
    private int iscollect;
    /**
     * Book description handed to the reader. readCartoon calls info.getStatus(), so info must be
     * set together with bean.
     */
    private BookInfo info;
    private CartoonPreviewWindow cartoonPreviewWindow;
    private String chapterTitle;

    @Override
    public void onLoadMore() {
        // Append mode. The next page is requested, and the page number only advances once that
        // page arrives with items.
        index = 2;
        // The page size is always 14. For example, after pages 1 and 2 have loaded, currentPage is
        // 2, so this asks for page 3. If page 3 comes back empty, currentPage stays at 2 and the
        // next pull asks for page 3 again.
        requestget(String.valueOf(currentPage + 1), "14");
    }

    /**
     * Pull-to-refresh always starts again from page 1. A non-empty result replaces the adapter and
     * resets currentPage to 1.
     */
    @Override
    public void onRefresh() {
        index = 1;
        requestget("1", "14");
    }

    /**
     * Only stops both swipe indicators. The work is posted to the UI thread and skipped if the
     * fragment is no longer attached to an activity.
     */
    @Override
    protected void initDataOnFailure() {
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

    /**
     * Same as initDataOnFailure, but also shows a network-error toast.
     */
    @Override
    protected void initNetWorkFailure() {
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


    /**
     * Backing list for appends. It points at the first page's list when the adapter is built, and
     * later pages are added to it.
     */
    private List<DayBeanList> InforList = new ArrayList<>();

    /**
     * Parses a response on the UI thread according to types. Nothing happens when the result is
     * null or the fragment is detached. Parse errors in the first two branches are only logged, so
     * the screen keeps its previous content.
     */
    @Override
    protected void initDataOnSuccess(final String result) {
        if (result != null && getActivity() != null) {
            // Recommendation list: both swipe indicators stop first, so they stop even when the
            // code is not 1, the list is empty or parsing fails.
            if (types == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);

                        try {
                            DayModel dayModel = JSONObject.parseObject(result, DayModel.class);
                            if (dayModel.getCode() == 1) {
                                // An empty or missing page changes nothing, so neither currentPage
                                // nor the adapter moves.
                                if (dayModel.getData().getComic_recommend() != null && dayModel.getData().getComic_recommend().size() != 0) {
                                    // For example, when appending with currentPage 3, currentPage
                                    // becomes 4. When refreshing, it becomes 1 whatever it was.
                                    currentPage = index == 2 ? currentPage + 1 : 1;
                                    // A new adapter is also built when appending without any
                                    // adapter yet, so a first result in append mode does not crash
                                    // on a null adapter.
                                    if (index == 1 || adapter == null) {
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                        //给RecyclerView设置布局管理器
                                        caricature_list.setLayoutManager(manager);
                                        manager.setOrientation(OrientationHelper.VERTICAL);
                                        InforList = dayModel.getData().getComic_recommend();
                                        adapter = new MyCaricatureAdapter(getActivity(), dayModel.getData().getComic_recommend());
                                        adapter.setOnItemClickedListener(SevenDayFragment.this);
                                        caricature_list.setAdapter(adapter);

                                    } else if (index == 2) {
                                        // Adds the new page to InforList and redraws the adapter,
                                        // with no new adapter and no scroll reset.
                                        InforList.addAll(dayModel.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            Log.e("catch", e.getMessage());
                        }

                    }
                });
            } else if (types == 2) {
                // Comic detail: fills the bottom-sheet views, which must already be bound by
                // initShareDialog, then fetches and caches the chapter list in the background
                // without opening the reader.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            DayCommicModel dayCommicModel = JSONObject.parseObject(result, DayCommicModel.class);
                            if (dayCommicModel.getCode() == 1) {
                                if (dayCommicModel.getData() != null) {
                                    bean = dayCommicModel.getData();

                                    title.setText(bean.getTitle());
                                    // The four leading spaces indent the description like a
                                    // paragraph.
                                    man_title.setText("    " + bean.getDescription());

                                    List<DayCommicImageList> chapter_images = dayCommicModel.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);
                                    adapters = new DayImageAdapter(getActivity(), chapter_images, screenWidth);
                                    zoomListView.setAdapter(adapters);
                                    // Builds the BookInfo that readCartoon later passes to the
                                    // reader for this comic.
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());

                                    // An is_collected value of 0 means not collected; any other
                                    // value shows the collected label and icon.
                                    if (bean.getIs_collected() == 0) {
                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);

                                    } else {
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }


                                    // Without a stored login, the chapter request goes out with
                                    // uid "null" and no token.
                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                        UID = null;
                                        token = null;
                                    }


                                    RequestParams requestParams = new RequestParams("https://chapters.example/index.php/api/getchapterlist");
                                    requestParams.addQueryStringParameter("page", "");
                                    requestParams.addQueryStringParameter("order", "");
                                    requestParams.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    requestParams.addQueryStringParameter("uid", String.valueOf(UID));
                                    requestParams.addQueryStringParameter("remember_token", token);

                                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {


                                            // Only a body that parses as a JSON object or array is
                                            // cached. Errors and cancels are ignored here.
                                            if (isValidJSON(data)) {
                                                Log.e("aaaa", data);
                                                // The cache row is found by comic id, which is
                                                // stored in the userId column, and the whole
                                                // response body goes into keyword.
                                                List<ChapterIfDao> search = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                if (search != null && search.size() != 0) {
                                                    ChapterIfDao task = new ChapterIfDao();
                                                    // Reusing the existing row's id updates that row
                                                    // instead of adding a second entry for the same
                                                    // comic.
                                                    task.setId(search.get(0).getId());
                                                    task.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    task.setKeyword(data);
                                                    ChapterIfdao.updateSearch(task);
                                                } else {
                                                    ChapterIfDao task = new ChapterIfDao();
                                                    task.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    task.setKeyword(data);
                                                    ChapterIfdao.insertSearch(task);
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

                        } catch (com.alibaba.fastjson.JSONException e) {
                            Log.e("catch", e.getMessage());
                        }
                    }
                });

            } else {

                // Collect result: the progress dialog is closed before parsing, so it also closes
                // when the body is malformed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        cancelOprationDialogFragment();


                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // The message is read but not used. A missing "msg" or "data" key
                            // throws and ends in the catch, leaving the dialog state as it was.
                            jsonObject.getString("msg");
                            org.json.JSONObject data = jsonObject.getJSONObject("data");

                            if (code == 1) {

                                // Only a code of 1 updates the collect state shown by the preview
                                // dialog.
                                iscollect = data.getInt("iscollect");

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
     * Returns true when the text parses as a JSON object or, failing that, as a JSON array. Only a
     * fastjson parse exception from both attempts gives false.
     */
    private boolean isValidJSON(String data) {
        try {
            com.alibaba.fastjson.JSONObject.parseObject(data);
        } catch (com.alibaba.fastjson.JSONException ex) {
            try {
                com.alibaba.fastjson.JSONObject.parseArray(data);
            } catch (com.alibaba.fastjson.JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void free() {
    }

    /**
     * Inflates the layout only on the first call. The null parent means no layout params from the
     * container are applied at inflate time.
     */
    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_onmonday_layout, null);
        }

        return v;
    }

    /**
     * Runs the first load as well as binding the views: it sets refresh mode and requests page 1
     * right after the list and swipe layout are found.
     */
    @Override
    protected void findViews() {

        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);

        // These are local values, separate from the screenWidth that initDataOnSuccess passes to
        // DayImageAdapter.
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

        } else {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Log.e("fan", MyCaricatureFragment.viewtype + "...");

        caricature_list = (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);

        // Index must be 1 before this request so the first result builds the adapter and sets
        // currentPage to 1.
        index = 1;
        requestget("1", "14");

    }

    /**
     * Rebinds the bottom-sheet views, then shows the preview dialog with no argument. The bottom
     * sheet itself is not shown here.
     */
    private void showDialog() {
        initShareDialog();
        previewDialog.show(null);
    }

    /**
     * Builds a new bottom-aligned dialog and binds its views to the fields that the detail branch
     * of initDataOnSuccess fills. Calling it again replaces every one of those references.
     */
    private void initShareDialog() {

        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        //设置弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        view = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);

        text_choose = (TextView) view.findViewById(R.id.text_choose);
        image_choose = (ImageView) view.findViewById(R.id.image_choose);

        title = (AlwaysMarqueeTextView) view.findViewById(R.id.title);
        man_title = (TextView) view.findViewById(R.id.man_title);
        zoomListView = (MyListView) view.findViewById(R.id.listview);
        yuedu_linear = (LinearLayout) view.findViewById(R.id.yuedu_linear);

        linear_choose = (LinearLayout) view.findViewById(R.id.linear_choose);
        layout_action = (LinearLayout) view.findViewById(R.id.layout_action);

        back = (RelativeLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrencyDialog.dismiss();
            }
        });

        // Opens the details page for the current bean, so bean must be set before this row is
        // tapped.
        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });


        Display d = this.getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        window.setContentView(view);
        // The height is 90% of the display. For example, a display 1920 pixels high gives 1728.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (d.getHeight() * 0.9));

    }

    /**
     * Runs after findViews has found swipeToLoadLayout. Load-more and refresh both come back to
     * this fragment.
     */
    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }


    /**
     * Refreshes UID and token each time the fragment returns, so a login made in LoginActivity is
     * used by the next request.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size() != 0) {

            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            // Each row overwrites the previous one, so with several stored logins the last row's
            // uid and token win.
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
        } else {
            // With no login the uid becomes 0, and the token keeps any earlier value.
            UID = 0l;
        }
    }



    /**
     * Every list request goes through here, which sets types to 1 so that initDataOnSuccess parses
     * the response as a recommendation list.
     */
    private void requestget(String page, String pagesize) {
        types = 1;
        requestdayget(page, pagesize);

    }

    /**
     * Opens the fast reader for the tapped item, sliding it up from the bottom. The uid is passed
     * as text, so a null UID becomes "null".
     */
    @Override
    public void onImageClicked(View view, DayBeanList bean) {
        Intent intent = new Intent(getActivity(), FastReadActivity.class); //打开漫画阅读Activity
        intent.putExtra("uid", String.valueOf(UID));
        intent.putExtra("comicId", bean.getContent_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
    }

    @Override
    public void onLookAllBookClicked(View view, DayBeanList bean) {
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", bean.getContent_id());
        startActivity(intent);
    }

    /**
     * Builds info and a new bean from the list item so readCartoon can open its latest chapter.
     * This replaces any comic loaded through the detail dialog.
     */
    @Override
    public void onUpdateChapterClicked(View view, DayBeanList bean1) {
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(bean1.getContent_id());
        info.setTitle(bean1.getTitle());
        info.setIslong(bean1.getForm());

        bean = new DayCommicBean();
        // Integer.valueOf throws NumberFormatException if the item's content id is not numeric.
        bean.setComic_id(Integer.valueOf(bean1.getContent_id()));
        bean.setNext_comic(bean1.getRecent_chapter_id());

        readCartoon();
    }

    /**
     * Toggles the collect state of bean on the server. Without a stored login it opens the login
     * page instead.
     */
    @Override
    public void onStorageCartoon(View view) {
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {

            // The progress dialog is closed in both the success and the failure callback.
            showOprationDialogFragment("");

            Map<String, String> requestPostMap = new HashMap<>();
            requestPostMap.put("uid", String.valueOf(UID));
            requestPostMap.put("kind", "comic");
            requestPostMap.put("kind_id", String.valueOf(bean.getComic_id()));
            // Sends "1" to collect a comic that is not collected, and "0" to remove one that is.
            requestPostMap.put("type", bean.getIs_collected() == 0 ? "1" : "0");
            requestPostMap.put("remember_token", token);

            OkhttpHelper.getInstance().requestPostFormData("https://payments.example/api/user/collect", requestPostMap, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String result) {

                    // The response can arrive after the fragment has been detached, in which case
                    // no UI is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            cancelOprationDialogFragment();

                            try {
                                BaseModel<CartoonStorageModel> model = new Gson().fromJson(result, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());
                                // An empty body or a code other than 1 leaves bean unchanged. The
                                // toast text depends on whether the action was a collect or a
                                // removal.
                                if (model == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {   //已经收藏
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {  //没有收藏
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }

                                if (model.getCode() != 1) {  //请求失败
                                    if (bean != null && bean.getIs_collected() == 1) {   //已经收藏
                                        Toast.makeText(getContext(), "取消收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {  //没有收藏
                                        Toast.makeText(getContext(), "收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }

                                // Only a successful response changes the state. The dialog and
                                // bean both take the server's iscollect, so the next tap sends the
                                // opposite type.
                                CartoonStorageModel storageModel = model.getData();
                                previewDialog.updateStorage(storageModel.getIscollect());
                                bean.setIs_collected(storageModel.getIscollect());

                            } catch (JsonSyntaxException e) {
                                Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }

                // A transport failure shows its exception message, and the collect state stays as
                // it was.
                @Override
                public void failed(Call call, final IOException e) {

                    if (getActivity() == null) {
                        return;
                    }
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
            // With no stored login, no request is sent.
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }


    }

    @Override
    public void onReadCartoon(View v) {
        readCartoon();
    }

    /**
     * Opens the chapter reader at bean's next chapter, using the cached chapter list or fetching
     * it first. It needs both bean and info to be set.
     */
    private void readCartoon() {

        // A next-chapter value of 0 means there is nothing to read, so the user gets a toast and
        // no request is made.
        if (bean != null && bean.getNext_comic() != 0) {

            // A cache hit opens the reader at once with the stored list and closes the preview
            // dialog.
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                //跳转到章节阅读页
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            } else {

                // Same rule as the detail branch: without a login, uid is sent as "null" and the
                // token is dropped.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }


                RequestParams requestParams = new RequestParams("https://chapters.example/index.php/api/getchapterlist");
                requestParams.addQueryStringParameter("page", "");
                requestParams.addQueryStringParameter("order", "");
                requestParams.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                requestParams.addQueryStringParameter("uid", String.valueOf(UID));
                requestParams.addQueryStringParameter("remember_token", token);

                // The reader opens only if this request succeeds with valid JSON. An error shows a
                // network error message, a cancel only prints a line, and the dialog stays open.
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String data) {


                        // The cache row is written before the reader starts, so the reader and
                        // later calls find the list for this comic id.
                        if (isValidJSON(data)) {
                            List<ChapterIfDao> search = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id())));
                            if (search != null && search.size() != 0) {
                                ChapterIfDao task = new ChapterIfDao();
                                task.setId(search.get(0).getId());
                                task.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                task.setKeyword(data);
                                ChapterIfdao.updateSearch(task);
                            } else {
                                ChapterIfDao task = new ChapterIfDao();
                                task.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                task.setKeyword(data);
                                ChapterIfdao.insertSearch(task);
                            }

                            //跳转到章节阅读页
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("onError()");
                        if (getActivity() != null) {
                            MyToastUtils.showMessage(getActivity(), "网络错误");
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

            }
        } else {
            // Shown when bean is null as well as when there is no next chapter.
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
            return;
        }


    }

    private void requestcollect(String uid, String kind, String comic_id, String type, String remember_token) {
    }

}
