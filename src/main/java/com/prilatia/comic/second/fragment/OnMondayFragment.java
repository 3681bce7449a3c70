/*
 * Shows a paged, pull-to-refresh list of recommended comics and lets the user open, preview, read
 * or collect one. requestget marks the request kind in types and passes paging arguments to the
 * inherited requestdayget. Responses are handled in the overridden callbacks initDataOnSuccess,
 * initDataOnFailure and initNetWorkFailure, which branch on types and on index (1 replaces the
 * list, 2 appends). UID and token come from the stored login in onResume and are sent with the
 * collection and chapter-list requests. Before the reader opens, readCartoon makes sure the
 * comic's chapter-list JSON is cached through ChapterIfdao, and fetches and stores it first when
 * it is absent.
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
import com.prilatia.comic.second.view.MyPreviewDialog;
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
 * Acts as the refresh and load-more listener of swipeToLoadLayout, the action listener of
 * previewDialog and the item listener of the list adapter. Every user action therefore lands in
 * this one object and shares bean, info, UID and token.
 */
public class OnMondayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener ,PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {

    /**
     * Root view inflated on the first createContent call and returned unchanged on later calls.
     */
    View v;
    private RecyclerView caricature_list;
    private SwipeToLoadLayout swipeToLoadLayout;
    MyCaricatureAdapter adapter;
    /**
     * Logged-in user id. onResume sets it from the stored login, or to 0 when no login is stored.
     * readCartoon and a detail result set it to null when they find no login, and String.valueOf
     * then sends the text "null" as the uid.
     */
    private Long UID;
    private PreviewDialog previewDialog;
    private MyPreviewDialog myPreviewDialog;
    /**
     * Bottom introduction dialog built by initShareDialog. The dialog views below stay null until
     * that method has run.
     */
    private Dialog mCurrencyDialog;
    View view;
    private AlwaysMarqueeTextView title;
    private TextView text_choose;
    private ImageView image_choose;
    private LinearLayout linear_choose;
    private RelativeLayout back;
    private TextView man_title;
    private MyListView zoomListView;
    private DayImageAdapter adapters;
    private LinearLayout layout_action;
    private LinearLayout yuedu_linear;
    /**
     * Reader metadata passed to AppBeanUtils. It is built either from a detail result or from a
     * list entry in onUpdateChapterClicked.
     */
    private BookInfo info;
    /**
     * Comic currently acted on. readCartoon, onStorageCartoon and the details button read its
     * comic id, next chapter and collected flag.
     */
    private DayCommicBean bean;
    private String token;
    /**
     * Selects how initDataOnSuccess parses a response: 1 is a list page, 2 is a comic detail, and
     * any other value is a collection status. requestget sets it to 1.
     */
    private int types;
    /**
     * Collected flag from the last collection-status response, forwarded to previewDialog.
     */
    private int iscollect;
    private List<CurrencyListBean> beanlist = new ArrayList<>();
    int page=1;
    /**
     * 1 means the next list result replaces the list (refresh or first load); 2 means it is
     * appended (load more).
     */
    private int index=0;
    /**
     * Loaded entries. After a replace, this is the same list object that was handed to the
     * adapter, and load-more appends to it.
     */
    private List<DayBeanList> InforList=new ArrayList<>();
    /**
     * Last page requested. It is advanced before a load-more request and stepped back when that
     * request fails.
     */
    private int currentPage=1;


    @Override
    public void onLoadMore() {
        // onRefresh resets currentPage to 1, so after a refresh the next load-more asks for
        // page 2.
        index=2;
        currentPage=currentPage+1;
        // Page size is fixed at 8 entries, and the page number is sent as text.
        requestget(String.valueOf(currentPage),"8");
    }

    @Override
    public void onRefresh() {
        // Replace mode, so the result rebuilds the adapter instead of appending a second copy of
        // page 1.
        index=1;
        currentPage=1;
        requestget("1","8");
    }

