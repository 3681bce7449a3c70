/*
 * Shows a vertical list of recommended comics fetched a page at a time, with pull-to-refresh and
 * load-more, and opens reader, details or chapter reading from each row. Requests go through the
 * superclass's requestdayget. Their bodies come back through the initDataOnSuccess,
 * initDataOnFailure and initNetWorkFailure hooks, and the shared field types picks how a body is
 * parsed: list page, comic detail or collect result. index and currentPage record whether a page
 * replaces or extends the list. Before reading, a comic's chapter list is fetched and cached
 * through ChapterIfdao, keyed by comic id, and then the browse activity is started. Login state
 * (UID, token) is reloaded from LoginDao in onResume and feeds every request.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own listener in three roles: it is registered for refresh and load-more in
 * setListener, for preview actions in findViews, and for row clicks on every adapter it builds.
 */
public class FourDayFragment extends StepFragment implements
        OnLoadMoreListener, OnRefreshListener,
        PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {
    /**
     * Kept across calls so createContent inflates the layout once and returns the same view
     * afterwards.
     */
    View rootView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView caricature_list;

    MyCaricatureAdapter adapter;
    private DayImageAdapter adapters;
    private PreviewDialog previewDialog;

    private CartoonPreviewWindow cartoonPreviewWindow;
    /**
     * Filled from LoginDao in onResume, or 0 with no user. The chapter-list requests set it to
     * null when no user exists, and String.valueOf then sends the text "null" as uid.
     */
    private Long UID;
    /**
     * Left at the last user's token by onResume. It is set to null only by the chapter-list paths
     * when no login rows exist.
     */
    private String token;
    /**
     * Last collect state parsed in the collect branch of initDataOnSuccess; it is pushed straight
     * into previewDialog.
     */
    private int iscollect;
    // 1: list request, 2: comic detail request, otherwise: collect request
    private int types;
    private Dialog mCurrencyDialog;
    private View dialogView;
    private AlwaysMarqueeTextView title;
    private TextView man_title;
    private MyListView zoomListView;
    private LinearLayout layout_action,yuedu_linear,linear_choose;
    private RelativeLayout back;
    private TextView text_choose;
    private ImageView image_choose;
    /**
     * Comic that the read, collect and details actions work on. It is replaced by a detail
     * response or by onUpdateChapterClicked. onStorageCartoon reads its is_collected to pick which
     * way to toggle.
     */
    private DayCommicBean bean;
    /**
     * Book descriptor handed to the browse activity. It is rebuilt whenever bean is, so the two
     * describe the same comic.
     */
    private BookInfo info;
    private List<CurrencyListBean> beanlist = new ArrayList<>();
    int page = 1;
    // 1: refresh, 2: load more
    private int index = 0;
    /**
     * Rows shown by the current adapter. Appended pages are added here so the adapter sees them.
     */
    private List<DayBeanList> InforList = new ArrayList<>();
    /**
     * Number of the last page requested. onLoadMore raises it before sending, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;

    /**
     * The pre-increment makes the request ask for the next page. For example, with currentPage 3
     * the request asks for "4", and if it fails initDataOnFailure brings it back to 3, so the next
     * pull retries page 4.
     */
    @Override
    public void onLoadMore() {
        index = 2;
        requestget(String.valueOf(++currentPage), "11");
    }

    /**
     * Restarting at 1 means the following load-more asks for page 2.
     */
    @Override
    public void onRefresh() {
        index = 1;
        currentPage = 1;
        requestget("1", "11");
    }

    /**
     * The step back applies only to a list request that was a load-more. It runs before the detach
     * check so the counter stays right even if the fragment has left its activity.
     */
    @Override
    protected void initDataOnFailure() {
        if (types == 1 && index == 2) currentPage--;
        // A detached fragment has no activity to post to, so view updates are skipped.
        if (getActivity() == null) return;
        // Spinner state is reset on the main thread, where views must be changed. Both are cleared
        // because either pull may have started the request.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Ends both pull indicators and shows a network-error toast on the main thread. Unlike
     * initDataOnFailure, it does not touch currentPage.
     */
    @Override
    protected void initNetWorkFailure() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                MyToastUtils.showMessage(getActivity(), "网络错误");
            }
        });
    }

    /**
     * Dispatches on types. 1 parses a list page, 2 parses a comic detail, and any other value is
     * read as a collect result. A null result is ignored.
     */
    @Override
    protected void initDataOnSuccess(final String result) {
        if (getActivity() == null) return;
        if(result!=null){
            if (types==1){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinners stop before parsing, so they end even when the body cannot
                        // be parsed.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        try {
                            // Parsed with fastjson, and code 1 means success. A null or empty
                            // recommend list leaves the rows and adapter as they are while
                            // currentPage stays advanced. For example, if page 5 comes back empty,
                            // the next load-more asks for page 6.
                            DayModel dmodel= JSONObject.parseObject(result, DayModel.class);
                            if(dmodel.getCode()==1) {
                                if(dmodel.getData().getComic_recommend()!=null && dmodel.getData().getComic_recommend().size()!=0){
                                    // A layout manager is set only when the list is rebuilt, so
                                    // appending keeps the current scroll position.
                                    if(index==1 || adapter == null){
                                        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
                                        caricature_list.setLayoutManager(horizontalLayoutManager);
                                        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    }
                                    // index decides how a page is applied. 1 replaces the list and
                                    // builds a fresh adapter; 2 appends to InforList and only
                                    // notifies. With no adapter yet, a page is applied as in 1.
                                    // InforList is the very list handed to that adapter,
                                    // so the appended rows are the ones it is told about.
                                    if(index==1 || adapter == null){
                                        InforList = dmodel.getData().getComic_recommend();
                                        adapter = new MyCaricatureAdapter(getActivity(), dmodel.getData().getComic_recommend());
                                        adapter.setOnItemClickedListener(FourDayFragment.this);
                                        caricature_list.setAdapter(adapter);
                                    }else if(index==2){
                                        InforList.addAll(dmodel.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            Log.e("catch",e.getMessage());
                        }

                    }
                });
            }else if(types==2){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DayCommicModel nmodel= JSONObject.parseObject(result, DayCommicModel.class);
                            if(nmodel.getCode()==1){
                                if(nmodel.getData()!=null){
                                    bean = nmodel.getData();
                                    title.setText(bean.getTitle());
                                    // The four leading spaces indent the description text.
                                    man_title.setText("    "+bean.getDescription());
                                    List<DayCommicImageList> commicImageBeen = nmodel.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);
                                    // screenWidth comes from the superclass. It lets the image
                                    // adapter size pages to the screen.
                                    adapters = new DayImageAdapter(getActivity(), commicImageBeen,screenWidth);
                                    zoomListView.setAdapter(adapters);
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());
                                    // An is_collected of 0 shows the not-collected text and icon.
                                    // Any other value shows the collected pair.
                                    if(bean.getIs_collected()==0){
                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);
                                    }else{
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }

                                    // With no login rows, uid and token are cleared so the chapter
                                    // list is requested without a user; uid goes out as "null".
                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
                                        UID = null;
                                        token = null;
                                    }
                                    // Empty page and order parameters ask for the chapter list
                                    // without paging or order values.
                                    RequestParams params = new RequestParams("https://test.sample-host.example/index.php/api/getchapterlist");
                                    params.addQueryStringParameter("page", "");
                                    params.addQueryStringParameter("order", "");
                                    params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    params.addQueryStringParameter("uid", String.valueOf(UID));
                                    params.addQueryStringParameter("remember_token", token);
                                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Only bodies that parse as a JSON object or array are
                                            // cached. Anything else is dropped without a message.
                                            if(isValidJSON(result)){
                                                Log.e("aaaa",result);
                                                // The cache row is matched by comic id stored in its
                                                // userId field. If a row exists, the first match's
                                                // id is reused so updateSearch overwrites it;
                                                // otherwise a new row is inserted. readCartoon later
                                                // checks this same lookup to skip the network.
                                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id())))!=null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                                    ChapterIfDao searchInfo = new ChapterIfDao();
                                                    searchInfo.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                                    searchInfo.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    searchInfo.setKeyword(result);
                                                    ChapterIfdao.updateSearch(searchInfo);
                                                } else {
                                                    ChapterIfDao searchInfo = new ChapterIfDao();
                                                    searchInfo.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    searchInfo.setKeyword(result);
                                                    ChapterIfdao.insertSearch(searchInfo);
                                                }
                                            }
                                        }

                                        // Errors, cancellation and completion are not handled, so
                                        // a failed fetch just leaves the cache untouched.
                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                        }

                                        @Override
                                        public void onCancelled(CancelledException cex) {
                                        }

                                        @Override
                                        public void onFinished() {
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("catch",e.getMessage());
                        }
                    }
                });
            }else {
                // The operation dialog is hidden first, so it closes even when parsing fails.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        try {
                            // Parsed with org.json. getString and getJSONObject throw when msg or
                            // data is missing, so such a body is only logged and the dialog state
                            // is not updated.
                            org.json.JSONObject object = new org.json.JSONObject(result);
                            int code = object.getInt("code");
                            object.getString("msg");
                            org.json.JSONObject data = object.getJSONObject("data");
                            if (code == 1) {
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
     * Tries the text as an object first and, if fastjson rejects it with JSONException, as an
     * array. It returns true when either parse succeeds. For example, "[1,2]" fails the object
     * parse but passes the array parse, so it is valid, while plain text fails both and gives
     * false.
     */
    private boolean isValidJSON(final String json) {
        boolean valid = false;
        try {
            com.alibaba.fastjson.JSONObject.parseObject(json);
            valid = true; /*是{*/
        } catch (JSONException ex) {
            /*如果发生异常说明不是json对象而是[*/
            try {
                com.alibaba.fastjson.JSONObject.parseArray(json);
                valid = true;
            } catch (JSONException jex) {
                return false;
            }
        }
        return valid;
    }

    @Override
    public void free() {

    }

    /**
     * Inflated with no parent so the layout's own root is returned. Later calls reuse rootView.
     */
    @Override
    protected View createContent(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_onmonday_layout, null);
        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the preview dialog, finds the list and pull layout, and sends the first page request.
     * setListener uses swipeToLoadLayout, so it relies on the lookup done here.
     */
    @Override
    protected void findViews() {

        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);

        // Screen size is read through the window manager on API 19 and above, and from resource
        // metrics below that.
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int widthPixels = metric.widthPixels;
            int heightPixels = metric.heightPixels;
        } else {
            int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Log.e("fan", (MyCaricatureFragment.viewtype) + "...");

        caricature_list = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        // index 1 makes the first successful page build the adapter. A load-more applied before
        // that builds it instead.
        index = 1;
        currentPage = 1;
        requestget("1","11");
    }

    /**
     * Builds a fresh introduction dialog, then shows the preview dialog with no content argument.
     */
    private void showDialog() {
        initShareDialog();
        previewDialog.show(null);
    }

    /**
     * Creates a new bottom-anchored dialog on every call and rebinds title, man_title,
     * zoomListView and the collect views. The detail branch of initDataOnSuccess then writes into
     * the most recently built dialog.
     */
    private void initShareDialog() {
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);  // 添加动画
        dialogView = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);
        ScrollView scrollview = (ScrollView) dialogView.findViewById(R.id.scrollview);
        // Starts the introduction scrolled to the top.
        scrollview.smoothScrollTo(0,0);
        text_choose = (TextView) dialogView.findViewById(R.id.text_choose);
        image_choose = (ImageView) dialogView.findViewById(R.id.image_choose);

        title = (AlwaysMarqueeTextView)dialogView.findViewById(R.id.title);

        man_title = (TextView)dialogView.findViewById(R.id.man_title);
        zoomListView = (MyListView)dialogView.findViewById(R.id.listview);
        yuedu_linear = (LinearLayout)dialogView.findViewById(R.id.yuedu_linear);
        linear_choose = (LinearLayout)dialogView.findViewById(R.id.linear_choose);
        layout_action = (LinearLayout)dialogView.findViewById(R.id.layout_action);
        back = (RelativeLayout)dialogView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrencyDialog.dismiss();
            }
        });
        // Uses bean's comic id, so bean must already be set by a detail response or a row action
        // when this is tapped.
        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid",String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        window.setContentView(dialogView);
        // The height is truncated to an int. For example, a display 1920 pixels high gives 1728,
        // and 1000 gives 900.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (d.getHeight() * 0.9));
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * Login is re-read on every resume, so a login made on another screen takes effect when the
     * user comes back. The loop leaves UID and token from the last row. With no user, UID becomes
     * 0 and token keeps its earlier value.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0){
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0 ; i < list.size(); i ++){
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
        }else {
            UID = 0l;
        }

    }

    /**
     * types is set before sending so the reply is parsed as a list page. size is passed through as
     * the page size.
     */
    private void requestget(String page,String size) {
        types = 1;
        requestdayget(page,size);
    }

    /**
     * Opens the quick reader with the uid as text ("0" when onResume found no user) and the row's
     * content id. The activity slides in from the bottom.
     */
    @Override
    public void onImageClicked(View view, DayBeanList responseModel) {
        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        intent.putExtra("uid",String.valueOf(UID));
        intent.putExtra("comicId", responseModel.getContent_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation,0);
    }

    /**
     * Opens the details screen for the tapped row's content id.
     */
    @Override
    public void onLookAllBookClicked(View view, DayBeanList responseModel) {
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", responseModel.getContent_id());
        startActivity(intent);
    }

    /**
     * Builds a minimal bean and info straight from the row, with the recent chapter id as
     * next_comic, and reads without a detail request. Integer.valueOf throws NumberFormatException
     * if the content id is not numeric.
     */
    @Override
    public void onUpdateChapterClicked(View view, DayBeanList responseModel) {
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(responseModel.getContent_id());
        info.setTitle(responseModel.getTitle());
        info.setIslong(responseModel.getForm());
        bean = new DayCommicBean();
        bean.setComic_id(Integer.valueOf(responseModel.getContent_id()));
        bean.setNext_comic(responseModel.getRecent_chapter_id());
        readCartoon();
    }

    /**
     * Toggles collection for bean while a user is logged in, and opens the login screen otherwise.
     * type is "1" when is_collected is 0, and "0" in every other case.
     */
    @Override
    public void onStorageCartoon(View v) {
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            showOprationDialogFragment("");
            Map<String,String> data = new HashMap<>();
            data.put("uid",String.valueOf(UID));
            data.put("kind","comic");
            data.put("kind_id",String.valueOf(bean.getComic_id()));
            data.put("type",bean.getIs_collected() == 0 ? "1" : "0");
            data.put("remember_token",token);
            OkhttpHelper.getInstance().requestPostFormData("https://pay.sample-host.example/api/user/collect", data, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String result) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                BaseModel<CartoonStorageModel> model = new Gson().fromJson(result, new TypeToken<BaseModel<CartoonStorageModel>>(){}.getType());
                                // A null model means an empty body. The failure toast is chosen by
                                // the current state, either un-collect or collect failed.
                                if(model == null){
                                    if(bean != null && bean.getIs_collected() == 1){
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    }else if(bean != null && bean.getIs_collected() == 0){
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // A non-1 code shows the server's msg in the matching failure
                                // toast. bean and the dialog keep their state.
                                if((model.getCode() != 1)){
                                    if(bean != null && bean.getIs_collected() == 1){
                                        Toast.makeText(getContext(), "取消收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    }else if(bean != null && bean.getIs_collected() == 0){
                                        Toast.makeText(getContext(), "收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // Storing the returned state means the next tap sends the opposite
                                // type.
                                bean.setIs_collected(model.getData().getIscollect());
                                previewDialog.updateStorage(model.getData().getIscollect());
                            } catch (JsonSyntaxException e) {
                                Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                // Transport failure hides the progress dialog and shows the exception message.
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
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
    /**
     * Delegates to readCartoon for whatever comic bean currently holds.
     */
    @Override
    public void onReadCartoon(View v) {
        readCartoon();
    }
    /**
     * A null bean or a next_comic of 0 means there is no next chapter, and a toast says so. With a
     * cached chapter list the browse activity starts at once. Otherwise the list is fetched and
     * cached first, and the browse activity starts from the callback.
     */
    private void readCartoon() {
        if (bean != null && bean.getNext_comic() != 0) {
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id())))!=null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info,String.valueOf(bean.getComic_id()) , String.valueOf(bean.getNext_comic()),1,info.getStatus());
                previewDialog.dismiss();
            } else {
                // Same anonymous fallback as the detail branch: without login rows, uid is sent as
                // "null" and token as null.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0){
                    UID = null;
                    token = null;
                }
                RequestParams params = new RequestParams("https://test.sample-host.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if(isValidJSON(result)) {
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                ChapterIfDao searchInfo = new ChapterIfDao();
                                searchInfo.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                searchInfo.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                searchInfo.setKeyword(result);
                                ChapterIfdao.updateSearch(searchInfo);
                            } else {
                                ChapterIfDao searchInfo = new ChapterIfDao();
                                searchInfo.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                searchInfo.setKeyword(result);
                                ChapterIfdao.insertSearch(searchInfo);
                            }
                            // Launched only after the body is cached, so the browse activity is
                            // started from the cached list. An invalid body starts nothing.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();
                        }
                    }

                    // The toast is shown only while the fragment is attached to an activity.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("onError()");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        System.out.println("onCancelled()");
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        } else {
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
        }
    }
    private void requestcollect(String kind,String kindId,String type,String uid,String token) {
    }
}
