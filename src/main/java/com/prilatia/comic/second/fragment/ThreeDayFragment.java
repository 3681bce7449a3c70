/*
 * Shows a pageable, pull-to-refresh list of recommended comics and lets the user open a comic,
 * read its next chapter, or toggle it as a favourite. List pages are requested through requestget,
 * and the shared fields index, currentPage and types tell initDataOnSuccess how to apply each
 * response: rebuild the adapter on a refresh, append on load-more, fill the detail dialog, or
 * update the favourite state. Before a chapter is read, the comic's chapter list is fetched with
 * xUtils and cached in ChapterIfdao under the comic id, so later reads of that comic skip the
 * fetch. The login record read in onResume supplies the uid and token sent with chapter and
 * favourite requests.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.content.Intent;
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
 * Acts as the listener for the swipe layout's refresh and load-more gestures, the preview dialog's
 * read and favourite buttons, and the list adapter's item clicks, so these user actions all arrive
 * as methods of this class.
 */
public class ThreeDayFragment extends StepFragment implements OnLoadMoreListener, OnRefreshListener, PreviewDialog.CartoonPreviewConductListener, MyCaricatureAdapter.OnItemClickedListener {

    /**
     * Root view inflated once in createContent and reused on later calls; findViews looks up the
     * list and the swipe layout inside it.
     */
    View v;
    View view;
    private RelativeLayout back;
    private SwipeToLoadLayout swipeToLoadLayout;
    MyCaricatureAdapter adapter;
    private LinearLayout layout_action;
    private AlwaysMarqueeTextView title;
    private TextView man_title;
    private TextView text_choose;
    private ImageView image_choose;
    private MyListView zoomListView;
    private DayImageAdapter adapters;
    private LinearLayout yuedu_linear, linear_choose;
    private PreviewDialog previewDialog;
    private Dialog mCurrencyDialog;
    private List<CurrencyListBean> beanlist = new ArrayList<>();
    int page = 1;
    private BookInfo info;
    private RecyclerView caricature_list;
    /**
     * Comic the preview dialog acts on, set either by a detail response or by
     * onUpdateChapterClicked; readCartoon and the favourite toggle read its id, next chapter and
     * collection state.
     */
    private DayCommicBean bean;
    private int iscollect;
    private CartoonPreviewWindow cartoonPreviewWindow;
    /**
     * Load mode of the pending list request: 1 for a first load or refresh, which rebuilds the
     * adapter, and 2 for load-more, which appends to InforList.
     */
    private int index = 0;
    /**
     * Items currently shown; a refresh replaces it with the response's list, and a load-more
     * appends that response's items before the adapter is notified.
     */
    private List<DayBeanList> InforList = new ArrayList<>();
    /**
     * Logged-in user id from onResume, 0 when no user is stored; readCartoon and the detail
     * handler set it to null when no user exists, and String.valueOf then sends the text null as
     * uid.
     */
    private Long UID;
    /**
     * Last page requested; onLoadMore increments it before the request and initDataOnFailure rolls
     * it back after a failed load-more, so the next attempt asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Remember token paired with UID, set from the stored login in onResume and cleared together
     * with UID when no user is stored.
     */
    private String token;
    // 1: comic list, 2: comic details, otherwise: collect result
    private int types;

