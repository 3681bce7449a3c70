package com.prilatia.comic.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavo.PaySdk;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.mainpage.http.NetWorkUtils;
import com.prilatia.comic.publichttp.OkhttpHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment base: each time the view is created, findViews, initData and setListener run once, in
 * that order. Network results arrive on the main thread, and only while the fragment is attached.
 */
public abstract class StepFragment extends Fragment {
    /** 沉浸式管理类, made before findViews */
    protected ImmersionBar mImmersionBar;
    /** 手机屏幕的宽 */
    public int screenWidth;
    private StepActivity stepActivity;
    private final Handler mDefaultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    public StepActivity getStepActivity() {
        return stepActivity;
    }

    public void setStepActivity(StepActivity stepActivity) {
        this.stepActivity = stepActivity;
    }

    public Handler getDefaultHandler() {
        return mDefaultHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContent(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        findViews();
        initData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDefaultHandler.removeCallbacksAndMessages(null);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void initDataOnSuccess(String data);

    protected abstract void initDataOnFailure();

    protected abstract void initNetWorkFailure();

    protected abstract void onHandleMessage(Message msg);

    public abstract void free();

    /** Shows the working dialog of the StepActivity set with setStepActivity; nothing when unset. */
    public void showOprationDialogFragment(String msg) {
        if (stepActivity != null) {
            stepActivity.showOprationDialog(msg);
        }
    }

    public void cancelOprationDialogFragment() {
        if (stepActivity != null) {
            stepActivity.cancelOprationDialog();
        }
    }

    /** Hands a body (or, for null, a failure) to the subclass on the main thread if still attached. */
    private void deliver(final String body) {
        mDefaultHandler.post(() -> {
            if (getActivity() == null) {
                return;
            }
            if (body != null) {
                initDataOnSuccess(body);
            } else {
                initDataOnFailure();
            }
        });
    }

    /** GET url followed by the parts joined with "/". */
    protected void initDataGet(String url, String... parts) {
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            initDataOnFailure();
            return;
        }
        x.http().get(new RequestParams(url + StepActivity.joinPath(parts)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                deliver(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("StepFragment", "GET failed", ex);
                deliver(null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Form POST; the third argument is unused. */
    protected void doPost(final String url, final Map<String, String> params, OkhttpHelper.MyNetCall myNetCall) {
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            initNetWorkFailure();
            return;
        }
        CApplication.getThreadPool().execute(() -> OkhttpHelper.getInstance().postDataAsynToNet(url, params,
                new OkhttpHelper.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        deliver(response.body().string());
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        deliver(null);
                    }
                }));
    }

    /**
     * 首页数据请求
     * @param page 页码
     * @param id  位置id
     */
    protected void requestdayget(String page, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putString("position_id", id);
        requestWithoutTicket("http://test.server.example/api/comic/home", bundle, "GET");
    }

    /**
     * @param uid 用户id
     * @param comicId 漫画id
     */
    protected void requestcomicpost(String uid, String comicId) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("comic_id", comicId);
        requestWithoutTicket("http://test.server.example/api/comic/abstract", bundle, "POST");
    }

    private void requestWithoutTicket(String url, Bundle bundle, String method) {
        PaySdk.asyncRequestWithoutTicket(url, bundle, method, new PaySdk.IRequestWithoutTicketListener() {
            @Override
            public void onComplete(String resp) {
                deliver(resp);
            }

            @Override
            public void onIOException(IOException e) {
                deliver(null);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                deliver(null);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                deliver(null);
            }
        });
    }
}
