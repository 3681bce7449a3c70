/*
 * Shows a paged, vertically scrolling list of recommended comics with pull-to-refresh and
 * load-more, and lets the user open a comic's details, jump into fast reading, continue its latest
 * chapter, or toggle it in their collection. List requests go through requestget, and every
 * response lands in initDataOnSuccess. That method picks how to parse the response from the types
 * field, and whether to replace or append from the index field. Reading a chapter needs a chapter
 * list cached by comic id: readCartoon opens the reader straight from that cache, or first
 * downloads and stores the list. The logged-in user's UID and token are loaded in onResume and
 * reused by the chapter-list and collection requests.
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own swipe listener for refresh and load-more, as the preview dialog's listener for
 * collect and read actions, and as the list adapter's item-click listener.
 */
public class TwoDayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {

    /**
     * RecyclerView with id swipe_target inside the SwipeToLoadLayout; it gets its layout manager
     * and adapter only when the first non-empty page arrives.
     */
    private RecyclerView caricature_list;
    View v;
    /**
     * Null until the first successful list response; initDataOnSuccess treats a null adapter as a
     * full rebuild, even during load-more.
     */
    MyCaricatureAdapter adapter;
    private DayImageAdapter adapters;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Long UID;//用户UID
    private String token;
    /**
     * Last collection flag read from a collection-status reply and pushed into the preview dialog.
     */
    private int iscollect;
    /**
     * Chooses how initDataOnSuccess parses a response: 1 for the recommendation list, 2 for a
     * single comic's detail, and any other value for a collection-status reply. requestget sets it
     * to 1 before each list request.
     */
    private int types;
    View view;
    private RelativeLayout back;
    private TextView text_choose;
    private ImageView image_choose;
    private AlwaysMarqueeTextView title;
    private TextView man_title;
    private MyListView zoomListView;
    private LinearLayout yuedu_linear, linear_choose, layout_action;
    /**
     * Bottom sheet built by initShareDialog; the views from back through layout_action are looked
     * up from its content and stay null until that method runs.
     */
    private Dialog mCurrencyDialog;
    private PreviewDialog previewDialog;
    private CartoonPreviewWindow cartoonPreviewWindow;

