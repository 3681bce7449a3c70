/*
 * Shows a paged, pull-to-refresh list of recommended comics and a preview dialog from which a
 * comic can be collected or opened in the reader. The overridden initDataOnSuccess,
 * initDataOnFailure and initNetWorkFailure receive request results. The types field picks which
 * parsing branch a success goes to, and index decides whether a list page replaces or extends the
 * list. Login state lives in UID and token: onResume reloads them from LoginDao, and they are
 * cleared just before chapter-list requests when no user is stored. Chapter lists are cached as
 * raw JSON through ChapterIfdao, keyed by comic id, and readCartoon opens the reader straight from
 * that cache when an entry exists.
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
 * Listens to its own swipe layout, preview dialog and list adapter, so every user action ends up
 * in this class's shared fields.
 */
public class SixDayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PreviewDialog.CartoonPreviewConductListener,
        MyCaricatureAdapter.OnItemClickedListener {
    /**
     * User id as sent to the server: the last stored user's uid after onResume, 0 when onResume
     * finds no user, or null when a chapter-list request finds no user. String.valueOf then sends
     * "0" or "null".
     */
    private Long UID;

    @Override
    public void onLoadMore() {
        // Load-more advances currentPage before the request. initDataOnFailure moves it back if the
        // page fails, so the next load-more asks for the same page again.
        index = 2;
        currentPage += 1;
        // The second argument is the page size, the same "13" used by refresh and by the first
        // load.
        requestget(String.valueOf(currentPage), "13");
    }

    @Override
    public void onRefresh() {
        // index 1 tells initDataOnSuccess to rebuild the adapter from the returned page instead of
        // appending to it.
        index = 1;
        currentPage = 1;
        requestget(String.valueOf("1"), "13");
    }

    @Override
    protected void initDataOnFailure() {
        // Only a failed list load-more (types 1, index 2) undoes the page advance; a refresh is
        // already back at page 1.
        if (types == 1 && index == 2) {
            currentPage--;
        }
        // getActivity is null once the fragment is detached; then nothing is posted and the
        // indicators are left as they are.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both indicators are reset on every failure, so neither spinner keeps running
                    // whichever gesture started the request.
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);

                }
            });
        }
    }

    @Override
    protected void initNetWorkFailure() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);

                    // Unlike a data failure, a network failure also tells the user with a toast.
                    MyToastUtils.showMessage(getActivity(), "网络错误");
                }
            });
        }
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // A null result or a detached fragment drops the response entirely, including the
        // indicator reset.
        if (result != null && getActivity() != null) {
            // requestget sets types to 1 just before each list request, so list pages take this
            // branch. 2 fills the preview dialog, and any other value is read as a collect-status
            // reply.
            if (types == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Indicators are cleared before parsing, so they stop even when the page
                        // is rejected or parsing throws.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);

                        try {
                            DayModel model = JSONObject.parseObject(result, DayModel.class);
                            // A page with a code other than 1, or with an empty comic_recommend,
                            // is ignored, so an empty last page leaves the list unchanged.
                            if (model.getCode() == 1 && model.getData().getComic_recommend() != null && model.getData().getComic_recommend().size() != 0) {
                                // The setup also runs when adapter is null, so a load-more reply
                                // that arrives before any first page still creates the list.
                                if (index == 1 || adapter == null) {
                                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                    caricature_list.setLayoutManager(manager);
                                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                                }
                                if (index == 1 || adapter == null) {

                                    // InforList points at the same list object handed to the new
                                    // adapter; the append branch below adds to it.
                                    InforList = model.getData().getComic_recommend();
                                    adapter = new MyCaricatureAdapter(getActivity(), model.getData().getComic_recommend());
                                    adapter.setOnItemClickedListener(SixDayFragment.this);

                                    caricature_list.setAdapter(adapter);
                                } else if (index == 2) {
                                    // Example: if page 1 and page 2 each return 13 items,
                                    // InforList holds 26 after this line and the adapter is told
                                    // to redraw everything.
                                    InforList.addAll(model.getData().getComic_recommend());
                                    adapter.notifyDataSetChanged();

                                }


                            }
                        } catch (JSONException e) {
                            // Only fastjson's JSONException is caught here; the indicators were
                            // already reset above.
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            } else if (types == 2) {
                // This branch writes into views bound by initShareDialog, so that method must have
                // run before such a response arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DayCommicModel model = JSONObject.parseObject(result, DayCommicModel.class);

                            if (model.getCode() == 1 && model.getData() != null) {
                                // bean becomes the comic that the details button, readCartoon and
                                // onStorageCartoon all act on.
                                bean = model.getData();
                                title.setText(bean.getTitle());
                                // The four leading spaces indent the first line of the
                                // description.
                                man_title.setText("    " + bean.getDescription());
                                List<DayCommicImageList> list = model.getData().getChapter_images();
                                zoomListView.setVisibility(View.VISIBLE);
                                adapters = new DayImageAdapter(getActivity(), list, screenWidth);
                                zoomListView.setAdapter(adapters);
                                // info is the BookInfo that readCartoon later hands to the reader;
                                // form is stored through setIslong unchanged.
                                info = new BookInfo();
                                info.setType(BookInfo.TYPE_CARTOON);
                                info.setId(String.valueOf(bean.getComic_id()));
                                info.setTitle(bean.getTitle());
                                info.setIslong(bean.getForm());

                                // Only 0 counts as not collected; any other value shows the
                                // collected label and icon.
                                if (bean.getIs_collected() == 0) {
                                    text_choose.setText("未收藏");
                                    image_choose.setImageResource(R.drawable.shoucang_no);
                                } else {
                                    text_choose.setText("已收藏");
                                    image_choose.setImageResource(R.drawable.shoucang_ok);
                                }
                                // With no stored user, uid and token are cleared so the chapter
                                // list is requested as a guest; the uid parameter then carries the
                                // text "null".
                                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                    UID = null;
                                    token = null;
                                }


                                RequestParams params = new RequestParams("https://test.comics.example/index.php/api/getchapterlist");

                                // page and order are sent empty; only comic_id selects what is
                                // returned.
                                params.addQueryStringParameter("page", "");
                                params.addQueryStringParameter("order", "");
                                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                params.addQueryStringParameter("uid", String.valueOf(UID));
                                params.addQueryStringParameter("remember_token", token);

                                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {

                                        // Only a body that fastjson reads as an object or an array
                                        // is cached. Errors, cancellation and invalid bodies leave
                                        // the cache as it was.
                                        if (isValidJSON(result)) {

                                            Log.e("aaaa",result);

                                            // There is one cache row per comic: an existing row is
                                            // overwritten by reusing its id, otherwise a new row
                                            // is inserted.
                                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                                ChapterIfDao baseModel = new ChapterIfDao();
                                                baseModel.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                                // The comic id is stored through setUserId and the
                                                // raw response through setKeyword; readCartoon looks
                                                // the row up by that same id.
                                                baseModel.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                baseModel.setKeyword(result);
                                                ChapterIfdao.updateSearch(baseModel);
                                            } else {
                                                ChapterIfDao baseModel = new ChapterIfDao();
                                                baseModel.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                baseModel.setKeyword(result);
                                                ChapterIfdao.insertSearch(baseModel);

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
                        } catch (JSONException e) {
                            Log.e("catch", e.getMessage());
                        }
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The operation dialog is closed first, so it goes away even when parsing
                        // fails.
                        cancelOprationDialogFragment();
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // msg is read but not used; getString throws if the key is missing,
                            // and the catch below absorbs that.
                            jsonObject.getString("msg");
                            org.json.JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                            if (code == 1) {
                                // iscollect from data drives the dialog's collect state directly.
                                iscollect = jsonObject1.getInt("iscollect");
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
     * Returns true when fastjson accepts the text as an object or, failing that, as an array. Only
     * JSONException counts as invalid; any other exception reaches the caller.
     */
    private boolean isValidJSON(final String json) {
        boolean valid = false;
        try {
            JSONObject.parseObject(json);
            valid = true;
        } catch (JSONException e) {
            try {
                JSONObject.parseArray(json);
                valid = true;
            } catch (JSONException ex) {
                valid = false;
            }
        }

        return valid;
    }

    private PreviewDialog previewDialog;
    private CartoonPreviewWindow cartoonPreviewWindow;
    private TextView text_choose;
    private ImageView image_choose;
    private TextView man_title;
    private LinearLayout yuedu_linear;
    private RelativeLayout back;
    private LinearLayout linear_choose;
    private LinearLayout layout_action;
    private Dialog mCurrencyDialog;
    /**
     * Collect state taken from the most recent collect-status reply.
     */
    private int iscollect;
    /**
     * Comic currently previewed or about to be read. It is null until a preview reply or a
     * chapter-update click sets it, and readCartoon checks for that.
     */
    private DayCommicBean bean;
    private BookInfo info;
    /**
     * Root view cached by createContent, so the fragment keeps reusing one inflated layout.
     */
    View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private DayImageAdapter adapters;
    private AlwaysMarqueeTextView title;
    private MyListView zoomListView;


    @Override
    protected View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Inflates only on the first call. Later calls return the same view and its children, so
        // the fields bound in findViews stay valid.
        if (v == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the container at this point.
            v = layoutInflater.inflate(R.layout.fragment_onmonday_layout, null);

        }
        return v;
    }

    /**
     * 列表布局
     **/
    private RecyclerView caricature_list;
    /**
     * 下拉上啦加载控件
     **/
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created by the first successful list page and reused for appends; null until then.
     */
    MyCaricatureAdapter adapter;
    int page = 1;
    /**
     * 0 before any request, 1 to replace the list, 2 to append to it; set before each list
     * request.
     */
    private int index = 0;

    @Override
    protected void findViews() {


        //配置底层商对话框布局
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        // This fragment receives the dialog's collect and read actions.
        previewDialog.setCartoonPreviewConductListener(this);
        int screenWidths;

        int screenHeights;
        if (Build.VERSION.SDK_INT >= 19) {//4.4
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidths = metrics.widthPixels;
            screenHeights = metrics.heightPixels;
        } else {
            screenWidths = getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeights = getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Log.e("fan", MyCaricatureFragment.viewtype+"...");
        // Views are looked up in v, so createContent must have inflated it before this runs.
        caricature_list = (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        // The first page is requested right away, with the same state that a refresh sets.
        index = 1;
        currentPage = 1;
        requestget("1", "13");
    }

    private List<CurrencyListBean> beanlist = new ArrayList<>();
    /**
     * Rebuilds the bottom dialog and rebinds its views on every call, then shows the preview
     * dialog.
     */
    private void showDialog() {
        //初始化View
        //配置Dialog和View
        initShareDialog();
        //显示弹窗
        previewDialog.show(null);
    }

    View view;

    private void initShareDialog() {

        // Bottom-anchored dialog that closes on back and on a touch outside it.
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
         mCurrencyDialog.setCanceledOnTouchOutside(true);
         mCurrencyDialog.setCancelable(true);
         Window window = mCurrencyDialog.getWindow();
         window.setGravity(Gravity.BOTTOM);
         window.setWindowAnimations(R.style.share_animation);
         view = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);

        ((ScrollView) view.findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
        // These are the views that the types 2 branch of initDataOnSuccess fills.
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
                                 }
         );
         // The comic id is read from bean at click time, so bean must be set by then.
         layout_action.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                   Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                                                   intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                                                  startActivity(intent);
                                              }
                                          }
         );

        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        window.setContentView(view);
        // Full width and 90 percent of the display height: on a 1920-pixel-tall display the window
        // is 1728 pixels high.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (d.getHeight()*0.9));
    }

    /**
     * Registers this fragment for both swipe gestures, which then call onRefresh and onLoadMore.
     */
    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
    }


    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    private String token;

    /**
     * Picks the branch the next initDataOnSuccess call takes; in this class only requestget sets
     * it, always to 1.
     */
    private int types;

    @Override
    public void onResume() {
        super.onResume();

        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {

            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> baseModel = LoginDao.queryUser();
            // The loop keeps overwriting, so UID and token end up with the last stored user's
            // values; with two rows, the second row wins.
            for (int i = 0; i < baseModel.size(); i++) {
                UID = baseModel.get(i).getUid();
                token = baseModel.get(i).getRemember_token();
            }

        } else {

            // Without a user, UID becomes 0 rather than null, and token keeps whatever value it
            // already had.
            UID = 0L;

        }
    }

    /**
     * Page number of the last list request. Refresh and the first load reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int currentPage = 1;

    private void requestget(String pageNo, String pageSize) {

        // types must be set before the request is sent, so that its response is parsed as a list
        // page.
        types = 1;
        requestdayget(pageNo, pageSize);


    }

    @Override
    public void onImageClicked(View view, DayBeanList bean) {

        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        // UID is sent as text, so it arrives as "0" or "null" when nobody is logged in.
        intent.putExtra("uid", String.valueOf(UID));

        intent.putExtra("comicId", bean.getContent_id());
        startActivity(intent);
        // The reader slides up from the bottom, and 0 gives the current screen no exit animation.
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
    }

    /**
     * Items shown in the list across all loaded pages; replaced on a first page and extended on
     * load-more.
     */
    private List<DayBeanList> InforList = new ArrayList<>();

    @Override
    public void onLookAllBookClicked(View view, DayBeanList bean) {
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", bean.getContent_id());
        startActivity(intent);
    }

    @Override
    public void onUpdateChapterClicked(View view, DayBeanList bean) {
        //开启阅读
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(bean.getContent_id());
        info.setTitle(bean.getTitle());
        info.setIslong(bean.getForm());

        // A minimal bean that carries only the comic id and the recent chapter as next_comic is
        // enough for readCartoon; it replaces any bean from the preview.
        this.bean = new DayCommicBean();
        // Integer.valueOf throws NumberFormatException if content_id is not a decimal integer.
        this.bean.setComic_id(Integer.valueOf(bean.getContent_id()));
        this.bean.setNext_comic(bean.getRecent_chapter_id());
        readCartoon();

    }

    @Override
    public void onStorageCartoon(View view) {
        //收藏操作
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {


            // Login is decided by the stored users, not by UID.
            showOprationDialogFragment("");

            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(UID));
            params.put("kind", "comic");
            params.put("kind_id", String.valueOf(bean.getComic_id()));
            // The request flips the current state: is_collected 0 sends type "1" to collect, and
            // any other value sends "0" to remove.
            params.put("type", bean.getIs_collected()== 0 ? "1" : "0");
            params.put("remember_token", token);

            OkhttpHelper.getInstance().requestPostFormData("https://pay.comics.example/api/user/collect", params, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String json) {
                    // The result is moved to the UI thread before the dialog and toasts are
                    // touched.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                BaseModel<CartoonStorageModel> baseModel = new Gson().fromJson(json, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());

                                // A null parse result counts as failure, and the message names the
                                // change that was attempted.
                                if (baseModel == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    if (baseModel.getCode() == 1) {
                                        // bean takes the server's value, so the next tap sends the
                                        // opposite type.
                                        bean.setIs_collected(baseModel.getData().getIscollect());
                                        previewDialog.updateStorage(baseModel.getData().getIscollect());
                                        //  收藏/取消收藏成功，返回的数据中有一个iscollect字段是收藏状态 直接使用这个字段更改收藏状态 不用自己在判断状态更改
                                    } else {
                                        if (bean != null && bean.getIs_collected() == 1) {
                                            Toast.makeText(getContext(), "取消收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else if (bean != null && bean.getIs_collected() == 0) {
                                            Toast.makeText(getContext(), "收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException ex) {
                                Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                // Transport failures close the operation dialog and show the exception message;
                // the collect state stays unchanged.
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
            // Without a stored user, the login screen opens and no request is sent.
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);}
    }

    @Override
    public void onReadCartoon(View view) {
        readCartoon();
    }

    /**
     * Opens the reader at bean's next_comic. It uses the cached chapter list when the comic has
     * one, otherwise it fetches and caches the list first. info must describe the same comic as
     * bean.
     */
    private void readCartoon() {
        // A next_comic of 0 means there is no chapter to open, which leads to the no-next-chapter
        // toast below.
        if (bean != null && bean.getNext_comic() != 0) {

            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() > 0) {

                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()),
                        1, info.getStatus());//开启阅读界面
                previewDialog.dismiss();
            } else {

                // Same guest fallback as in the preview branch: uid is sent as "null" and no token
                // is sent.
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }


                RequestParams params = new RequestParams("https://test.comics.example/index.php/api/getchapterlist");

                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);

                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        // The reader opens only after a valid body has been cached, so the next
                        // call takes the cached branch; an invalid body changes nothing the user
                        // can see.
                        if (isValidJSON(result)) {
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                ChapterIfDao baseModel = new ChapterIfDao();
                                baseModel.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                baseModel.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                baseModel.setKeyword(result);
                                ChapterIfdao.updateSearch(baseModel);
                            } else {
                                ChapterIfDao baseModel = new ChapterIfDao();
                                baseModel.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                baseModel.setKeyword(result);
                                ChapterIfdao.insertSearch(baseModel);

                            }
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()),
                                    1, info.getStatus());//开启阅读界面
                            previewDialog.dismiss();

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are printed and shown. The preview dialog stays open.
                        System.out.println("onError()");
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Cancellation is only printed: no toast is shown and the preview dialog stays
                    // open.
                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        System.out.println("onCancelled()");
                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }

        } else {
            // Reached when bean is null or has no next chapter.
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestcollect(String uid, String kind, String kindId, String type, String rememberToken) {


    }


}
