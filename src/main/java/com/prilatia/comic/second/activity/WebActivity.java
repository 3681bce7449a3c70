/*
 * Hosts a WebView whose toolbar title follows the loaded page, and turns specially flagged links
 * into native screens. initData loads the "url" extra, and for http or https links on MF_HOST it
 * first appends the stored user id and token. Every link the page navigates to passes through
 * shouldOverrideUrlLoading, which tests the query flags in the order comic, news, article,
 * chapter, opens the first activity whose flag equals "1", and otherwise loads the link in the
 * same WebView. The back button, the close button and free all reach destroyWebView, which sets
 * mWebView to null.
 */
package com.prilatia.comic.second.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.activity.DiffuseArticleDetailsActivity;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.view.MyWebView;

import java.util.List;
import java.util.Set;

/**
 * @Description WebView
 */
public class WebActivity extends StepActivity {

    private RelativeLayout activity_web_toolbar;
    private ImageView activity_web_back_iv;
    private ImageView activity_web_close_iv;
    private TextView activity_web_title_tv;
    private MyWebView mWebView;
    private WebSettings webSettings;

    /**
     * Query parameter names that mark a link as a native jump; each counts only when its value
     * equals the matching *_VALUE constant below.
     */
    private final String MF_COMIC_INFO = "comic_info";//漫画详情页跳转
    private final String MF_ARTICLE_INFO = "article_info";//文章详情页跳转
    private final String MF_NEWS_INFO = "news_info";//新闻详情页跳转
    private final String MF_CHAPTER_INFO = "chapter_info";//话详情页跳转

    private final String MF_COMIC_INFO_VALUE = "1";
    private final String MF_ARTICLE_INFO_VALUE = "1";
    private final String MF_NEWS_INFO_VALUE = "1";
    private final String MF_CHAPTER_INFO_VALUE = "1";

    private final String MF_COMIC_ID = "comic_id";
    private final String MF_ARTICLE_ID= "article_id";
    private final String MF_NEWS_ID= "news_id";
    private final String MF_CHAPTER_ID= "chapter_id";
    /**
     * Compared with the link host ignoring case in isAppHostUrl.
     */
    private final String MF_SCHEME = "myfuncomic";
    private final String MF_HOST = "www.comic-app.example";


