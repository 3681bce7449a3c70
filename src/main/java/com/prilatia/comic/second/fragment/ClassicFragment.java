/*
 * Shows a paged, pull-to-refresh list of recommended comics and a preview dialog for a chosen
 * comic, from which the user can collect the comic or start reading it. Every request result
 * arrives through the shared initDataOnSuccess, so the `types` field must be set before each
 * request: 1 for a list page, 2 for a comic's detail, and any other value for a collect-state
 * reply. `index` and `currentPage` decide whether a list page replaces or extends the list, and a
 * failed load-more steps the page back. Before the reader opens, a comic's chapter list is fetched
 * and cached in the local ChapterIfdao store, keyed by comic id. UID and token are reloaded from
 * LoginDao in onResume. The detail request sends UID, and the chapter-list and collect requests
 * send UID and token.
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
 * Acts as the pull-to-refresh and load-more listener for the list, as the listener for the preview
 * dialog's collect and read buttons, and as the item-click listener for the list adapter, so all
 * user actions come back into this one fragment.
 */
public class ClassicFragment extends StepFragment
        implements
            OnLoadMoreListener,
            OnRefreshListener,
            PreviewDialog.CartoonPreviewConductListener,
            MyCaricatureAdapter.OnItemClickedListener {

    /**
     * Bottom dialog that initShareDialog builds again on each preview. Its inflated view supplies
     * the title, description, image list and collect views that the type-2 response fills in.
     */
    private Dialog mCurrencyDialog;
    private RecyclerView caricature_list;
    private List<CurrencyListBean> beanlist = new ArrayList<>();
    private SwipeToLoadLayout swipeToLoadLayout;
    MyCaricatureAdapter adapter;
    /**
     * Set in onResume from the stored login, or 0 when there is none. The detail and chapter-list
     * paths set it to null when no user is stored, just before they build their requests.
     */
    private Long UID;
    private String token;
    /**
     * Tells initDataOnSuccess how to parse the next result, because the shared callback does not
     * say which request produced it. requestget sets it to 1 and onImageClicked sets it to 2. It
     * starts at 0, which reaches the collect-state branch.
     */
    private int types;
    /**
     * The comic the preview and reader act on. A type-2 response fills it completely.
     * onUpdateChapterClicked builds one that holds only the comic id and the next chapter id.
     */
    private DayCommicBean bean;
    private String chapterTitle;
    private PreviewDialog previewDialog;

    private CartoonPreviewWindow cartoonPreviewWindow;

    /**
     * Sets index 2 so the response is appended, and advances the page before the request. If the
     * request fails, initDataOnFailure moves the page back.
     */
    @Override
    public void onLoadMore() {
        index = 2;
        currentPage++;
        String page1 = String.valueOf(currentPage);
        requestget(page1, "15");
    }

    /**
     * Sets index 1 and returns to page 1, so the response rebuilds the adapter and drops the
     * earlier pages.
     */
    @Override
    public void onRefresh() {
        index = 1;
        currentPage = 1;
        String page = String.valueOf(currentPage);
        requestget(page, "15");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View contentView;
    /**
     * Inflates the layout only once and returns the same view on later calls. findViews looks its
     * children up through contentView, so this must run first.
     */
    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_onmonday_layout, null);
        }
        return contentView;
    }

    /**
     * Creates the preview dialog and registers this fragment as its listener before any request
     * can return. The dialog therefore exists when a detail or collect response calls updateData
     * or updateStorage on it.
     */
    @Override
    protected void findViews() {
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);
        //获取屏幕的宽和高
        int daywidth;
        int dayscreenHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            daywidth = dm.widthPixels;// 宽
            dayscreenHeight = dm.heightPixels;//高
        } else {
            daywidth = getContext().getResources().getDisplayMetrics().widthPixels;
            dayscreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Log.e("fan", MyCaricatureFragment.viewtype + "...");

        caricature_list = contentView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        // Starts at page 1 in replace mode, so the first response goes through the branch that
        // builds a new adapter.
        index = 1;
        currentPage = 1;
        requestget("1", "15");
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    int page = 1;

    /**
     * Every list request goes through here, so `types` is 1 when requestdayget's result comes
     * back.
     */
    private void requestget(String page, String pageSize) {
        types = 1;
        requestdayget(page, pageSize);
    }


    /**
     * Both spinners are stopped first, whatever the branch. A null result, or a fragment no longer
     * attached to an activity, is ignored after that. Each branch does its parsing and view work
     * inside runOnUiThread.
     */
    @Override
    protected void initDataOnSuccess(final String result) {
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
        if (result != null && getActivity() != null) {
            if (types == 1) {
                //动漫日更新获得
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DayModel model = JSONObject.parseObject(result, DayModel.class);
                            // Only code 1 with a non-empty comic_recommend list changes the list.
                            // An empty load-more page leaves the list as it was, and currentPage
                            // stays incremented.
                            if (model.getCode() == 1) {
                                if (model.getData().getComic_recommend() != null && model.getData().getComic_recommend().size() != 0) {
                                    // `index` picks the list mode: 1 replaces the list and builds
                                    // a new adapter (refresh or first load), 2 appends to the
                                    // current list (load more). While there is no adapter yet,
                                    // any page builds one.
                                    if (index == 1 || adapter == null) {
                                        LinearLayoutManager linearLayout2 = new LinearLayoutManager(getActivity());
                                        caricature_list.setLayoutManager(linearLayout2);
                                        linearLayout2.setOrientation(LinearLayoutManager.VERTICAL);
                                        // The field holds the list handed to the new adapter.
                                        // Load-more pages are appended to this field and then the
                                        // adapter is notified.
                                        InforList = model.getData().getComic_recommend();
                                        adapter = new MyCaricatureAdapter(getActivity(), model.getData().getComic_recommend());
                                        adapter.setOnItemClickedListener(ClassicFragment.this);
                                        caricature_list.setAdapter(adapter);
                                    } else if (index == 2) {
                                        InforList.addAll(model.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            } else if (types == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Detail response for the comic tapped in onImageClicked. showDialog
                            // runs right after that request is sent, so the dialog views written
                            // below already exist when this runs.
                            DayCommicModel model = JSONObject.parseObject(result, DayCommicModel.class);
                            if (model.getCode() == 1) {
                                if (model.getData() != null) {
                                    bean = model.getData();
                                    title.setText(bean.getTitle());
                                    man_title.setText("    " + bean.getDescription());
                                    // This local list shadows the InforList field. It holds the
                                    // chapter's images, which DayImageAdapter shows using
                                    // screenWidth.
                                    final List<DayCommicImageList> InforList = model.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);
                                    adapters = new DayImageAdapter(getActivity(), InforList, screenWidth);
                                    zoomListView.setAdapter(adapters);

                                    // Book info kept for readCartoon, which passes it and its
                                    // status to the reader.
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());

                                    // is_collected 0 shows the not-collected text and icon. Any
                                    // other value shows the collected state.
                                    if (bean.getIs_collected() == 0) {
                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);
                                    } else {
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }

                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                        UID = null;
                                        token = null;
                                    }

                                    previewDialog.updateData(bean);

                                    // Prefetches the comic's chapter list so that a later
                                    // readCartoon finds it cached and opens the reader without
                                    // another request. Errors, cancels and non-JSON bodies are
                                    // ignored, and in that case nothing is stored.
                                    RequestParams params = new RequestParams("https://api-test.example/index.php/api/getchapterlist");
                                    params.addQueryStringParameter("page", "");
                                    params.addQueryStringParameter("order", "");
                                    params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    params.addQueryStringParameter("uid", String.valueOf(UID));
                                    params.addQueryStringParameter("remember_token", token);

                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            if (isValidJSON(s)) {

                                                Log.e("aaaa", s);
                                                // Upsert keyed by comic id. With no stored row, a
                                                // new row is inserted. Otherwise the first matching
                                                // row's id is reused, so the update replaces that
                                                // row's JSON rather than adding a duplicate.
                                                if (ChapterIfdao.queryidSearch((long) bean.getComic_id()) == null || ChapterIfdao.queryidSearch((long) bean.getComic_id()).size() == 0) {
                                                    ChapterIfDao dao = new ChapterIfDao();
                                                    dao.setUserId((long) bean.getComic_id());
                                                    dao.setKeyword(s);
                                                    ChapterIfdao.insertSearch(dao);
                                                } else {
                                                    ChapterIfDao dao = new ChapterIfDao();
                                                    dao.setId(ChapterIfdao.queryidSearch((long) bean.getComic_id()).get(0).getId());
                                                    dao.setUserId((long) bean.getComic_id());
                                                    dao.setKeyword(s);
                                                    ChapterIfdao.updateSearch(dao);
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(Throwable throwable, boolean b) {

                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException e) {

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
                // Collect-state reply. The operation dialog is closed first. org.json's getInt,
                // getString and getJSONObject throw when code, msg or data is missing, and the
                // catch below only prints that. The stored iscollect and the dialog are updated
                // only when code is 1.
                cancelOprationDialogFragment();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            org.json.JSONObject data = jsonObject.getJSONObject("data");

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
     * Returns true when fastjson can parse the text as an object. If that fails, it tries to parse
     * the text as an array and returns true when that succeeds. If both fail, the result is false.
     * The chapter-list callbacks use this to decide whether a body gets cached.
     */
    private boolean isValidJSON(final String json) {
        boolean valid = false;
        try {
            JSONObject.parseObject(json);
            valid = true;
        } catch (com.alibaba.fastjson.JSONException ex) {
            try {
                JSONObject.parseArray(json);
                valid = true;
            } catch (com.alibaba.fastjson.JSONException ex1) {
            }
        }
        return valid;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Only a failed list load-more moves the page back. For example, a failure on page 3 returns
     * currentPage to 2, so the next pull asks for page 3 again. Refresh and detail failures only
     * stop the spinners.
     */
    @Override
    protected void initDataOnFailure() {
        if (types == 1 && index == 2) {
            currentPage--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Shows a network-error toast and stops the spinners. Unlike initDataOnFailure, it leaves
     * currentPage unchanged.
     */
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void initData() {

    }

    //预览
    private void showDialog() {
        // The dialog view and its view fields are rebuilt before the preview is shown, so the
        // pending type-2 response writes into this fresh set of views.
        initShareDialog();
        previewDialog.show(null);
    }

    private TextView text_choose;
    private ImageView image_choose;
    private AlwaysMarqueeTextView title;
    private TextView man_title;
    private MyListView zoomListView;
    private LinearLayout yuedu_linear, linear_choose;
    private LinearLayout layout_action;
    private RelativeLayout back;
    View dialogView;

    /**
     * Builds a bottom-anchored dialog that closes on back or on an outside touch. Its back button
     * dismisses it, and its action row opens the comic's detail page.
     */
    private void initShareDialog() {
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);  //添加动画

        dialogView = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);
        final ScrollView scrollView = dialogView.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);
        text_choose = dialogView.findViewById(R.id.text_choose);
        image_choose = dialogView.findViewById(R.id.image_choose);
        title = dialogView.findViewById(R.id.title);
        man_title = dialogView.findViewById(R.id.man_title);
        zoomListView = dialogView.findViewById(R.id.listview);
        yuedu_linear = dialogView.findViewById(R.id.yuedu_linear);
        linear_choose = dialogView.findViewById(R.id.linear_choose);
        layout_action = dialogView.findViewById(R.id.layout_action);
        back = dialogView.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrencyDialog.dismiss();
            }
        });

        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                // Uses the `bean` current at click time, which is the most recently loaded detail,
                // not necessarily the comic the dialog was opened for if the response has not
                // arrived yet.
                intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });

        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        window.setContentView(dialogView);//设置布局
        // Height is 90 percent of the display height, cut to an int. For example, a 1920 px
        // display gives 1728 px, at full width.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (d.getHeight() * 0.9)); // 高度设置为屏幕的0.9
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login made in another screen is picked up when the user comes
        // back. With several stored users, the loop keeps the last one's uid and token. With none,
        // UID becomes 0 and token keeps its previous value.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            UID = (long) 0;
        } else {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> userList = LoginDao.queryUser();
            for (int i = 0; i < userList.size(); i++) {
                UID = userList.get(i).getUid();
                token = userList.get(i).getRemember_token();
            }
        }
    }

    private void requestcollect(final String uid, final String type, final String comic_id, final String keep, final String remember_token) {

    }

    @Override
    public void onImageClicked(View view, DayBeanList dayBeanList) {
        // Must be set before requestcomicpost so that the result is parsed as a comic detail. The
        // dialog opens at once, and its content is filled in when that response arrives.
        types = 2;
        chapterTitle = dayBeanList.getRecent_chapter_title();
        requestcomicpost(String.valueOf(UID), dayBeanList.getContent_id());
        showDialog();
    }

    @Override
    public void onLookAllBookClicked(View view, DayBeanList dayBeanList) {
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", dayBeanList.getContent_id());
        startActivity(intent);
    }

    @Override
    public void onUpdateChapterClicked(View view, DayBeanList dayBeanList) {
        // Builds just enough info and bean to read one chapter: the comic id and the item's most
        // recent chapter id as the next chapter. Integer.valueOf throws NumberFormatException if
        // the content id is not a decimal integer.
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(dayBeanList.getContent_id());
        info.setTitle(dayBeanList.getTitle());
        info.setIslong(dayBeanList.getForm());

        bean = new DayCommicBean();
        bean.setComic_id(Integer.valueOf(dayBeanList.getContent_id()));
        bean.setNext_comic(dayBeanList.getRecent_chapter_id());

        readCartoon();
    }

    @Override
    public void free() {

    }

    @Override
    public void onStorageCartoon(View view) {
        // Without a stored user, this opens the login screen instead of sending anything.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            String msg = "";
            showOprationDialogFragment(msg);
            Map<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(UID));
            map.put("kind", "comic");
            map.put("kind_id", String.valueOf(bean.getComic_id()));
            //如果未收藏
            int is_collected = bean.getIs_collected() == 0 ? 1 : 0;
            map.put("type", String.valueOf(is_collected));
            map.put("remember_token", token);

            OkhttpHelper.getInstance().requestPostFormData("https://pay.example/api/user/collect", map, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String string) {
                    // The reply can arrive after the fragment has left its activity. In that case
                    // it is dropped, without closing the operation dialog.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                Gson gson = new Gson();
                                BaseModel<CartoonStorageModel> baseModel = gson.fromJson(string, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());

                                // When parsing yields null, or the code is not 1, the toast
                                // wording follows bean's current state: a failed removal if it was
                                // collected, a failed collect if it was not. On code 1 only the
                                // preview dialog's collect state is updated.
                                if (baseModel == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (baseModel.getCode() == 1) {
                                        previewDialog.updateStorage(baseModel.getData().getIscollect());
                                    } else {
                                        if (bean != null && bean.getIs_collected() == 1) {
                                            Toast.makeText(getContext(), "取消收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else if (bean != null && bean.getIs_collected() == 0) {
                                            Toast.makeText(getContext(), "收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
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
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onReadCartoon(View view) {
        readCartoon();
    }

    /**
     * Needs a bean whose next chapter id is non-zero, or else it shows a no-next-chapter toast.
     * When the chapter list for the comic is already cached, the reader opens at once. Otherwise
     * the list is fetched, cached and then the reader opens. Either way the preview dialog is
     * dismissed.
     */
    private void readCartoon() {
        if (bean != null && bean.getNext_comic() != 0) {
            if (ChapterIfdao.queryidSearch((long) bean.getComic_id()) == null || ChapterIfdao.queryidSearch((long) bean.getComic_id()).size() == 0) {
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }

                RequestParams params = new RequestParams("https://api-test.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reader opens only for a body that parses as JSON. Any other body is
                        // neither cached nor opened, and no message is shown.
                        if (isValidJSON(result)) {
                            if (ChapterIfdao.queryidSearch((long) bean.getComic_id()) == null || ChapterIfdao.queryidSearch((long) bean.getComic_id()).size() == 0) {
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setUserId((long) bean.getComic_id());
                                dao.setKeyword(result);
                                ChapterIfdao.insertSearch(dao);

                            } else {
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setId(ChapterIfdao.queryidSearch((long) bean.getComic_id()).get(0).getId());
                                dao.setUserId((long) bean.getComic_id());
                                dao.setKeyword(result);
                                ChapterIfdao.updateSearch(dao);

                            }
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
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
                    public void onCancelled(Callback.CancelledException cex) {
                        System.out.println("onCancelled()");
                    }
                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // A cached chapter list exists for this comic id, so the reader opens without a
                // network request.
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            }

        } else {
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
        }

    }

    private BookInfo info;
    /**
     * Page of the last list request. Load-more increments it and refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * List mode for the next list response: 1 replaces the list and 2 appends to it. The initial 0
     * is replaced in findViews before the first request.
     */
    private int index = 0;
    /**
     * Rows currently shown by the list adapter. Refresh and first load replace it, and load-more
     * appends to it.
     */
    private List<DayBeanList> InforList = new ArrayList<>();
    private DayImageAdapter adapters;
    /**
     * Collect flag from the last collect-state reply with code 1, passed to
     * previewDialog.updateStorage.
     */
    private int iscollect;

}