    private List<CurrencyListBean> beanlist = new ArrayList<CurrencyListBean>();
    int page = 1;
    /**
     * 1 means the next list response replaces the list (first load or refresh); 2 means it is
     * appended (load more).
     */
    private int index = 0;
    /**
     * Holds the same list object that was given to the adapter's constructor, so appending here
     * before notifyDataSetChanged relies on the adapter keeping that list.
     */
    private List<DayBeanList> InforList = new ArrayList<DayBeanList>();
    /**
     * Comic that the dialogs, the collection toggle and readCartoon act on; it is set from a
     * detail response or built minimally by onUpdateChapterClicked.
     */
    private DayCommicBean bean;
    /**
     * Book description handed to the reader activity by readCartoon; it is rebuilt together with
     * bean.
     */
    private BookInfo info;
    /**
     * Page number of the last list request, starting at 1; load-more increments it before
     * requesting, and a failed load-more decrements it back.
     */
    private int currentPage = 1;
    private String chapterTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once per fragment instance, so a recreated view hierarchy reuses the same
        // root and the views found from it.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_onmonday_layout, null);
        }
        return v;
    }

    @Override
    protected void findViews() {
        // Created here so the preview dialog exists before any collection or read callback calls
        // updateStorage or dismiss on it.
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
        } else {
            int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Log.e("fan", MyCaricatureFragment.viewtype + "...");

        caricature_list = (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        // First load: index 1 and page 1 make the response replace the list, and "9" is the page
        // size sent with every list request.
        index = 1;
        currentPage = 1;
        requestget("1", "9");
    }

    private void showDialog() {
        initShareDialog();
    }

    private void initShareDialog() {
        // Each call builds a new dialog and looks up its views again, so fields like title point
        // at the most recently built dialog.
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
                mCurrencyDialog.dismiss();
            }
        });
        layout_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads bean when tapped, not when the dialog was built, so it opens whichever
                // comic bean holds at that moment; bean must be set by then.
                Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                intent.putExtra("comicid", String.valueOf(bean.getComic_id()));
                startActivity(intent);
            }
        });
        //获取屏幕的高宽
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        window.setContentView(view);
        // Full width and 90% of the display height; on a 1920-pixel-tall display the sheet is
        // (int)(1920 * 0.9) = 1728 pixels high.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (display.getHeight() * 0.9));

    }

    @Override
    protected void setListener() {
        // Results of both gestures arrive asynchronously in initDataOnSuccess or in the failure
        // callbacks, which stop the spinners.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否已经登录
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            //查询用户信息
            Log.e("sss", LoginDao.queryUser().toString());
            // When several users are stored, the loop leaves UID and token from the last one in
            // the list.
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();

            }
        } else {
            // With no stored user, UID becomes 0 while token keeps whatever value it had.
            // readCartoon and the detail branch later clear both to null, and the collection
            // request only runs for a logged-in user.
            UID = 0l;
        }
    }

    private void requestget(String page, String pagesize) {
        // Set before the request so the shared success and failure callbacks know a list response
        // is coming.
        types = 1;
        requestdayget(page, pagesize);
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDataOnFailure() {
        // Only a failed load-more rolls the page back: if page 3 was requested and failed,
        // currentPage returns to 2 and the next load-more asks for 3 again. A failed refresh needs
        // no rollback because refresh always resets to page 1.
        if (types == 1 && index == 2) {
            currentPage--;
        }
        if (getActivity() != null) {
            // The spinners are views, so they are stopped on the UI thread; the getActivity()
            // check skips this once the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //取消加载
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
                    //取消加载
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setRefreshing(false);
                    // Unlike a data failure, a network failure also shows a toast.
                    MyToastUtils.showMessage(getActivity(), "网络错误");
                }
            });
        }
    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // A null result or a detached fragment drops the response entirely, leaving any spinner as
        // it is.
        if (result != null && getActivity() != null) {
            if (types == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //取消加载
                        swipeToLoadLayout.setLoadingMore(false);
                        // The spinners stop before parsing, so they also stop when the response is
                        // malformed or empty.
                        swipeToLoadLayout.setRefreshing(false);
                        try {
                            DayModel bean = JSONObject.parseObject(result, DayModel.class);
                            // Code 1 with a non-empty recommendation list is the only accepted
                            // case; an empty last page leaves the list unchanged.
                            if (bean.getCode() == 1 && bean.getData().getComic_recommend() != null && bean.getData().getComic_recommend().size() != 0) {
                                // A null adapter forces the rebuild even when index is 2, so a
                                // load-more that arrives before any first page still shows its
                                // items.
                                if (index == 1 || adapter == null) {
                                    LinearLayoutManager lm = new LinearLayoutManager(getActivity());
                                    caricature_list.setLayoutManager(lm);
                                    lm.setOrientation(LinearLayoutManager.VERTICAL);
                                    InforList = bean.getData().getComic_recommend();
                                    adapter = new MyCaricatureAdapter(getActivity(), bean.getData().getComic_recommend());
                                    adapter.setOnItemClickedListener(TwoDayFragment.this);
                                    caricature_list.setAdapter(adapter);
                                } else if (index == 2) {
                                    // After page 1 with 9 items, a page 2 with 9 items leaves
                                    // InforList at 18, and the adapter redraws all of them.
                                    InforList.addAll(bean.getData().getComic_recommend());
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the list keeps its previous contents.
                            Log.e("catch", e.getMessage());
                        }

                    }
                });
            } else if (types == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fills the introduce dialog, so initShareDialog must have run before
                            // a detail response arrives; otherwise title and the other dialog
                            // views are null.
                            DayCommicModel bean = JSONObject.parseObject(result, DayCommicModel.class);
                            if (bean.getCode() == 1 && bean.getData() != null) {
                                TwoDayFragment.this.bean = bean.getData();
                                title.setText(TwoDayFragment.this.bean.getTitle());
                                // The leading spaces indent the first line of the description.
                                man_title.setText("    " + TwoDayFragment.this.bean.getDescription());


                                List<DayCommicImageList> beanlist = bean.getData().getChapter_images();
                                zoomListView.setVisibility(View.VISIBLE);
                                // The chapter images carried in the detail response are listed in
                                // the dialog, which makes the list visible first.
                                adapters = new DayImageAdapter(getActivity(), beanlist, screenWidth);
                                zoomListView.setAdapter(adapters);
                                // info is what readCartoon later hands to the reader, so it is
                                // rebuilt from the same detail as bean.
                                info = new BookInfo();

                                info.setType(BookInfo.TYPE_CARTOON);
                                info.setId(String.valueOf(TwoDayFragment.this.bean.getComic_id()));
                                info.setTitle(TwoDayFragment.this.bean.getTitle());
                                info.setIslong(TwoDayFragment.this.bean.getForm());
                                // Any value other than 0 shows the collected state.
                                if (TwoDayFragment.this.bean.getIs_collected() == 0) {
                                    text_choose.setText("未收藏");
                                    image_choose.setImageResource(R.drawable.shoucang_no);
                                } else {
                                    text_choose.setText("已收藏");
                                    image_choose.setImageResource(R.drawable.shoucang_ok);
                                }

                                //接口缓存数据
                                // 判断是否已经登录
                                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                    TwoDayFragment.this.UID = null;
                                    TwoDayFragment.this.token = null;
                                }
                                // Fetches the full chapter list (empty page and order) so
                                // readCartoon can later open the reader from the local cache
                                // without waiting on the network.
                                RequestParams params = new RequestParams("https://codetest.mangaserver.example/index.php/api/getchapterlist");
                                params.addQueryStringParameter("page", "");
                                params.addQueryStringParameter("order", "");
                                params.addQueryStringParameter("comic_id", String.valueOf(
                                        TwoDayFragment.this.bean.getComic_id()));
                                params.addQueryStringParameter("uid", String.valueOf(TwoDayFragment.this.UID));
                                params.addQueryStringParameter("remember_token", TwoDayFragment.this.token);
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Non-JSON replies are ignored, so they never overwrite a
                                        // cached list.
                                        if (isValidJSON(result)) {
                                            Log.e("aaaa", result);
                                            // The cache is keyed by comic id, stored in the
                                            // record's userId field. An existing record keeps its
                                            // id and gets the new response text; otherwise a new
                                            // record is inserted.
                                            if (ChapterIfdao.queryidSearch(
                                                    Long.valueOf(String.valueOf(
                                                            TwoDayFragment.this.bean.getComic_id()))) != null
                                                    && ChapterIfdao.queryidSearch(
                                                    Long.valueOf(String.valueOf(
                                                            TwoDayFragment.this.bean.getComic_id()))).size() != 0) {
                                                ChapterIfDao dao = new ChapterIfDao();
                                                dao.setId(ChapterIfdao.queryidSearch(
                                                        Long.valueOf(String.valueOf(
                                                                TwoDayFragment.this.bean.getComic_id()))).get(0).getId());
                                                dao.setUserId(Long.valueOf(String.valueOf(
                                                        TwoDayFragment.this.bean.getComic_id())));
                                                dao.setKeyword(result);
                                                ChapterIfdao.updateSearch(dao);
                                            } else {
                                                ChapterIfDao dao = new ChapterIfDao();
                                                dao.setUserId(Long.valueOf(String.valueOf(
                                                        TwoDayFragment.this.bean.getComic_id())));
                                                dao.setKeyword(result);
                                                ChapterIfdao.insertSearch(dao);
                                            }
                                        }
                                    }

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
                        } catch (JSONException e) {
                            Log.e("catch", e.getMessage());
                        }

                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the progress dialog before parsing, so it also closes on a
                        // malformed reply.
                        cancelOprationDialogFragment();
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // data is read before code is checked, so a reply without a data
                            // object throws and is only printed, and the dialog's collection state
                            // stays unchanged.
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

    //判断是否Json
    private boolean isValidJSON(String test) {
        // Returns true when the text parses as a JSON object or, failing that, as a JSON array;
        // the parsed values are discarded.
        boolean valid = false;
        //checks for an object
        try {
            JSONObject object = JSONObject.parseObject(test);
            valid = true;
        } catch (JSONException ex) {//if an exception was generated then checks for an array.
            try {
                // Reached only when object parsing threw, for example on a top-level array such as
                // [1,2].
                JSONObject.parseArray(test);
                valid = true;
            } catch (JSONException ex1) {//if an exception was generated this is not a json
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onRefresh() {
        // Resets to the first page so the response replaces the whole list.
        index = 1;
        currentPage = 1;
        requestget("1", "9");
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from currentPage 1 this requests page "2", and if that fails
        // initDataOnFailure moves it back to 1.
        index = 2;
        requestget(String.valueOf(++currentPage), "9");
    }

    @Override
    public void onImageClicked(View image, DayBeanList data) {
        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        // UID is sent as a string, so a user that onResume found logged out sends "0".
        intent.putExtra("uid", String.valueOf(UID));
        intent.putExtra("comicId", data.getContent_id());
        startActivity(intent);
        // The reader slides up from the bottom, with no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
    }

    @Override
    public void onLookAllBookClicked(View lookAllBook, DayBeanList data) {
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", data.getContent_id());
        startActivity(intent);
    }

    @Override
    public void onUpdateChapterClicked(View updateChapter, DayBeanList data) {
        // Builds just enough of info and bean for readCartoon: the comic id, title, form, and the
        // most recent chapter as the one to open.
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(data.getContent_id());
        info.setTitle(data.getTitle());
        info.setIslong(data.getForm());
        bean = new DayCommicBean();

        // Integer.valueOf throws NumberFormatException if the content id is not a decimal integer.
        bean.setComic_id(Integer.valueOf(data.getContent_id()));
        bean.setNext_comic(data.getRecent_chapter_id());

        readCartoon();

    }

    @Override
    public void onStorageCartoon(View v) {
        // 判断是否已经登录
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            // 设置用户收藏
            showOprationDialogFragment("");
            Map<String, String> params = new HashMap<>();
            // UID and token come from onResume. bean must already be set, since its comic id and
            // collection state are read here.
            params.put("uid", String.valueOf(UID));
            params.put("kind", "comic");
            params.put("kind_id", String.valueOf(bean.getComic_id()));
            // Requests the opposite of the current state: "1" collects a comic not yet collected,
            // and "0" removes one that is.
            params.put("type", bean.getIs_collected() == 0 ? "1" : "0");
            params.put("remember_token", token);
            OkhttpHelper.getInstance().requestPostFormData("https://pay.mangaserver.example/api/user/collect", params, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String result) {
                    // 解析数据
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                BaseModel<CartoonStorageModel> baseModel = new Gson().fromJson(result, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());
                                // Gson returns null for an empty body; the toast wording follows
                                // the state the user tried to leave.
                                if (baseModel == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (baseModel.getCode() == 1) {
                                    // 请求成功
                                    // 刷新收藏状态
                                    bean.setIs_collected(baseModel.getData().getIscollect());
                                    previewDialog.updateStorage(baseModel.getData().getIscollect());
                                } else {
                                    // 请求失败
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // A body that is not valid JSON for BaseModel ends here.
                                Toast.makeText(getContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void failed(Call call, IOException e) {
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

    @Override
    public void onReadCartoon(View v) {
        readCartoon();
    }

    /**
     * 阅读漫画
     */
    private void readCartoon() {
        // Needs a comic and a nonzero next chapter id; otherwise only a toast saying there is no
        // next chapter is shown.
        if (bean != null && bean.getNext_comic() != 0) {

            // When a chapter list for this comic is cached, the reader opens at once from the
            // cache; 1 and info.getStatus() are passed through to AppBeanUtils unchanged.
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            } else {
                // 判断是否已经登录
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    UID = null;
                    token = null;
                }
                RequestParams params = new RequestParams("https://codetest.mangaserver.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(UID));
                params.addQueryStringParameter("remember_token", token);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (isValidJSON(result)) {
                            // Same update-or-insert on the comic-id cache as the detail branch, so
                            // the reader opened next finds a record.
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                dao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                dao.setKeyword(result);
                                ChapterIfdao.updateSearch(dao);
                            } else {
                                ChapterIfDao dao = new ChapterIfDao();
                                dao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                dao.setKeyword(result);
                                ChapterIfdao.insertSearch(dao);
                            }
                            // The reader opens only after a valid JSON response. Errors show a
                            // toast, cancellations just log, and the dialog stays open.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        System.out.println("onError()");
                        if (getActivity() != null) {
                            // The getActivity check keeps a detached fragment from showing a
                            // toast.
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

    private void requestcollect(String type, String comid_id, String title, String isislong, String iscollect) {
    }
}