    @Override
    protected void createContent() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void findViews() {
        activity_web_toolbar = (RelativeLayout) findViewById(R.id.activity_web_toolbar);
        activity_web_back_iv = (ImageView) findViewById(R.id.activity_web_back_iv);
        activity_web_close_iv = (ImageView) findViewById(R.id.activity_web_close_iv);
        activity_web_title_tv = (TextView) findViewById(R.id.activity_web_title_tv);
        mImmersionBar.titleBar(activity_web_toolbar).init();

        mWebView = (MyWebView) findViewById(R.id.activity_web_webview);
        mWebView.setDrawingCacheEnabled(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Registered as "androidObject"; the title fallback script in onPageFinished calls
        // window.androidObject.getTitle.
        mWebView.addJavascriptInterface(new JavaInterface(),"androidObject");//第二个参数是js中使用的对象名

        webSettings = mWebView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            setEnabledefault_keyevent(false);
            webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应布局
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true); //自适应屏幕
            // Each page load goes to the network instead of the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
        }
        // Picks the initial zoom from the display width in pixels, e.g. 720 gives 190, 480 gives
        // 140, and exactly 300 gives 100 because each test is strictly greater. Any exception
        // leaves the WebView's default scale.
        try {//适配不同屏幕分辨率
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int ww = wm.getDefaultDisplay().getWidth();
            if (ww > 650) {
                mWebView.setInitialScale(190);
            } else if (ww > 520) {
                mWebView.setInitialScale(160);
            } else if (ww > 450) {
                mWebView.setInitialScale(140);
            } else if (ww > 300) {
                mWebView.setInitialScale(120);
            } else {
                mWebView.setInitialScale(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Set<String> params = uri.getQueryParameterNames();//参数names
                    if (params != null && params.size() > 0) {
                        // Comic is tested first, so a link carrying both comic_info=1 and
                        // news_info=1 opens the comic details screen; the comic id is passed as a
                        // string and may be null.
                        if (!TextUtils.isEmpty(uri.getQueryParameter(MF_COMIC_INFO)) && uri.getQueryParameter(MF_COMIC_INFO).equals(MF_COMIC_INFO_VALUE)) {//漫画详情页跳转
                            Intent intent = new Intent(getActivity(),CartoonDetailsActivity.class);
                            intent.putExtra("comicid",uri.getQueryParameter(MF_COMIC_ID));
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(uri.getQueryParameter(MF_NEWS_INFO)) && uri.getQueryParameter(MF_NEWS_INFO).equals(MF_NEWS_INFO_VALUE)) {//新闻详情页跳转
                            Intent intent = new Intent(getActivity(),DiffuseArticleDetailsActivity.class);
                            intent.putExtra("extra","新闻");//23
                            try {
                                // A missing or non-numeric news_id throws NumberFormatException,
                                // and returning true then opens nothing; e.g.
                                // news_info=1&news_id=42 passes 42 with type "23".
                                intent.putExtra("news_id",Integer.valueOf(uri.getQueryParameter(MF_NEWS_ID)));
                            } catch (NumberFormatException e) {
                                return true;
                            }
                            intent.putExtra("type","23");
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(uri.getQueryParameter(MF_ARTICLE_INFO)) && uri.getQueryParameter(MF_ARTICLE_INFO).equals(MF_ARTICLE_INFO_VALUE)) {//文章详情页跳转
                            Intent intent = new Intent(getActivity(),DiffuseArticleDetailsActivity.class);
                            intent.putExtra("extra","漫文");//13
                            try {
                                // Uses the extra key "id" and type "13", unlike the news branch's
                                // "news_id" and "23".
                                intent.putExtra("id",Integer.valueOf(uri.getQueryParameter(MF_ARTICLE_ID)));
                            } catch (NumberFormatException e) {
                                return true;
                            }
                            intent.putExtra("type","13");
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(uri.getQueryParameter(MF_CHAPTER_INFO)) && uri.getQueryParameter(MF_CHAPTER_INFO).equals(MF_CHAPTER_INFO_VALUE)) {//话详情页跳转
                            // Both ids are passed as raw strings without being checked.
                            Intent intent = new Intent(getActivity(),TrainsActivity.class);
                            intent.putExtra("comic_id",uri.getQueryParameter(MF_COMIC_ID));
                            intent.putExtra("chapter_id",uri.getQueryParameter(MF_CHAPTER_ID));
                            startActivity(intent);
                        } else {
                            mWebView.loadUrl(url);
                        }
                    } else {
                        mWebView.loadUrl(url);
                    }
                } else {
                    finish();
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    activity_web_title_tv.setText(title);
                } else {
                    // When the page has no title, a script reads the page variable msg_title and
                    // passes it to the bridge; on API 19 and up the returned value also sets the
                    // title if it is non-empty.
                    if (Build.VERSION.SDK_INT >= 19) {//4.4以上采用evaluateJavascript方法
                        view.evaluateJavascript("javascript:window.androidObject.getTitle(msg_title)", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    activity_web_title_tv.setText(s);
                                }
                            }
                        });
                    } else {//4.4以下采用loadUrl方法
                        view.loadUrl("javascript:window.androidObject.getTitle(msg_title)");
                    }
                }
            }
        });
    }

    public class JavaInterface {
        @JavascriptInterface
        public void getTitle(final String c) {
            if (!TextUtils.isEmpty(c)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity_web_title_tv.setText(c);
                    }
                });
            }
        }
    }

    @Override
    protected void setListener() {
        activity_web_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the page history first and closes the screen only when no
                // history is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    destroyWebView();
                    finish();
                }
            }
        });
        activity_web_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroyWebView();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url) && !isAppHostUrl(url)) {
                mWebView.loadUrl(url);
            } else if (!TextUtils.isEmpty(url)) {
                // Both stay "0" when no login is stored; otherwise the first stored LoginModel
                // supplies the uid and token.
                String MF_UID = "0";
                String MF_TOKEN = "0";
                List<LoginModel> loginModelList = CApplication.getDaoInstant().getLoginModelDao().loadAll();
                if (loginModelList != null && loginModelList.size() > 0) {
                    MF_UID = loginModelList.get(0).getUid()+"";
                    MF_TOKEN = loginModelList.get(0).getRemember_token();
                }
                String final_url = "";
                // Picks the separator from whether a query already exists, e.g. "page?x=1" becomes
                // "page?x=1&user_id=5&token=t" and "page" becomes "page?user_id=5&token=t".
                if (url.contains("?")) {
                    final_url = url+"&user_id="+MF_UID+"&token="+MF_TOKEN;
                } else {
                    final_url = url+"?user_id="+MF_UID+"&token="+MF_TOKEN;
                }
                mWebView.loadUrl(final_url);
            }
        }
    }

    /**
     * True only for an http or https scheme and a host exactly equal to MF_HOST; subdomains and a
     * null host do not match.
     */
    private boolean isAppHostUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return MF_HOST.equalsIgnoreCase(uri.getHost())
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    /**
     * Clears history and cache and loads a blank page before destroying the view, then sets the
     * field to null so that repeated calls from the buttons and free do nothing.
     */
    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
    }
    @Override
    public void free() {
        destroyWebView();
    }

    @Override
    protected void initDataOnSuccess(String msg) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }
}