    /**
     * Undoes the page advance of a failed load-more, so the next swipe asks for the same page
     * again. For example, a failed request for page 3 leaves currentPage at 2, and the retry asks
     * for 3. The spinners are stopped inside runOnUiThread because views must be changed on the UI
     * thread.
     */
    @Override
    protected void initDataOnFailure() {
        if(types==1&&index==2){
            currentPage--;
        }
        // A detached fragment has no activity, so the spinner update is skipped then.
        if(getActivity()!=null){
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
        // Shows a network-error toast and stops both spinners, again only while the fragment is
        // attached.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyToastUtils.showMessage(getActivity(), "网络错误");
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // A null result or a detached fragment drops the response without any UI change.
        if(result!=null&&getActivity()!=null){
            if(types==1){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners stop before parsing, so a parse error or an empty page
                        // still ends the loading indicator.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        try {
                            DayModel model=JSONObject.parseObject(result,DayModel.class);
                            if(model.getCode()==1){
                                // An empty or missing recommendation list leaves the shown rows as
                                // they are, which also ends a load-more without adding rows.
                                if(model.getData().getComic_recommend()!=null&&model.getData().getComic_recommend().size()!=0){
                                    // A null adapter forces replace mode even when index is 2, so
                                    // an append never reaches a missing adapter.
                                    if(index==1||adapter==null){
                                        // A fresh vertical layout manager is set each time the
                                        // adapter is rebuilt.
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                        caricature_list.setLayoutManager(layoutManager);
                                        layoutManager.setOrientation(OrientationHelper.VERTICAL);
                                        InforList=model.getData().getComic_recommend();
                                        adapter = new MyCaricatureAdapter(getActivity(), model.getData().getComic_recommend());
                                        adapter.setOnItemClickedListener(OnMondayFragment.this);
                                        caricature_list.setAdapter(adapter);
                                    }else if(index==2){
                                        // Appends to the list object the adapter was built with,
                                        // then asks the adapter to redraw all rows.
                                        InforList.addAll(model.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }catch(JSONException e){
                            // Only fastjson parse errors are caught. They are logged, and the
                            // current list is kept.
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            }else if(types==2){
                // Fills the introduction dialog with the comic's details and starts caching its
                // chapter list. title, man_title and the other views come from initShareDialog,
                // which has to have run first or they are null.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DayCommicModel model = JSONObject.parseObject(result, DayCommicModel.class);
                            if (model.getCode() == 1) {
                                if (model.getData() != null) {
                                    bean=model.getData();
                                    title.setText(bean.getTitle());
                                    // The description is indented with four spaces as a first-line
                                    // indent.
                                    man_title.setText("    " + bean.getDescription());
                                    List<DayCommicImageList> daylists = model.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);
                                    // A new adapter replaces any earlier one, so images from a
                                    // previously shown comic are not kept.
                                    adapters = new DayImageAdapter(getActivity(), daylists, screenWidth);
                                    zoomListView.setAdapter(adapters);
                                    // The BookInfo built here is what readCartoon later passes to
                                    // the reader.
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());
                                    // is_collected 0 shows the not-collected label and icon; any
                                    // other value shows the collected ones.
                                    if (bean.getIs_collected() == 0) {
                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);
                                    } else {
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }
                                    // Without a stored login the request carries no identity. UID
                                    // becomes null, so the uid parameter is the text "null", and
                                    // token is null.
                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                        UID = null;
                                        token = null;
                                    }

                                    // Prefetches the comic's chapter list so that readCartoon can
                                    // take the cached branch later. page and order are sent empty.
                                    RequestParams params = new RequestParams("https://codetest.comicapp.example/index.php/api/getchapterlist");
                                    params.addQueryStringParameter("page", "");
                                    params.addQueryStringParameter("order", "");
                                    params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    params.addQueryStringParameter("uid", String.valueOf(UID));
                                    params.addQueryStringParameter("remember_token", token);
                                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Only a body that parses as a JSON object or array is
                                            // cached. onError, onCancelled and onFinished do
                                            // nothing here, so a failed prefetch goes unnoticed.
                                            if (isValidJSON(result)) {
                                                // parse the result 解析result
                                                Log.e("aaaa", result);
                                                // The cache is keyed by the comic id, stored in the
                                                // userId column. When rows exist, the first one
                                                // keeps its id and has its keyword text replaced
                                                // with the new body; otherwise a new row is
                                                // inserted. Repeated fetches therefore update one
                                                // row instead of adding more.
                                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                                    ChapterIfDao iDao = new ChapterIfDao();
                                                    iDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                                    iDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    iDao.setKeyword(result);
                                                    ChapterIfdao.updateSearch(iDao);
                                                } else {
                                                    ChapterIfDao iDao = new ChapterIfDao();
                                                    iDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    iDao.setKeyword(result);
                                                    ChapterIfdao.insertSearch(iDao);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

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
                        }catch(JSONException e){
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            }else{
                // Any other types value is treated as a collection-status reply. The operation
                // dialog is closed first, so it disappears even when parsing fails.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        try {
                            org.json.JSONObject jsonObject = null;
                            jsonObject = new org.json.JSONObject(result);
                            // getInt, getString and getJSONObject throw when a key is missing, so
                            // a reply without msg or data is only logged, even when code is 1.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            org.json.JSONObject responseData = jsonObject.getJSONObject("data");
                            if (code == 1) {
                                iscollect = responseData.getInt("iscollect");
                                // Only code 1 updates the preview dialog; other codes leave it
                                // unchanged and show nothing.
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
     * Returns true when str parses as a JSON object or, failing that, as a JSON array. For
     * example, "[1,2]" fails the object parse and passes the array parse. Text that raises a parse
     * error both ways gives false.
     */
    private boolean isValidJSON(String str) {
        try {
            JSONObject.parseObject(str);
        } catch (JSONException ex) {
            try {
                JSONObject.parseArray(str);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when v is null reuses the earlier tree when the view is created again.
        // The root is inflated without a parent.
        if(v==null){
            v=inflater.inflate(R.layout.fragment_onmonday_layout,null);
        }
        return v;
    }

    @Override
    public void free() {

    }

    @Override
    protected void findViews() {
        // Creates the preview dialog and routes its actions to this fragment. Then it binds the
        // list and the swipe layout from v and starts the first page-1 request.
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);
        int widthPixels = 0;
        int heightPixels = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
        } else {
            widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
            heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Log.e("fan", MyCaricatureFragment.viewtype+"...");
        caricature_list= (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);

        // index and currentPage are set before the request, so its result builds the adapter and
        // later load-mores count up from page 1.
        index=1;
        currentPage=1;
        requestget("1","8");


    }

    private void showDialog() {
        initShareDialog();
    }

    /**
     * Bottom dialog showing the comic introduction
     */
    private void initShareDialog() {
        // The dialog can be closed with back or by touching outside it, and it enters from the
        // bottom with the share animation.
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        view = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);
        ((ScrollView) view.findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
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
                // Dismissing only hides the dialog; its views stay assigned to the fields for
                // later detail results.
                mCurrencyDialog.dismiss();
            }
        });
        // Opens the details screen for bean's comic. bean has to be set by then, either by a
        // detail result or by a list entry.
        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        window.setContentView(view);
        // Full width and 90% of the display height. For example, a 1920-pixel-tall display gives
        // (int)(1920 * 0.9) = 1728 pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (display.getHeight() * 0.9));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Registers this fragment for both swipe gestures; without this, onRefresh and onLoadMore
        // are never called.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);



    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> listUser= LoginDao.queryUser();
            for(int i=0;i<listUser.size();i++){
                UID=listUser.get(i).getUid();
                token=listUser.get(i).getRemember_token();
            }
        }else{
            UID= Long.valueOf(0);
        }
    }

    /**
     * 数据获取
     */
    private void requestget(String string,String limits){
        // Marks the pending response as a list page before the inherited request runs, so
        // initDataOnSuccess parses it as a DayModel. string is the page number and limits is the
        // page size.
        types=1;
        requestdayget(string,limits);
    }

    @Override
    public void onImageClicked(View view, DayBeanList bean) {
        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        intent.putExtra("uid", String.valueOf(UID));
        intent.putExtra("comicId", bean.getContent_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);

    }

    @Override
    public void onLookAllBookClicked(View view, DayBeanList bean) {
        Intent intent =new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", bean.getContent_id());
        startActivity(intent);
    }

    @Override
    public void onUpdateChapterClicked(View view, DayBeanList bean) {
        info =new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(bean.getContent_id());
        info.setTitle(bean.getTitle());
        info.setIslong(bean.getForm());

        // Replaces the shared bean, so a later collect or details action refers to this entry.
        this.bean=new DayCommicBean();
        this.bean.setComic_id(Integer.valueOf(bean.getContent_id()));
        this.bean.setNext_comic(bean.getRecent_chapter_id());
        readCartoon();
    }


    @Override
    public void onStorageCartoon(View view) {
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() <= 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        showOprationDialogFragment("");
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UID));
        params.put("kind", "comic");
        params.put("kind_id",String.valueOf(bean.getComic_id()));
        params.put("type", bean.getIs_collected() == 0 ? "1" : "0");
        params.put("remember_token", token);
        // The request is posted as form data. Each callback returns early when the fragment has no
        // activity; otherwise it continues on the UI thread and first closes the operation dialog.
        OkhttpHelper.getInstance().requestPostFormData("https://pay.comicapp.example/api/user/collect", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String response) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        try {
                            Gson gson = new Gson();
                            BaseModel<CartoonStorageModel> model = gson.fromJson(response, new TypeToken<BaseModel<CartoonStorageModel>>() {}.getType());
                            // A null model, a code other than 1 or an unparseable body each end
                            // with a toast. The message depends on the current collected flag, and
                            // the flag itself is left unchanged.
                            if (model == null) {
                                if (bean != null && bean.getIs_collected()==1) {
                                    Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                } else if (bean != null && bean.getIs_collected()==0) {
                                    Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            if (model.getCode() != 1) {
                                if (bean != null && bean.getIs_collected()==1) {
                                    Toast.makeText(getContext(), "取消收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                } else if (bean != null && bean.getIs_collected()==0) {
                                    Toast.makeText(getContext(), "收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            CartoonStorageModel storageModel = model.getData();
                            // The preview dialog and the bean's collected flag are both updated.
                            previewDialog.updateStorage(storageModel.getIscollect());
                            // bean keeps the server's new flag, so the next toggle sends the
                            // opposite type.
                            bean.setIs_collected(storageModel.getIscollect());
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void failed(Call call, final IOException e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        // A transport failure shows the exception message and leaves the collected
                        // flag unchanged.
                        Toast.makeText(getContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onReadCartoon(View view) {
        readCartoon();
    }

    /**
     * Opens the reader at bean's next chapter. A null bean or a next chapter of 0 only shows a
     * toast. When the chapter list is already cached for the comic id, the reader opens at once.
     * Otherwise the list is fetched and cached first, so the reader is started only after a cached
     * row exists for that comic.
     */
    private void readCartoon() {
        if (bean == null || bean.getNext_comic() == 0) {
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
        } else {

            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                // Arguments are the comic id, the next chapter id as text, the constant 1 and
                // info's status. info has to have been set together with bean.
                AppBeanUtils.startCartoonBrowseActivityWithCache(this.getActivity(), info,
                        String.valueOf(bean.getComic_id()),
                        String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            } else {

                // Without a stored login the chapter-list request carries uid "null" and a null
                // token.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }

                // Same chapter-list request as in the detail branch, this time followed by opening
                // the reader.
                RequestParams params = new RequestParams("https://codetest.comicapp.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reader opens only after a valid JSON body; an error shows a
                        // network error message and a cancel only prints a console line.
                        if (isValidJSON(result)) {
                            // parse the result 解析result
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                // Same cache write as in the detail branch: update the first row
                                // for this comic, or insert one.
                                ChapterIfDao iDao = new ChapterIfDao();
                                iDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                iDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                iDao.setKeyword(result);
                                ChapterIfdao.updateSearch(iDao);
                            } else {
                                ChapterIfDao iDao = new ChapterIfDao();
                                iDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                iDao.setKeyword(result);
                                ChapterIfdao.insertSearch(iDao);
                            }

                            // The reader opens after the cache row is written, and the preview
                            // dialog is then closed.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(OnMondayFragment.this.getActivity(), info,
                                    String.valueOf(bean.getComic_id()),
                                    String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("onError()");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        System.out.println("onCancelled()");
                    }

                    @Override
                    public void onFinished() {
                    }
                });


            }

        }
    }

    /**
     * 更新收藏接口
     */
    private void requestcollect(String uid,String type,String kind_id,String kind_name,String token){

    }
}
