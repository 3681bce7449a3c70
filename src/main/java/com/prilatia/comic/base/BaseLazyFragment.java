/*
 * A base Fragment that defers a subclass's data loading until its view exists and it is visible to
 * the user, then sets up an immersive status and navigation bar. onViewCreated marks the view
 * prepared and tries the load. setUserVisibleHint records visibility and retries it. onLazyLoad
 * runs initData only when both flags are set, clearing the prepared flag so the load runs once per
 * created view. Network helpers issue GET and POST requests and route their outcomes to the
 * abstract initDataOnSuccess, initDataOnFailure and initNetWorkFailure callbacks, several of them
 * posted back to the UI thread through runOnUi.
 */
package com.prilatia.comic.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.galsavo.PaySdk;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.http.NetWorkUtils;
import com.prilatia.comic.publichttp.OkhttpHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 * Fragment基类
 */

public abstract class BaseLazyFragment extends Fragment{
    /** 是否对用户可见 */
    protected boolean mIsVisible;
    /** 是否加载完成 */
    protected boolean mIsPrepare;
    /** 是否使用沉浸式 */
    protected boolean mIsImmersion;
    /** 根布局 */
    protected View mRootView;
    /** Fragment所在的Activity */
    protected Activity mActivity;
    protected Window mWindow;
    /** 沉浸式管理类 */
    protected ImmersionBar mImmersionBar;
    //手机屏幕的宽高
    public int screenWidth,screenHeight;
    /**
     * Optional host used by the operation-dialog helpers; it stays null until setStepActivity is
     * called, and while it is null those helpers do nothing.
     */
    private StepActivity stepActivity;

    public StepActivity getStepActivity() {
        return stepActivity;
    }

    public void setStepActivity(StepActivity stepActivity) {
        this.stepActivity = stepActivity;
    }

    /**
     * 当Fragment与Activity发生关联时调用
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity context; any other Context
        // would throw ClassCastException.
        mActivity = (Activity) context;
    }


    /**
     * 初始化相关参数
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从之前保存的savedInstanceState中恢复Fragment的相关参数
        if (savedInstanceState!=null&& getArguments()!=null){
            getArguments().putAll(savedInstanceState);
        }
        // The pixel size of the default display, for example 1080 by 1920, is stored in
        // screenWidth and screenHeight for subclasses; getActivity is non-null here because
        // onCreate follows onAttach.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout creation is left to the subclass; findViews later runs against the view returned
        // here.
        return createContent(inflater, container, savedInstanceState);
    }

    /**
     * 该方法是在根布局创建好后调用
     * 此处适合对根布局进行相关操作
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //执行初始化操作，findView并做相关事件绑定
        findViews();

        //判断是否使用懒加载
        if (isLazyLoad()){
            // Marking the view prepared lets onLazyLoad load now if the fragment is already
            // visible, or later when setUserVisibleHint(true) arrives; the visibility hint may
            // come before or after view creation, and this pairing covers both orders.
            mIsPrepare = true;
            mIsImmersion = true;
            //懒加载

            onLazyLoad();
            //初始化沉浸式状态栏
            if (isImmersionBarEnabled()){
                initImmersionBar();
            }
        }else {
            //不使用，则直接初始化
            initData();
            if (isImmersionBarEnabled()){
                initImmersionBar();
            }
        }
        // Listeners are attached last, after the data path has started.
        setListener();
    }

    /**
     * 此处是当Activity被销毁时
     * 为了能在下次显示Fragment时实现数据恢复
     * 这里保留此页面相关参数到bundle对象中
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getArguments()!=null){
            // Arguments are copied into the outgoing state so that onCreate can merge them back.
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fragment销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The immersion bar exists only if initImmersionBar has run, so it may still be null here.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 此处是对Fragment可见性的判断回调
     * 可以为子类提供可见或不可见时的相关操作
     * 如果是可见状态则进行数据懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            mIsVisible = true;
            //如果Fragment对用户可见时
            onVisible();
        }else {
            mIsVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见时回调此方法
     * 此处进行数据懒加载
     */
    protected void onVisible() {
        // Every change to visible retries the lazy load; the prepared flag stops initData from
        // repeating, but the immersion bar is set up again on each visible transition.
        onLazyLoad();
    }

    protected void onInvisible() { }

    /**
     * 做数据加载时使用
     */
    protected void initData() { }

    /**
     * 做findViewById xml布局文件
     */
    protected abstract void findViews ();

    /**
     * 通过LayoutInflater把layout加载为View对象
     */
    protected abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 所有listener绑定都做add在此处
     */
    protected abstract void setListener();

    //用户提交数据等操作,有可能输入完，则加载显示。
    protected abstract void initDataOnSuccess(String data);
    //用户提交数据等操作返回错误（例如密码错误，刷新，判断提示）,等操作内容
    protected abstract void initDataOnFailure();
    //网络连接失败
    protected abstract void initNetWorkFailure();

