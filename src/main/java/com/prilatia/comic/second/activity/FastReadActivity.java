/*
 * Shows a quick preview of one comic chapter. On start it posts the comic id and the stored user
 * id to an abstract endpoint and parses the reply into a DayCommicBean. That bean fills the
 * header, title bar and footer, and its chapter images are listed in a RecyclerView. After a good
 * reply it also fetches the comic's chapter list and writes the raw text through ChapterIfdao,
 * keyed by comic id, so reading the next chapter can start from that cache. findViews must run
 * before setListener and before any reply arrives, because both use the views it binds; every
 * network callback switches to the UI thread before touching views or showing toasts.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.second.adapter.CartoonPreviewAdapter;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonStorageModel;
import com.prilatia.comic.second.model.DayCommicBean;
import com.prilatia.comic.second.model.DayCommicImageList;
import com.prilatia.comic.second.model.DayCommicModel;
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
 * Listens for taps on preview images to toggle the toolbar, and treats the pull-to-refresh gesture
 * as a request to close the screen.
 */
public class FastReadActivity  extends StepActivity implements CartoonPreviewAdapter.OnCartoonClickListener, OnRefreshListener {

    private Toolbar preview_dialog_layout_toolbar;
    private ImageView preview_dialog_layout_back_iv;
    private TextView preview_dialog_layout_title_tv;
    private TextView preview_dialog_layout_action_tv;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View header;
    private LinearLayout preview_header_layout_root_layout;
    private ImageView preview_header_layout_back_iv;
    private TextView preview_header_layout_title_tv;
    private TextView preview_header_layout_cartoon_tv;
    private TextView preview_header_layout_intro_tv;
    private TextView preview_header_layout_chapter_tv;

    private View footer;
    private TextView preview_footer_layout_storage_tv;
    private FrameLayout preview_footer_layout_storage_fl;
    private TextView preview_footer_layout_read_tv;

    /**
     * Only assigned through setCartoonPreviewConductListener; nothing in this class reads it.
     */
    private PreviewDialog.CartoonPreviewConductListener cartoonPreviewConductListener;

    private CartoonPreviewAdapter previewAdapter;
    /**
     * This same list instance is handed to the adapter, so updateData changes it in place (clear
     * and addAll) rather than replacing it, then notifies the adapter.
     */
    private List<DayCommicImageList> list = new ArrayList<>();

    /**
     * Stays null until an abstract reply with code 1 is parsed; the click handlers and readCartoon
     * check it before use.
     */
    public DayCommicBean dayCommicBean;
    /**
     * Built in update from the parsed bean and passed to the browse screen when reading starts;
     * null until that point.
     */
    private BookInfo info;

    @Override
    protected void createContent() {
        setContentView(R.layout.preview_dialog_layout);
    }

