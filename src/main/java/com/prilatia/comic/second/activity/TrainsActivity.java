/*
 * Resolves a comic and chapter from a deep link or from intent extras, fetches the comic's header
 * data, and hands off to the cartoon reader before closing itself. initData picks the ids and the
 * user id, requestCartoonDetail fetches the detail, updateCartoonDetail parses it on the UI thread
 * and fills detailBean and bookInfo, and startReading chooses the chapter and page to open.
 * startReading needs those two fields, so it is called at the end of a successful parse. When a
 * chapter list is already cached in ChapterIfdao the reader opens directly; otherwise the list is
 * fetched and stored first. Request errors and unparseable detail responses show a toast and close
 * the activity.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.CartoonDetailModel;
import com.prilatia.comic.second.model.DetailBean;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TrainsActivity extends StepActivity {

    /**
     * Query keys of a deep link. The link's ids are read only when chapter_info equals
     * MF_CHAPTER_INFO_VALUE.
     */
    private final String MF_CHAPTER_INFO = "chapter_info";
    private final String MF_CHAPTER_INFO_VALUE = "1";
    /**
     * These two keys also serve as the intent extra names when the activity is started without a
     * URI.
     */
    private final String MF_COMIC_ID = "comic_id";
    private final String MF_CHAPTER_ID = "chapter_id";
    private final String MF_SCHEME = "myfuncomic";
    private final String MF_HOST = "www.reader.example";

    /**
     * Both ids start at "0", so a link without chapter_info=1 requests comic "0" and names no
     * chapter.
     */
    private String comic_id = "0";
    private String chapter_id = "0";
    /**
     * Set by updateCartoonDetail. startReading reads it and stops with a toast while it is still
     * null.
     */
    private DetailBean detailBean;
    /**
     * Book descriptor passed to the reader. It is filled from the first read-history row when one
     * exists for this user and comic, and from detailBean otherwise.
     */
    private BookInfo bookInfo;



    @Override
    protected void createContent() {
        // Only the layout is set here; findViews looks up the toolbar inside it.
        setContentView(R.layout.activity_trains);
    }

    @Override
    protected void findViews() {
        View v = findViewById(R.id.activity_trains_toolbar);
        //给View添加状态栏高度
        ImmersionBar.with(this).titleBar(v);
        // The toolbar keeps the status-bar padding added above but is fully transparent, so it is
        // invisible while still taking up its space.
        v.setAlpha(0f);
    }

    /**
     * No listeners: the screen has no interaction and closes itself once the reader is launched.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // A URI means the activity was opened from a link. For example,
            // ?chapter_info=1&comic_id=12&chapter_id=34 gives comic_id "12" and chapter_id "34".
            // Any other chapter_info value leaves both ids at "0".
            if (uri != null) {
                //Scheme 支持
                Set<String> queryKeys = uri.getQueryParameterNames();
                if (null != queryKeys && queryKeys.size() > 0) {
                    if (!TextUtils.isEmpty(uri.getQueryParameter(MF_CHAPTER_INFO))) {
                        if (uri.getQueryParameter(MF_CHAPTER_INFO).equals(MF_CHAPTER_INFO_VALUE)) {
                            comic_id = uri.getQueryParameter(MF_COMIC_ID);
                            chapter_id = uri.getQueryParameter(MF_CHAPTER_ID);
                        }
                    }
                }
            } else {
                // Without a URI the ids come from extras with the same keys. A missing extra
                // yields null, not "0".
                comic_id = intent.getStringExtra(MF_COMIC_ID);
                chapter_id = intent.getStringExtra(MF_CHAPTER_ID);
            }
        }

        // The first stored login row supplies the user id. With no login row the detail is
        // requested for user "0".
        List<LoginModel>  loginModels = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        if (loginModels!= null && loginModels.size()>0){
            List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
            long uid = loginModelList.get(0).getUid();
            requestCartoonDetail(comic_id, String.valueOf(uid));
        }else {
            requestCartoonDetail(comic_id, "0");
        }



    }

    //网络请求
    private void requestCartoonDetail(String comic_id, String user_id) {
        // The path is the comic id followed by the user id, so comic 12 and uid 5 give
        // .../comicHeadData/12/5.
        String url = "http://codetest.reader.example/api/comicHeadData/" + comic_id + "/" + user_id;
        // Both callbacks pass their work to runOnUiThread before showing toasts or finishing, so
        // they do not depend on which thread OkhttpHelper calls them on.
        OkhttpHelper.getInstance().requestGetBySync(url, null, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String response) {
                updateCartoonDetail(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                TrainsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TrainsActivity.this, "加载数据失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
    //解析数据
    private void updateCartoonDetail(final String result) {
        // Parsing and all UI work run on the main thread. Only a JsonSyntaxException is caught; it
        // shows the parse-error string and finishes.
        TrainsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    BaseModel<CartoonDetailModel> baseModel = gson.fromJson(result, new TypeToken<BaseModel<CartoonDetailModel>>() {
                    }.getType());

                    // Three rejections each show a toast and finish: an empty parse result, a code
                    // other than 1 (shown with the server message), and missing data.
                    if (null == baseModel) {
                        Toast.makeText(TrainsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    if (baseModel.getCode() != 1) {
                        Toast.makeText(TrainsActivity.this, "加载数据失败：" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    if (null == baseModel.getData()) {
                        Toast.makeText(TrainsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    CartoonDetailModel cartoonDetailModel = baseModel.getData();
                    // When the detail object is absent nothing further happens, and startReading
                    // is not reached.
                    if (cartoonDetailModel.getDetail() != null) {

                        detailBean = cartoonDetailModel.getDetail();


                        //判断是否登录
                        List<LoginModel> loginModgetBody = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                        // Read history is looked up under the logged-in uid, or under "0" for a
                        // guest. This matches the user id startReading uses when it queries
                        // history again.
                        if (loginModgetBody!= null && loginModgetBody.size()>0){
                            long uid = loginModgetBody.get(0).getUid();
                            //查询数据库是否存在  存在 显示历史记录 不存在则显示第一章
                            if (ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id()))!= null&& ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id())).size() !=0){
                               List<ReadHistorymodel>  dataList = ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(detailBean.getComic_id()));
                                //--是否有历史记录
                                if (dataList != null && dataList.size()>0){
                                    bookInfo= new com.prilatia.comic.mainpage.bean.BookInfo();
                                    bookInfo.setType(BookInfo.TYPE_CARTOON);
                                    bookInfo.setId(dataList.get(0).getBookid());
                                    bookInfo.setTitle(dataList.get(0).getBookname());
                                    bookInfo.setCover(dataList.get(0).getCover());
                                    bookInfo.setComic_first_chapter_num(dataList.get(0).getComic_first_chapter_num());
                                    bookInfo.setIslong(dataList.get(0).getIslong());
                                }
                            }else {
                                bookInfo = new com.prilatia.comic.mainpage.bean.BookInfo();
                                bookInfo.setType(BookInfo.TYPE_CARTOON);
                                bookInfo.setId(String.valueOf(detailBean.getComic_id()));
                                bookInfo.setTitle(detailBean.getComic_title());
                                bookInfo.setCover(detailBean.getComic_cover());
                                bookInfo.setIslong(detailBean.getComic_form());
                                bookInfo.setComic_first_chapter_num (detailBean.getComic_first_chapter_num());

                            }
                        }else{
                            // The guest branch repeats the same choice under user id "0".
                            if (ReadHistoryDao.queryuidlistss("0",String.valueOf(detailBean.getComic_id()))!= null&& ReadHistoryDao.queryuidlistss("0",String.valueOf(detailBean.getComic_id())).size() !=0){
                               List<ReadHistorymodel>  dataList = ReadHistoryDao.queryuidlistss("0",String.valueOf(detailBean.getComic_id()));
                                //--是否有历史记录
                                if (dataList != null && dataList.size()>0){
                                    bookInfo= new com.prilatia.comic.mainpage.bean.BookInfo();
                                    bookInfo.setType(BookInfo.TYPE_CARTOON);
                                    bookInfo.setId(dataList.get(0).getBookid());
                                    bookInfo.setTitle(dataList.get(0).getBookname());
                                    bookInfo.setCover(dataList.get(0).getCover());
                                    bookInfo.setComic_first_chapter_num(dataList.get(0).getComic_first_chapter_num());
                                    bookInfo.setIslong(dataList.get(0).getIslong());
                                }
                            }else {
                                bookInfo = new com.prilatia.comic.mainpage.bean.BookInfo();
                                bookInfo.setType(BookInfo.TYPE_CARTOON);
                                bookInfo.setId(String.valueOf(detailBean.getComic_id()));
                                bookInfo.setTitle(detailBean.getComic_title());
                                bookInfo.setCover(detailBean.getComic_cover());
                                bookInfo.setIslong(detailBean.getComic_form());
                                bookInfo.setComic_first_chapter_num (detailBean.getComic_first_chapter_num());

                            }
                        }
                        // startReading needs both detailBean and bookInfo, which are assigned just
                        // above.
                        startReading();
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    Toast.makeText(TrainsActivity.this, R.string.data_parse_error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }


    /**
     * Accepts text that fastjson can parse as an object or, failing that, as an array; anything
     * else returns false. The chapter list response is cached and acted on only when this passes.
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
            } catch (JSONException e1) {

            }
        }
        return valid;
    }

    //启动阅读
    private void startReading() {
        if (detailBean == null) {
            Toast.makeText(TrainsActivity.this, "无法阅读漫画", Toast.LENGTH_SHORT).show();
            return;
        }

        //判断是否登录
        List<LoginModel> loginModelss = CApplication.getDaoInstant().getLoginModelDao().loadAll();
        // Guests send uid 0 and a null remember_token in the chapter list request.
        long uid = 0l;
        String remember_token = null;
        if (loginModelss!= null && loginModelss.size()>0){
            uid = loginModelss.get(0).getUid();
            remember_token = loginModelss.get(0).getRemember_token();
        }

        final String uids = String.valueOf(uid);
        //链接指定了章节则打开该章节，否则查询数据库是否存在  存在 显示历史记录 不存在则显示第一章
        final boolean chapterNamed = !TextUtils.isEmpty(chapter_id) && !"0".equals(chapter_id);
        final String chapterToOpen = chapterNamed ? chapter_id : String.valueOf(detailBean.getComic_first_chapter_id());
        final List<ReadHistorymodel>  history = chapterNamed ? null : ReadHistoryDao.queryuidlistss(uids,String.valueOf(detailBean.getComic_id()));
        // A history row means resuming: its book id, chapter id and saved page are passed to the
        // reader.
        if (history!= null&& history.size()!=0){

            //--判断本地数据库是否存在有改章节
            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(history.get(0).getBookid())))!= null&& ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(history.get(0).getBookid()))).size()!=0){
                // The activity finishes before the fade/hold transition is applied, so this
                // short-lived screen leaves the back stack as the reader fades in.
                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), bookInfo, history.get(0).getBookid(), history.get(0).getChapterid(), history.get(0).getReadPage(),bookInfo.getStatus());
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold); //淡入淡出动画效果
            }else {
                // On a cache miss the chapter list is posted for this comic with empty page and
                // order, together with uid and remember_token.
                RequestParams params = new RequestParams("https://codetest.reader.example/index.php/api/getchapterlist");
                params.addQueryStringParameter("page", "");
                params.addQueryStringParameter("order", "");
                params.addQueryStringParameter("comic_id", String.valueOf(detailBean.getComic_id()));
                params.addQueryStringParameter("uid", String.valueOf(uids));
                params.addQueryStringParameter("remember_token", remember_token);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String getBody) {
                        //网络加载成功回调的方法
                        if (isValidJSON(getBody)){
                            // The cache is checked again when the response arrives. An existing
                            // row keeps its id and gets the new body; otherwise a new row is
                            // inserted.
                            if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(history.get(0).getBookid()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(history.get(0).getBookid()))).size() != 0) {
                                ChapterIfDao chapterIfDaos = new ChapterIfDao();
                                chapterIfDaos.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(history.get(0).getBookid()))).get(0).getId());
                                chapterIfDaos.setUserId(Long.valueOf(String.valueOf(history.get(0).getBookid())));
                                chapterIfDaos.setKeyword(getBody);
                                ChapterIfdao.updateSearch(chapterIfDaos);
                            } else {
                                ChapterIfDao chapterIfDaos = new ChapterIfDao();
                                chapterIfDaos.setUserId(Long.valueOf(String.valueOf(history.get(0).getBookid())));
                                chapterIfDaos.setKeyword(getBody);
                                ChapterIfdao.insertSearch(chapterIfDaos);
                            }

                            // The reader opens only after the cache write, and only for a body
                            // that passed isValidJSON. An invalid body leaves this activity open
                            // with no message.
                            AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), bookInfo, history.get(0).getBookid(), history.get(0).getChapterid(), history.get(0).getReadPage(),bookInfo.getStatus());
                            finish();
                            overridePendingTransition(R.anim.fade, R.anim.hold); //淡入淡出动画效果
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        //网络请求异常的时候回调的方法
                        Toast.makeText(TrainsActivity.this, "加载数据失败：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Cancellation does nothing, so the activity stays open.
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        //取消网络请求的时候回调的方法
                    }

                    @Override
                    public void onFinished() {
                        //网络请求完成之后必须回调的方法

                    }
                });
            }
        }else{
            // This branch covers no history or a named chapter. The cache is keyed by detailBean's
            // comic id instead, and the reader opens chapterToOpen at page 1.
            List<ChapterIfDao> chapterIfDaos = ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(detailBean.getComic_id())));
            //--判断本地数据库是否存在有改章节
                if (chapterIfDaos != null && chapterIfDaos.size()>0){
                    AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), bookInfo, String.valueOf(detailBean.getComic_id()), chapterToOpen,1,bookInfo.getStatus());
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold); //淡入淡出动画效果
                }else {
                    RequestParams params = new RequestParams("https://codetest.reader.example/index.php/api/getchapterlist");
                    params.addQueryStringParameter("page", "");
                    params.addQueryStringParameter("order", "");
                    params.addQueryStringParameter("comic_id", String.valueOf(detailBean.getComic_id()));
                    params.addQueryStringParameter("uid", String.valueOf(uids));
                    params.addQueryStringParameter("remember_token", remember_token);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String getBody) {
                            //网络加载成功回调的方法
                            if (isValidJSON(getBody)){
                                // The same update-or-insert as the history branch, keyed by the
                                // comic id.
                                if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(String.valueOf(detailBean.getComic_id())))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(String.valueOf(detailBean.getComic_id())))).size() != 0) {
                                    ChapterIfDao chapterIfDaos = new ChapterIfDao();
                                    chapterIfDaos.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(String.valueOf(detailBean.getComic_id())))).get(0).getId());
                                    chapterIfDaos.setUserId(Long.valueOf(String.valueOf(String.valueOf(detailBean.getComic_id()))));
                                    chapterIfDaos.setKeyword(getBody);
                                    ChapterIfdao.updateSearch(chapterIfDaos);
                                } else {
                                    ChapterIfDao chapterIfDaos = new ChapterIfDao();
                                    chapterIfDaos.setUserId(Long.valueOf(String.valueOf(String.valueOf(detailBean.getComic_id()))));
                                    chapterIfDaos.setKeyword(getBody);
                                    ChapterIfdao.insertSearch(chapterIfDaos);
                                }
                                AppBeanUtils.startCartoonBrowseActivityWithCache(getActivity(), bookInfo, String.valueOf(detailBean.getComic_id()), chapterToOpen,1,bookInfo.getStatus());
                                finish();
                                overridePendingTransition(R.anim.fade, R.anim.hold); //淡入淡出动画效果
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            System.out.println("onError");
                            Toast.makeText(TrainsActivity.this, "加载数据失败：" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        // Cancellation and completion only log here; neither closes the activity.
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            //取消网络请求的时候回调的方法
                            System.out.println("onCancelled");
                        }

                        @Override
                        public void onFinished() {
                            //网络请求完成之后必须回调的方法
                            System.out.println("onFinished");
                        }
                    });
                }

        }
    }



    /**
     * These base-class hooks are left empty. Loading here runs through requestCartoonDetail and
     * the xUtils callbacks instead.
     */
    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initDataOnSuccess(String msgStr) {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    /**
     * free does nothing in this activity.
     */
    @Override
    public void free() {

    }
}