    /**
     * 是否使用懒加载
     * 默认是 true
     */
    protected boolean isLazyLoad(){
        // Subclasses return false to load in onViewCreated instead of waiting for visibility.
        return true;
    }
    private void onLazyLoad(){
        //判断是否可见，满足条件再去主动加载数据
        //doCreateView被回调而且没有数据加载时去加载
        if (mIsVisible && mIsPrepare){
            //开始加载完成
            mIsPrepare = false;
            //此处做数据的初始化创建
            initData();
        }
        //可见时初始化沉浸式状态栏
        if (mIsVisible&&mIsImmersion){
            if (isImmersionBarEnabled()){
                initImmersionBar();
            }
        }
    }
    protected boolean isImmersionBarEnabled(){
        return true;
    }
    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        //隐藏底部导航栏
        mImmersionBar = ImmersionBar.with(this);
        // Hides the navigation bar and lets the keyboard adjust the content; each call replaces
        // the stored ImmersionBar reference with a new one.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    /**
     * 此处可以设置一些自己公用的模块
     */
    public void showOprationDialogFragment(String msg){
        if(getStepActivity()!=null){
            getStepActivity().showOprationDialog(msg);
        }

    }
    public void cancelOprationDialogFragment(){
        if(getStepActivity()!=null){
            getStepActivity().cancelOprationDialog();
        }

    }
    protected void initDataGet(String urls ,String... basePaths ) {
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            // Path segments are appended directly after urls with no separator, so urls must end
            // with "/" when segments are given; for example "base/" with "comic" and " 12 " gives
            // "base/comic/12".
            RequestParams params = new RequestParams(urls+getUrlWithInnerParam(basePaths));
            Log.e("sss",urls+getUrlWithInnerParam(basePaths));
            // onSuccess passes the raw response body to the subclass, and errors go to
            // initDataOnFailure; cancellation and completion are ignored.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    initDataOnSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("sss",ex.toString());
                    initDataOnFailure();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // With no network, this GET path reports a data failure, whereas doPost reports
            // initNetWorkFailure.
            initDataOnFailure();
        }
    }
    /**
     * 此处设置在url尾部添加内部参数，以"/"分隔
     */
    private static String getUrlWithInnerParam(String... paramsStr) {
        String returnStr = "";

        // Null or empty input yields an empty string, so the request URL is just urls.
        if (paramsStr == null || paramsStr.length == 0) {
            return returnStr;
        }

        try {
            // Each segment is trimmed and joined with "/", so ("a", " b ") gives "a/b". A null
            // element throws inside the loop; the exception is caught and logged as a custom
            // analytics event, and the partial string is returned.
            for (int i = 0; i < paramsStr.length; i++) {
                if (i != 0) {
                    returnStr += ("/" + paramsStr[i].trim());
                } else {
                    returnStr += paramsStr[i].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("URLPathMaker.getUrlWithInnerParam").putCustomAttribute("paramsStr", returnStr));
        }
        return returnStr;

    }
    /**
     * Joins the same way as getUrlWithInnerParam but with "," as the separator, so ("1", " 2")
     * gives "1,2"; errors are handled the same way.
     */
    private static String getUrlWith(String... paramsStrs) {
        String returnStr = "";

        if (paramsStrs == null || paramsStrs.length == 0) {
            return returnStr;
        }

        try {
            for (int i = 0; i < paramsStrs.length; i++) {
                if (i != 0) {
                    returnStr += ("," + paramsStrs[i].trim());
                } else {
                    returnStr += paramsStrs[i].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("URLPathMaker.getUrlWithInnerParam").putCustomAttribute("paramsStr", returnStr));
        }
        return returnStr;
    }

    protected void doPost(final String url, final Map<String, String> params, final OkhttpHelper.MyNetCall myNetCall) {
        if (NetWorkUtils.isNetworkAvailable(getActivity())) {
            // The request is started from the application thread pool; the result reaches the UI
            // thread only in the success path, through runOnUi.
            CApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(url, params, new OkhttpHelper.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            Log.i("tag","success");
                            // The body is read into a string inside the callback, because an
                            // OkHttp response body can be consumed only once.
                            final String string = response.body().string();
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    initDataOnSuccess(string);
                                }
                            });
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            Log.i("tag",e.toString());

                            initDataOnFailure();
                        }
                    });
                }
            });
        } else {
            initNetWorkFailure();
        }
    }

    /**
     * 首页数据请求
     * @param page 页码
     * @param id  位置id
     */
    protected void requestdayget(String page,String id) {
        // page and position_id go into a Bundle that the SDK sends as a GET to the home endpoint.
        // Responses and I/O errors are posted to the UI thread, while malformed-URL and
        // file-not-found cases produce no callback to the subclass.
        Bundle bundle = new Bundle();
        bundle.putString("page",page);
        bundle.putString("position_id", id);
        PaySdk.asyncRequestWithoutTicket("http://test.server.example/api/comic/home", bundle, "GET", new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onComplete(final String resp) {
                Log.e("aaass", resp+"...");
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        initDataOnSuccess(resp);
                    }
                });

            }

            @Override
            public void onIOException(IOException e) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        initDataOnFailure();
                    }
                });
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {

            }
        });
    }

    /**
     * @param uid 用户id
     * @param comicId 漫画id
     */
    protected void requestcomicpost(String uid,String comicId) {
        // Same flow as requestdayget, but uid and comic_id are sent as a POST to the abstract
        // endpoint.
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("comic_id", comicId);
        PaySdk.asyncRequestWithoutTicket("http://test.server.example/api/comic/abstract", bundle, "POST", new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onComplete(final String resp) {
                Log.e("aaass", resp+"...");
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        initDataOnSuccess(resp);
                    }
                });

            }

            @Override
            public void onIOException(IOException e) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        initDataOnFailure();
                    }
                });
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {

            }
        });
    }

    private void runOnUi(Runnable r) {
        // Once the fragment is detached, getActivity returns null and the runnable is dropped, so
        // neither the success nor the failure callback reaches the subclass.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * Release hook for subclasses; nothing in this class calls it.
     */
    public abstract void free();

}
