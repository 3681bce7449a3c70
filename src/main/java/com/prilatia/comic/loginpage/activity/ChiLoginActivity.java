/*
 * Shows the login screen, sends the trimmed account and password as a POST form and, on success,
 * keeps the returned uid and token. onCreate inflates the layout and calls initData, which sets up
 * the status bar and wires the back and login clicks. onClick either closes the screen or starts
 * the async request with a 15-second timeout. Its onComplete callback moves to the UI thread; only
 * code 1 parses the data, posts a "chibang" event through loadData and finishes. The static uid
 * and token outlive the activity and are the shared result other code can read.
 */
package com.prilatia.comic.loginpage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.net.LongtuGameDMZJIRequestListener;
import com.prilatia.comic.net.LongtuGameDMZJRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录页面
 */
public class ChiLoginActivity extends Activity implements View.OnClickListener {
    private ImageView back_img;
    private EditText edittextAccount;
    private EditText edittextPwd;
    private Button button;
    private RelativeLayout chi_relat;
    //沉浸式状态栏对像
    protected ImmersionBar mImmersionBar;
    protected static final String TAG = "LoginActivity";
    /**
     * Static, so other classes can read them after this activity is gone. They are written only on
     * code 1. If "uid" parses but "dmzj_token" is missing, uid changes while token keeps its
     * earlier value.
     */
    public static String uid, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chi_activity_login);
        // Must follow setContentView, because initData looks up views in the inflated layout.
        initData();

    }

    /**
     * ImmersionBar is initialised before views are bound. On devices that support dark status-bar
     * text it is initialised again with dark font. The last init pads chi_relat as the title bar
     * so it is not drawn under the status bar.
     */
    private void initData() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        if (mImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).init();  //沉蒸式状态栏
        }
        back_img = (ImageView) findViewById(R.id.back_img);
        edittextAccount = (EditText) findViewById(R.id.edittextAccount);
        edittextPwd = (EditText) findViewById(R.id.edittextPwd);
        button = (Button) findViewById(R.id.button);
        chi_relat = (RelativeLayout) findViewById(R.id.chi_relat);
        mImmersionBar.titleBar(R.id.chi_relat).init();
        back_img.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * The event is posted from a new worker thread. Subscribers using EventBus's default posting
     * mode run on that thread, not on the UI thread.
     */
    public void loadData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MessageEvent event = new MessageEvent("chibang");
                EventBus.getDefault().post(event);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                //返回监听
                this.finish();
                break;
            case R.id.button:
                //登录的网络请求
                if (TextUtils.isEmpty(edittextAccount.getText().toString().trim()) || TextUtils.isEmpty(edittextPwd.getText().toString().trim())) {
                    Toast.makeText(this, "账号密码不能为空", Toast.LENGTH_SHORT).show();

                } else {

                    Bundle params = new Bundle();
                    params.putString("nickname", edittextAccount.getText().toString().trim());
                    params.putString("passwd", edittextPwd.getText().toString().trim());
                    // The timeout is 15 * 1000 = 15000 ms. The result is pushed to the UI thread
                    // with runOnUiThread before any view or activity call.
                    LongtuGameDMZJRequest.asyncRequest("https://user.dmzj.com/loginV2/m_confirm", params, "POST",  15 * 1000, new LongtuGameDMZJIRequestListener() {
                        @Override
                        public void onComplete(final int code, String message, final String data) {
                            Log.i(TAG, "code: " + code + " message: " + message);
                            ChiLoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Any other code is only logged, so the user sees no message
                                    // and stays on this screen.
                                    if (code == 1) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            uid = jsonObject.getString("uid");
                                            token = jsonObject.getString("dmzj_token");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // This runs even when parsing fails, so the event is
                                        // posted and the screen closes with uid and token
                                        // unchanged.
                                        loadData();
                                        finish();
                                    }

                                }
                            });
                        }
                        // Each of the three exception callbacks does nothing, so a network error
                        // leaves the screen as it is with no feedback.
                        @Override
                        public void onMalformedURLException(MalformedURLException e) {

                        }
                        @Override
                        public void onFileNotFoundException(FileNotFoundException e) {

                        }
                        @Override
                        public void onIOException(IOException e) {

                        }
                    });
                }
                break;
        }
    }


}
