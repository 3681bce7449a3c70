package com.prilatia.comic.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.http.NetWorkUtils;
import com.prilatia.comic.publichttp.OkhttpHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity base: onCreate runs createContent, findViews, initData and setListener in that order;
 * network results and the default handler's messages arrive on the main thread. The title-bar
 * helpers use the ids of the shared title bar (title, navigation_bar_back_iv, action_image,
 * action_button).
 */
public abstract class StepActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    /** 沉浸式管理类, made before createContent */
    protected ImmersionBar mImmersionBar;
    /** swipe-to-close is not provided; the flag is kept for callers */
    protected boolean mEnableSliding = true;
    private boolean mDefaultKeyEvent = true;
    private ProgressDialog mWorkingDialog;
    private final Handler mDefaultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    public interface OnTimeConsumingListener {
        void timeConsumingOpration();

        void onComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        createContent();
        findViews();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        free();
        mDefaultHandler.removeCallbacksAndMessages(null);
        if (mWorkingDialog != null) {
            mWorkingDialog.dismiss();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }

    /** 设置布局 */
    protected abstract void createContent();

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void initDataOnSuccess(String data);

    protected abstract void initDataOnFailure();

    protected abstract void initNetWorkFailure();

    protected abstract void onHandleMessage(Message msg);

    /** Release hook, called from onDestroy. */
    public abstract void free();

    public Handler getDefaultHandler() {
        return mDefaultHandler;
    }

    public StepActivity getActivity() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T generateFindViewById(int id) {
        return (T) findViewById(id);
    }

    public void setEnableSliding(boolean enableSliding) {
        mEnableSliding = enableSliding;
    }

    /** With false, the back key no longer goes through closeOperation. */
    public void setEnabledefault_keyevent(boolean enabled) {
        mDefaultKeyEvent = enabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDefaultKeyEvent && keyCode == KeyEvent.KEYCODE_BACK) {
            closeOperation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The title bar's back action. */
    public void closeOperation() {
        finish();
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Wires the title bar's back button to closeOperation and returns it. */
    public View hideBack() {
        View back = findViewById(R.id.navigation_bar_back_iv);
        if (back != null) {
            back.setOnClickListener(v -> closeOperation());
        }
        return back;
    }

    public ImageView showActionImage() {
        ImageView image = findViewById(R.id.action_image);
        image.setVisibility(View.VISIBLE);
        return image;
    }

    public TextView showActionButton() {
        TextView button = findViewById(R.id.action_button);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public int getColors(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public int getDimensionPixel(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    /** Shows the modal working dialog; may be called from any thread. */
    public void showOprationDialog(final String msg) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (mWorkingDialog == null) {
                mWorkingDialog = new ProgressDialog(this);
                mWorkingDialog.setCanceledOnTouchOutside(false);
                mWorkingDialog.setOnDismissListener(this);
            }
            mWorkingDialog.setMessage(msg);
            mWorkingDialog.show();
        });
    }

    public void cancelOprationDialog() {
        runOnUiThread(() -> {
            if (mWorkingDialog != null && mWorkingDialog.isShowing()) {
                mWorkingDialog.dismiss();
            }
        });
    }

    public void showOprationDialogFragment(String msg) {
        showOprationDialog(msg);
    }

    public void cancelOprationDialogFragment() {
        cancelOprationDialog();
    }

    /** Called when the working dialog is dismissed. */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /** Runs timeConsumingOpration on the worker pool, then onComplete on the main thread. */
    public void doConsumeTimeOprations(final OnTimeConsumingListener listener, final boolean showDialog) {
        if (showDialog) {
            showOprationDialog("请稍候...");
        }
        CApplication.getThreadPool().execute(() -> {
            listener.timeConsumingOpration();
            runOnUiThread(() -> {
                if (showDialog) {
                    cancelOprationDialog();
                }
                listener.onComplete();
            });
        });
    }

    public void addTimeConsumingListener(OnTimeConsumingListener listener) {
        doConsumeTimeOprations(listener, false);
    }

    /** GET url followed by the parts joined with "/": (".../show/", "12", "0") gives .../show/12/0. */
    protected void initDataGet(String url, String... parts) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            initDataOnFailure();
            return;
        }
        x.http().get(new RequestParams(url + joinPath(parts)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initDataOnSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("StepActivity", "GET failed", ex);
                initDataOnFailure();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Each part trimmed; a null part becomes "null". */
    static String joinPath(String... parts) {
        StringBuilder path = new StringBuilder();
        for (int i = 0; parts != null && i < parts.length; i++) {
            path.append(i == 0 ? "" : "/").append(String.valueOf(parts[i]).trim());
        }
        return path.toString();
    }

    /** Form POST; body or failure arrive on the main thread. The third argument is unused. */
    protected void doPost(final String url, final Map<String, String> params, OkhttpHelper.MyNetCall myNetCall) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            initNetWorkFailure();
            return;
        }
        CApplication.getThreadPool().execute(() -> OkhttpHelper.getInstance().postDataAsynToNet(url, params,
                new OkhttpHelper.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        final String body = response.body().string();
                        runOnUiThread(() -> initDataOnSuccess(body));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(() -> initDataOnFailure());
                    }
                }));
    }
}