    @Override
    public void onLoadMore() {

        // Example: with currentPage at 2, the pre-increment makes it 3 and page "3" is requested
        // with 10 items; index 2 makes the success handler append rather than rebuild.
        index = 2;
        requestget("" + ++currentPage, "10");
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging to the first page, so the next load-more asks for page 2, and
        // index 1 makes the success handler build a new adapter.
        index = 1;
        currentPage = 1;
        requestget("1", "10");
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initDataOnFailure() {
        // Undoes the increment made in onLoadMore, only for list requests in load-more mode: after
        // a failed request for page 4, currentPage returns to 3 so the next load-more asks for
        // page 4 again.
        if (types == 1 && index == 2) {
            currentPage--;
        }
        // The swipe layout is reset on the UI thread; the null check skips this when the fragment
        // is no longer attached, since getActivity then returns null.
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
    protected void initData() {

    }

    @Override
    protected void initDataOnSuccess(final String result) {
        // Routes the response by types, which the requesting method set; each branch moves to the
        // UI thread because it touches views. A null result or a detached fragment drops the
        // response without any message.
        if (result != null && getActivity() != null) {

            if (types == 1) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both loading indicators are cleared before parsing, so they stop even
                        // when parsing fails or the page holds no items.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        try {

                            DayModel caricatureModel = JSONObject.parseObject(result, DayModel.class);

                            // Only code 1 with a non-empty recommendation list changes the screen;
                            // an empty page on load-more leaves the list as it is while
                            // currentPage stays advanced.
                            if (caricatureModel.getCode() == 1) {
                                if (caricatureModel.getData().getComic_recommend() != null && caricatureModel.getData().getComic_recommend().size() != 0) {

                                    // A fresh adapter is built on refresh, or when none exists
                                    // yet, such as when a load-more response arrives before any
                                    // first page succeeded.
                                    if (index == 1 || adapter == null) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

                                        caricature_list.setLayoutManager(layoutManager);
                                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


                                        InforList = caricatureModel.getData().getComic_recommend();

                                        adapter = new MyCaricatureAdapter(getActivity(), caricatureModel.getData().getComic_recommend());
                                        adapter.setOnItemClickedListener(ThreeDayFragment.this);
                                        caricature_list.setAdapter(adapter);
                                    } else if (index == 2) {

                                        // Load-more appends the new page to the held items and
                                        // tells the adapter to redraw.
                                        InforList.addAll(caricatureModel.getData().getComic_recommend());
                                        adapter.notifyDataSetChanged();


                                    }

                                }
                            }


                        } catch (JSONException err) {

                            // A fastjson parse error is only logged and the response ignored; the
                            // loading indicators were already cleared above.
                            String result = err.getMessage();
                            Log.e("catch", result);

                        }


                    }
                });
            } else if (types == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {

                            DayCommicModel dayCommicModel = JSONObject.parseObject(result, DayCommicModel.class);

                            if (dayCommicModel.getCode() == 1) {

                                if (dayCommicModel.getData() != null) {

                                    // Fills the detail dialog's views, which exist only after
                                    // initShareDialog has run, so that method has to run before a
                                    // detail response is handled.
                                    bean = dayCommicModel.getData();

                                    title.setText(bean.getTitle());
                                    man_title.setText("    " + bean.getDescription());
                                    List<DayCommicImageList> imageList = dayCommicModel.getData().getChapter_images();
                                    zoomListView.setVisibility(View.VISIBLE);

                                    adapters = new DayImageAdapter(getActivity(), imageList, screenWidth);
                                    zoomListView.setAdapter(adapters);

                                    // The BookInfo kept in info lets readCartoon pass the comic's
                                    // type, id, title and form on to the reader.
                                    info = new BookInfo();
                                    info.setType(BookInfo.TYPE_CARTOON);
                                    info.setId(String.valueOf(bean.getComic_id()));
                                    info.setTitle(bean.getTitle());
                                    info.setIslong(bean.getForm());

                                    // An is_collected value of 0 shows the not-collected label and
                                    // icon; any other value is shown as collected.
                                    if (bean.getIs_collected() == 0) {

                                        text_choose.setText("未收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_no);
                                    } else {
                                        text_choose.setText("已收藏");
                                        image_choose.setImageResource(R.drawable.shoucang_ok);
                                    }


                                    // Without a stored user, uid and token are cleared so the
                                    // chapter request goes out without account details.
                                    if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {

                                        UID = null;
                                        token = null;
                                    }

                                    // Prefetches the chapter list as soon as the details are
                                    // shown, so a later read of this comic finds it in the cache.
                                    RequestParams requestParams = new RequestParams("https://codetest.comicsite.example/index.php/api/getchapterlist");
                                    requestParams.addQueryStringParameter("page", "");
                                    requestParams.addQueryStringParameter("order", "");
                                    requestParams.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                                    requestParams.addQueryStringParameter("uid", String.valueOf(UID));
                                    requestParams.addQueryStringParameter("remember_token", token);
                                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {


                                            // Only text that parses as JSON, object or array, is
                                            // cached; anything else is dropped.
                                            if (isValidJSON(result)) {

                                                Log.e("aaaa", result);

                                                // Cache the chapter list for this comic
                                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null
                                                        && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                                    ChapterIfDao chapter = new ChapterIfDao();

                                                    // Keeps one row per comic: when a row already exists
                                                    // for this comic id, its first row's id is reused so
                                                    // updateSearch overwrites the stored list instead of
                                                    // adding another row.
                                                    ChapterIfDao getInfo = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0);

                                                    chapter.setId(getInfo.getId());
                                                    chapter.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    chapter.setKeyword(result);
                                                    ChapterIfdao.updateSearch(chapter);

                                                } else {
                                                    // No row exists yet for this comic, so a new one is
                                                    // inserted with the comic id in its userId field and
                                                    // the raw response as its keyword.
                                                    ChapterIfDao chapter = new ChapterIfDao();

                                                    chapter.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                                    chapter.setKeyword(result);
                                                    ChapterIfdao.insertSearch(chapter);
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
                            }


                        } catch (JSONException err) {

                            String result = err.getMessage();
                            Log.e("catch", result);

                        }

                    }
                });
            } else {

                // Favourite response: the progress dialog is closed first, then code 1 copies
                // iscollect into the preview dialog.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialogFragment();
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(result);

                            int code = obj.getInt("code");

                            // The msg value is unused, but getString throws if the key is missing,
                            // which sends control to the catch and skips the update.
                            obj.getString("msg");

                            // data is read before code is checked, so a reply without a data
                            // object also ends in the catch, whatever its code.
                            org.json.JSONObject job = obj.getJSONObject("data");
                            if (code == 1) {

                                iscollect = job.getInt("iscollect");
                                previewDialog.updateStorage(iscollect);

                            }

                        } catch (org.json.JSONException err) {

                            err.printStackTrace();
                        }

                    }
                });
            }
        }

    }

    /**
     * Returns true when fastjson parses the text as an object or, if that throws, as an array;
     * only a failure of both parses returns false.
     */
    private boolean isValidJSON(String json) {
        try {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same view
        // instance.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_onmonday_layout, null);
        }
        return v;
    }

    @Override
    protected void findViews() {
        // The preview dialog is created before the first request goes out, since the favourite
        // handler and readCartoon both call into it.
        previewDialog = new PreviewDialog(getContext(), R.style.CommentDialog);
        previewDialog.setCartoonPreviewConductListener(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
        } else {
            int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        }

        Log.e("fan", MyCaricatureFragment.viewtype+"...");
        caricature_list = (RecyclerView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);

        // Starts the first load as a refresh: page 1 with 10 items and index 1, so the success
        // handler creates the adapter.
        index = 1;
        currentPage = 1;

        requestget("1", "10");
    }

    private void showDialog() {


        initShareDialog();

        previewDialog.show(null);
    }

    private void initShareDialog() {


        // Builds a bottom-anchored dialog and binds the detail views that the type 2 response
        // handler fills; each call replaces those view fields with a new set.
        mCurrencyDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        mCurrencyDialog.setCanceledOnTouchOutside(true);
        mCurrencyDialog.setCancelable(true);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.share_animation);

        view = View.inflate(getActivity(), R.layout.dialog_introduce_layout, null);

        ScrollView scrollview = (ScrollView)view.findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0,0);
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


        // Opens full details for the comic held in bean, so bean has to be set by a detail
        // response before this is tapped.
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
        // Height is 90 percent of the display: on a display 2000 pixels tall the dialog is 1800
        // pixels high, at full width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (display.getHeight() * 0.9));
    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

    }

    @Override
    public void free() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Credentials are re-read on each resume, so a login made on another screen is picked up
        // when this one returns.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();

            // Each pass overwrites UID and token, so with several stored users the last one in the
            // list wins.
            for (int i = 0; i < list.size(); i++) {
                UID = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }

        } else {

            // With no stored user UID becomes 0, while token keeps whatever value it held before.
            UID = 0l;

        }

    }

    /**
     * Marks the pending request as a list request so initDataOnSuccess parses it as a page of
     * comics, then hands off to requestdayget.
     */
    private void requestget(String page, String size) {
        types = 1;
        requestdayget(page, size);
    }

    private void requestcollect(String type, String action, String oid, String page, String size) {

    }

    /**
     * Opens the fast reader for the tapped comic, passing uid as text, which reads null when UID
     * is null, and slides the new screen up from the bottom.
     */
    @Override
    public void onImageClicked(View view, DayBeanList bean) {
        Intent intent = new Intent(getActivity(), FastReadActivity.class);
        intent.putExtra("uid", String.valueOf(UID));
        intent.putExtra("comicId", bean.getContent_id());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_from_bottom_animation, 0);
    }

    @Override
    public void onLookAllBookClicked(View view, DayBeanList dayBeanList) {
        // Opens the full detail screen for the tapped list item, identified by its content id.
        Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
        intent.putExtra("comicid", dayBeanList.getContent_id());
        startActivity(intent);
    }

    @Override
    public void onUpdateChapterClicked(View view, DayBeanList dayBeanList) {

        // Builds info and a minimal bean from the list item alone, with the comic id and its most
        // recent chapter as the chapter to read, so readCartoon can run without a detail response.
        info = new BookInfo();
        info.setType(BookInfo.TYPE_CARTOON);
        info.setId(dayBeanList.getContent_id());
        info.setTitle(dayBeanList.getTitle());
        info.setIslong(dayBeanList.getForm());

        bean = new DayCommicBean();
        // Integer.valueOf throws NumberFormatException if the content id is not a decimal integer.
        bean.setComic_id(Integer.valueOf(dayBeanList.getContent_id()));
        bean.setNext_comic(dayBeanList.getRecent_chapter_id());


        readCartoon();
    }

    @Override
    public void onStorageCartoon(View view) {

        // Only a logged-in user can toggle a favourite; otherwise the login screen opens instead.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            showOprationDialogFragment("");
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(UID));
            params.put("kind", "comic");
            params.put("kind_id", String.valueOf(bean.getComic_id()));
            // Requests the opposite of the current state: type 1 collects a comic whose
            // is_collected is 0, and type 0 uncollects for any other value.
            params.put("type", bean.getIs_collected() == 0 ? "1":"0");
            params.put("remember_token", token);
            OkhttpHelper.getInstance().requestPostFormData("https://pay.comicsite.example/api/user/collect", params, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String backStr) {
                    // Both callbacks move to the UI thread to close the progress dialog and show
                    // toasts.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelOprationDialogFragment();
                            try {
                                BaseModel<CartoonStorageModel> model = new Gson().fromJson(backStr, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());
                                // A null body or a code other than 1 leaves bean unchanged and
                                // shows a message matching the attempted action, collect or
                                // uncollect.
                                if (model == null) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                if (model.getCode() != 1) {
                                    if (bean != null && bean.getIs_collected() == 1) {
                                        Toast.makeText(getContext(), "取消收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else if (bean != null && bean.getIs_collected() == 0) {
                                        Toast.makeText(getContext(), "收藏失败：" + model.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                // On success the server's iscollect becomes the local state, so
                                // the next tap sends the opposite type.
                                bean.setIs_collected(model.getData().getIscollect());
                                previewDialog.updateStorage(model.getData().getIscollect());
                            } catch (JsonSyntaxException err) {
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
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onReadCartoon(View view) {
        readCartoon();
    }

    private void readCartoon() {

        // A missing bean or a next_comic of 0 means there is nothing to read; the user gets a
        // toast and no request is made.
        if (bean == null || bean.getNext_comic() == 0) {
            Toast.makeText(getContext(), "没有下一话了", Toast.LENGTH_SHORT).show();
        } else {

            // A cached chapter list lets the reader open at once; otherwise the list is fetched
            // and cached first, and the reader opens from that fresh copy.
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null
                    && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {

                // Opens the reader at the next chapter with 1 as the fourth argument, then
                // dismisses the preview.
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                previewDialog.dismiss();
            } else {

                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {

                    UID = null;
                    token = null;
                }

                RequestParams requestParams = new RequestParams("https://codetest.comicsite.example/index.php/api/getchapterlist");
                requestParams.addQueryStringParameter("page", "");
                requestParams.addQueryStringParameter("order", "");
                requestParams.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                // uid is sent as text, so a null UID goes out as the string null.
                requestParams.addQueryStringParameter("uid", String.valueOf(UID));
                requestParams.addQueryStringParameter("remember_token", token);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {


                        // Navigation happens only for valid JSON; a malformed reply leaves the
                        // user on this screen with no message.
                        if (isValidJSON(result)) {

                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null
                                    && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                ChapterIfDao chapter = new ChapterIfDao();

                                ChapterIfDao getInfo = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0);

                                chapter.setId(getInfo.getId());
                                chapter.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                chapter.setKeyword(result);
                                ChapterIfdao.updateSearch(chapter);

                            } else {
                                ChapterIfDao chapter = new ChapterIfDao();

                                chapter.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                chapter.setKeyword(result);
                                ChapterIfdao.insertSearch(chapter);
                            }

                            // Same launch as the cached path, now that the cache holds this
                            // comic's chapter list.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(bean.getComic_id()), String.valueOf(bean.getNext_comic()), 1, info.getStatus());
                            previewDialog.dismiss();

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or server errors show a load-failure toast, guarded because the
                        // fragment may have detached while the request was running.
                        System.out.println("onError()");
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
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

        }
    }
}