    @Override
    protected void findViews() {
        preview_dialog_layout_toolbar = (Toolbar) findViewById(R.id.preview_dialog_layout_toolbar);
        preview_dialog_layout_back_iv = (ImageView) findViewById(R.id.preview_dialog_layout_back_iv);
        preview_dialog_layout_title_tv = (TextView) findViewById(R.id.preview_dialog_layout_title_tv);
        preview_dialog_layout_action_tv = (TextView) findViewById(R.id.preview_dialog_layout_action_tv);
        preview_dialog_layout_toolbar.setTitle("");
        // Registers the toolbar as the title bar of the immersion helper inherited from
        // StepActivity, after clearing the default toolbar title.
        mImmersionBar.titleBar(preview_dialog_layout_toolbar).init();

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Inflating against the RecyclerView with attachToRoot false gives the header
        // RecyclerView.LayoutParams, which updateData casts and edits to switch the header between
        // full-screen and wrap-content height.
        header = LayoutInflater.from(this).inflate(R.layout.preview_header_layout, recyclerView, false);
        preview_header_layout_root_layout = (LinearLayout) header.findViewById(R.id.preview_header_layout_root_layout);
        preview_header_layout_back_iv = (ImageView) header.findViewById(R.id.preview_header_layout_back_iv);
        preview_header_layout_title_tv = (TextView) header.findViewById(R.id.preview_header_layout_title_tv);
        preview_header_layout_cartoon_tv = (TextView) header.findViewById(R.id.preview_header_layout_cartoon_tv);
        preview_header_layout_intro_tv = (TextView) header.findViewById(R.id.preview_header_layout_intro_tv);
        preview_header_layout_chapter_tv = (TextView) header.findViewById(R.id.preview_header_layout_chapter_tv);


        // Inflated the same way as the header, but not attached here; updateData adds it after the
        // images, or removes it when there are none.
        footer = LayoutInflater.from(this).inflate(R.layout.preview_footer_layout, recyclerView, false);
        preview_footer_layout_storage_tv = (TextView) footer.findViewById(R.id.preview_footer_layout_storage_tv);
        preview_footer_layout_storage_fl = (FrameLayout) footer.findViewById(R.id.preview_footer_layout_storage_fl);
        preview_footer_layout_read_tv = (TextView) footer.findViewById(R.id.preview_footer_layout_read_tv);


        // The screen width in pixels is read from the window's display on API 19 and above, and
        // from resources otherwise, then handed to the adapter.
        int width = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;
        } else {
            width = this.getResources().getDisplayMetrics().widthPixels;
        }
        previewAdapter = new CartoonPreviewAdapter(this, list, width);
        // Only the header is attached now, so until data arrives the list shows just the header.
        previewAdapter.addHeader(header);
        previewAdapter.setOnCartoonClickListener(this);
        recyclerView.setAdapter(previewAdapter);
    }

    @Override
    protected void initData() {
        // A missing login row leaves uid as "0". Only the first stored LoginModel is used. The
        // comic id comes from the "comicId" extra.
        if (getIntent() != null) {
            Intent intent = getIntent();
            String uid = "0";
            List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            if (loginModels != null && loginModels.size() > 0) {
                uid = String.valueOf(loginModels.get(0).getUid());
            }
            request(uid, intent.getStringExtra("comicId"));
        }
    }

    @Override
    protected void setListener() {
        // The header back arrow, the toolbar back arrow and pull-to-refresh all finish with the
        // same close-to-top animation.
        preview_header_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0,R.anim.activity_close_from_top_animation);
            }
        });
        // Scrolling down hides the toolbar. Scrolling up hides it only while the header is the
        // first visible item (position 0), or while nothing is laid out (-1). For example, dy =
        // -12 with position 3 first leaves the toolbar unchanged. Only onCartoonClick makes it
        // visible again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    preview_dialog_layout_toolbar.setVisibility(View.GONE);
                } else if (dy < 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                        preview_dialog_layout_toolbar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Opens the full details screen, passing the comic id under the lowercase "comicid" key,
        // and closes this preview. It does nothing before the bean has loaded.
        preview_header_layout_cartoon_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayCommicBean != null){
                    Intent intent = new Intent(FastReadActivity.this, CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(dayCommicBean.getComic_id()));
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0,R.anim.activity_close_from_top_animation);
                }
            }
        });
        preview_dialog_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
               overridePendingTransition(0,R.anim.activity_close_from_top_animation);
            }
        });
        // The footer collect and read controls route to the public handlers below.
        preview_footer_layout_storage_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStorageCartoon(v);
            }
        });
        preview_footer_layout_read_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadCartoon(v);
            }
        });
    }

    /**
     * Fills the screen from a bean, or resets it for null. With images: header wraps its content,
     * the list is replaced by the chapter images and the footer is added after them. Without
     * images: header wraps, the footer is removed and the list is left as it was. With null:
     * header fills the screen, texts are cleared, the cartoon link is hidden, the list is emptied
     * and the footer is removed.
     */
    public void updateData(final DayCommicBean dayCommicBean) {
        this.dayCommicBean = dayCommicBean;
        if (this.dayCommicBean != null) {
            preview_header_layout_title_tv.setText(this.dayCommicBean.getTitle());
            // The description is parsed as HTML, so markup in it is rendered as styled text rather
            // than shown literally.
            preview_header_layout_intro_tv.setText(Html.fromHtml(this.dayCommicBean.getDescription()));
            preview_header_layout_cartoon_tv.setVisibility(View.VISIBLE);
            preview_header_layout_chapter_tv.setText(this.dayCommicBean.getChapter_title());
            //收藏状态
            if (this.dayCommicBean.getIs_collected() == 1) {
                // A collected flag of 1 shows the collected label and icon; any other value shows
                // the uncollected state. updateStorage uses the same rule.
                preview_footer_layout_storage_tv.setText("已收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_storage), null, null, null);
            } else {
                preview_footer_layout_storage_tv.setText("收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_un_storage), null, null, null);
            }
            preview_dialog_layout_title_tv.setText(this.dayCommicBean.getTitle());


            if (this.dayCommicBean.getChapter_images() != null && this.dayCommicBean.getChapter_images().size() > 0) {

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) header.getLayoutParams();
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                header.setLayoutParams(params);

                // The adapter is notified after the clear and again after the refill, so it sees
                // the empty list before the new images.
                list.clear();
                previewAdapter.notifyDataSetChanged();

                list.addAll(this.dayCommicBean.getChapter_images());
                previewAdapter.notifyDataSetChanged();
                // Adds the footer each time images arrive, placing the collect and read buttons
                // below the last image.
                previewAdapter.addFooter(footer);

            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) header.getLayoutParams();
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                header.setLayoutParams(params);
                previewAdapter.removeFooter(footer);
            }


        } else {

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) header.getLayoutParams();
            // MATCH_PARENT makes the header fill the viewport, so the empty state shows only the
            // header instead of a short header over blank space.
            params.height = RecyclerView.LayoutParams.MATCH_PARENT;
            header.setLayoutParams(params);

            preview_header_layout_title_tv.setText("");
            preview_header_layout_intro_tv.setText("");
            preview_dialog_layout_title_tv.setText("");
            preview_header_layout_chapter_tv.setText("");
            preview_header_layout_cartoon_tv.setVisibility(View.GONE);
            list.clear();
            previewAdapter.notifyDataSetChanged();
            previewAdapter.removeFooter(footer);
        }

    }
    /**
     * Declares read and collect callbacks; the activity's public onReadCartoon and
     * onStorageCartoon have the same signatures.
     */
    public interface CartoonPreviewConductListener {
        void  onReadCartoon(View v);
        void  onStorageCartoon(View v);
    }

    /**
     * Left empty: this screen handles its replies in request and update through its own callbacks,
     * not through these StepActivity hooks.
     */
    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initDataOnSuccess(String json) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Pulling to refresh closes the preview. The spinner is stopped first so it is not left
     * running as the activity finishes.
     */
    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(false);
        finish();
        overridePendingTransition(0,R.anim.activity_close_from_top_animation);
    }

    /**
     * Tapping an image toggles the toolbar, but only once the header has scrolled away (first
     * visible position above 0). At the top a tap does nothing, matching the scroll listener that
     * keeps the toolbar hidden there.
     */
    @Override
    public void onCartoonClick(View view) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            if (preview_dialog_layout_toolbar.getVisibility() == View.GONE) {
                preview_dialog_layout_toolbar.setVisibility(View.VISIBLE);

            } else {
                preview_dialog_layout_toolbar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 收藏漫画
     */
    public void onStorageCartoon(View view) {
        String uid = "0";
        String remember_token = "0";
        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();



        if (loginModels != null && loginModels.size() > 0) {
            uid = String.valueOf(loginModels.get(0).getUid());
            remember_token = loginModels.get(0).getRemember_token();

            Map<String, String> pairs = new HashMap<>();
            pairs.put("uid", String.valueOf(uid));
            pairs.put("kind", "comic");
            // The comic id is read from dayCommicBean, so the footer button is meant to be
            // reachable only after updateData has shown a loaded bean.
            pairs.put("kind_id", String.valueOf(dayCommicBean.getComic_id()));
            pairs.put("type", dayCommicBean.getIs_collected() == 0 ? "1" : "0");
            pairs.put("remember_token", remember_token);

            OkhttpHelper.getInstance().requestPostFormData("https://pay.comicsite.example/api/user/collect", pairs, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, final String result) {
                    // Parsing and view updates run inside runOnUiThread, because updateStorage and
                    // the toasts touch views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BaseModel<CartoonStorageModel> baseModel = new Gson().fromJson(result, new TypeToken<BaseModel<CartoonStorageModel>>() {
                                }.getType());
                                if (baseModel != null) {
                                    if (baseModel.getCode() == 1) {
                                        // The flag written back is the server's iscollect rather
                                        // than the requested type, so the label follows what the
                                        // server reports.
                                        updateStorage(baseModel.getData().getIscollect());
                                    } else {
                                        if (dayCommicBean != null && dayCommicBean.getIs_collected() == 1) {
                                            Toast.makeText(FastReadActivity.this, "取消收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else if (dayCommicBean != null && dayCommicBean.getIs_collected() == 0) {
                                            Toast.makeText(FastReadActivity.this, "收藏失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (dayCommicBean != null && dayCommicBean.getIs_collected() == 1) {
                                        Toast.makeText(FastReadActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    } else if (dayCommicBean != null && dayCommicBean.getIs_collected() == 0) {
                                        Toast.makeText(FastReadActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                Toast.makeText(FastReadActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void failed(Call call, final IOException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures from the form post show the IOException message
                            // in the toast.
                            Toast.makeText(FastReadActivity.this, "操作失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 阅读漫画
     */
    public void onReadCartoon(View view) {
        readCartoon();
    }
    /**
     * Needs a loaded bean with a non-zero next_comic; otherwise it toasts that there is no next
     * chapter, so a next_comic of 0 always stops here. If ChapterIfdao already holds rows for this
     * comic id, the browse screen opens at once from the cache. If not, the chapter list is
     * fetched, stored, and then the screen opens.
     */
    private void readCartoon() {
        if (dayCommicBean != null && dayCommicBean.getNext_comic() != 0) {
            // The int comic id is turned into a Long through its string form, because ChapterIfdao
            // is queried by a Long key.
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(dayCommicBean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(dayCommicBean.getComic_id()))).size() != 0) {
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(dayCommicBean.getComic_id()), String.valueOf(dayCommicBean.getNext_comic()), 1, info.getStatus());
                finish();
                overridePendingTransition(0,R.anim.activity_close_from_top_animation);
            } else {

                String uid = "0";
                String remember_token = "0";

                List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModels != null && loginModels.size() > 0) {
                    // The progress dialog is shown only for logged-in users, yet onFinished
                    // cancels it on every outcome.
                    showOprationDialogFragment("");
                    uid = String.valueOf(loginModels.get(0).getUid());
                    remember_token = loginModels.get(0).getRemember_token();
                }


                RequestParams params = new RequestParams("https://codetest.comicsite.example/index.php/api/getchapterlist");
                // The page and order parameters are sent empty. uid and remember_token stay "0"
                // when nobody is logged in.
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(dayCommicBean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(uid));
                params.addQueryStringParameter("remember_token", remember_token);

                Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String httpResult) {
                        try {

                            // Re-queries inside the callback, so a row written while the request
                            // was in flight is updated instead of duplicated. An existing row
                            // keeps its id and gets the new raw text; otherwise a new row is
                            // inserted for this comic id.
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(dayCommicBean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(dayCommicBean.getComic_id()))).size() != 0) {
                                ChapterIfDao chapterIfDao = new ChapterIfDao();
                                chapterIfDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(dayCommicBean.getComic_id()))).get(0).getId());
                                chapterIfDao.setUserId(Long.valueOf(String.valueOf(dayCommicBean.getComic_id())));
                                chapterIfDao.setKeyword(httpResult);
                                ChapterIfdao.updateSearch(chapterIfDao);
                            } else {
                                ChapterIfDao chapterIfDao = new ChapterIfDao();
                                chapterIfDao.setUserId(Long.valueOf(String.valueOf(dayCommicBean.getComic_id())));
                                chapterIfDao.setKeyword(httpResult);
                                ChapterIfdao.insertSearch(chapterIfDao);
                            }
                            // Browsing starts only after the chapter list is stored, since the
                            // browse screen is opened in its cache-reading form.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), info, String.valueOf(dayCommicBean.getComic_id()), String.valueOf(dayCommicBean.getNext_comic()), 1, info.getStatus());
                            finish();
                            overridePendingTransition(0,R.anim.activity_close_from_top_animation);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FastReadActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FastReadActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a network or server error nothing is cached and the screen stays open
                        // with a load-failed toast.
                        System.out.println("onError()");
                        Toast.makeText(FastReadActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        System.out.println("onCancelled()");
                    }

                    @Override
                    public void onFinished() {
                        // Called after success, error or cancel, so the progress dialog is always
                        // dismissed.
                        cancelOprationDialogFragment();
                    }
                };
                x.http().post(params, callback);
            }
        } else {
            Toast.makeText(this, "没有下一话了", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the new flag into the bean before refreshing the footer, so the next tap on collect
     * sends the opposite type. Requires dayCommicBean to be non-null.
     */
    public void updateStorage(int iscollected) {
        dayCommicBean.setIs_collected(iscollected);
        if (dayCommicBean.getIs_collected() == 1) {
            preview_footer_layout_storage_tv.setText("已收藏");
            preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_storage), null, null, null);
        } else {
            preview_footer_layout_storage_tv.setText("收藏");
            preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cartoon_un_storage), null, null, null);
        }
    }

    /**
     * Stores the listener in cartoonPreviewConductListener.
     */
    public void setCartoonPreviewConductListener(PreviewDialog.CartoonPreviewConductListener cartoonPreviewConductListener) {
        this.cartoonPreviewConductListener = cartoonPreviewConductListener;
    }





    /**
     * Posts uid and comic_id as form fields. The raw reply body goes to update, which does its own
     * UI-thread switch; a transport failure shows a load-failed toast on the UI thread.
     */
    private void request(String uid, final String comicId) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("uid", uid);
        pairs.put("comic_id", comicId);

        OkhttpHelper.getInstance().requestPostFormData("http://codetest.comicsite.example/api/comic/abstract", pairs, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                update(result);
            }

            @Override
            public void failed(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FastReadActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Everything runs on the UI thread. The reply is parsed with fastjson, and only code 1 with
     * non-null data continues; any other reply leaves the screen unchanged and shows no message.
     * info is built before updateData, so readCartoon has it as soon as the footer appears.
     */
    private void update(final String result){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DayCommicModel dayCommicModel = JSONObject.parseObject(result, DayCommicModel.class);
                    if (dayCommicModel != null && dayCommicModel.getCode() == 1 && dayCommicModel.getData() != null) {
                        final DayCommicBean bean = dayCommicModel.getData();
                        info = new BookInfo();
                        info.setType(BookInfo.TYPE_CARTOON);
                        info.setId(String.valueOf(bean.getComic_id()));
                        info.setTitle(bean.getTitle());
                        // The bean's form value is passed to the book info's islong field
                        // unchanged.
                        info.setIslong(bean.getForm());

                        // Fills the views before the chapter-list prefetch below, so display does
                        // not wait on that second request.
                        updateData(bean);

                        String uid = "0";
                        String remember_token = "0";
                        List<LoginModel> loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                        if (loginModels != null && loginModels.size() > 0) {
                            uid = String.valueOf(loginModels.get(0).getUid());
                            remember_token = loginModels.get(0).getRemember_token();
                        }

                        // Prefetches the chapter list right after the preview loads, so a later
                        // tap on read usually finds the cache and opens without waiting.
                        RequestParams params = new RequestParams("https://codetest.comicsite.example/index.php/api/getchapterlist");
                        params.addQueryStringParameter("page", "");
                        params.addQueryStringParameter("order", "");
                        params.addQueryStringParameter("comic_id", String.valueOf(bean.getComic_id()));
                        params.addQueryStringParameter("uid", uid);
                        params.addQueryStringParameter("remember_token", remember_token);

                        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String httpResult) {
                                try {

                                    // Same update-or-insert step as in readCartoon, keeping the
                                    // cached row for this comic id up to date with the latest
                                    // reply.
                                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).size() != 0) {
                                        ChapterIfDao chapterIfDao = new ChapterIfDao();
                                        chapterIfDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(bean.getComic_id()))).get(0).getId());
                                        chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                        chapterIfDao.setKeyword(httpResult);
                                        ChapterIfdao.updateSearch(chapterIfDao);
                                    } else {
                                        ChapterIfDao chapterIfDao = new ChapterIfDao();
                                        chapterIfDao.setUserId(Long.valueOf(String.valueOf(bean.getComic_id())));
                                        chapterIfDao.setKeyword(httpResult);
                                        ChapterIfdao.insertSearch(chapterIfDao);
                                    }
                                } catch (JSONException e) {
                                    // Prefetch failures are only logged. Error and cancel
                                    // callbacks are empty, because readCartoon fetches the list
                                    // again when no cache row exists.
                                    Log.e("FastReadActivity1",e.getMessage());
                                } catch (Exception e) {
                                    Log.e("FastReadActivity2",e.getMessage());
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
                        };
                        x.http().post(params, callback);
                    }
                }catch (JSONException e){
                    // A malformed abstract reply is logged with its stack trace and reported with
                    // a parse-error toast; the views keep their current content.
                    Log.e("catch", "parse error", e);
                    Toast.makeText(FastReadActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Left empty; this activity holds nothing that it releases here.
     */
    @Override
    public void free() {

    }
}
