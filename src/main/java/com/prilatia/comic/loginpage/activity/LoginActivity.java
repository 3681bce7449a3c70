/*
 * Handles phone-number login and registration on one screen and keeps the signed-in user in local
 * storage. Each action builds a key-sorted parameter map and passes it to post, which records the
 * request kind in requestType, shows the progress dialog and sends the request. initDataOnSuccess
 * then branches on requestType, so each response is read as the kind of the most recent request. A
 * successful registration immediately logs in with the same fields, and a successful login
 * replaces the stored LoginModel, posts events and closes the page. The forgot-password screen is
 * a fragment pushed on the back stack over the form.
 */
package com.prilatia.comic.loginpage.activity;

import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.loginpage.fragment.ForgetPWDFragment;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicutils.MineUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 登录/注册页。登录成功后保存LoginModel(全应用以此判断已登录)，发送"ok"和"LoginActivityMessage01"；
 * 从阅读页购买弹窗进入(key=purchase)时再发送"purchase"，关闭后回到阅读页继续购买。
 */
public class LoginActivity extends StepActivity {
    /**
     * Request kinds kept in requestType so the shared success callback knows which reply it is
     * parsing.
     */
    private static final int REQUEST_VERIFY = 1;
    private static final int REQUEST_REGISTER = 2;
    private static final int REQUEST_LOGIN = 3;

    private EditText login_phone_et, login_password_et, login_verify_et;
    private View login_verify_layout, login_fragment_container;
    private TextView login_get_verify_tv, login_switch_tv, login_forget_tv;
    private Button login_btn;
    /**
     * False shows the login form; true reveals the verification-code row and relabels the title
     * and buttons.
     */
    private boolean registerMode;
    private int requestType;
    private CountDownTimer countDownTimer;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_login_page);
    }

    @Override
    protected void findViews() {
        login_phone_et = (EditText) findViewById(R.id.login_phone_et);
        login_password_et = (EditText) findViewById(R.id.login_password_et);
        login_verify_et = (EditText) findViewById(R.id.login_verify_et);
        login_verify_layout = findViewById(R.id.login_verify_layout);
        login_fragment_container = findViewById(R.id.login_fragment_container);
        login_get_verify_tv = (TextView) findViewById(R.id.login_get_verify_tv);
        login_switch_tv = (TextView) findViewById(R.id.login_switch_tv);
        login_forget_tv = (TextView) findViewById(R.id.login_forget_tv);
        login_btn = (Button) findViewById(R.id.login_btn);
    }

    @Override
    protected void initData() {
        setTitle("登录");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        // 60 ticks of one second each, started only after the server accepts a code request.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                login_get_verify_tv.setClickable(false);
                // Shows the remaining whole seconds, so 42000 ms left displays 42s, and keeps the
                // link unclickable while counting.
                login_get_verify_tv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                login_get_verify_tv.setClickable(true);
                login_get_verify_tv.setText("重新获取验证码");
            }
        };
    }

    @Override
    protected void setListener() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registerMode) {
                    doRegister();
                } else {
                    doLogin();
                }
            }
        });
        login_switch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling changes only visibility and labels; text already typed into the fields
                // is kept.
                setRegisterMode(!registerMode);
            }
        });
        login_get_verify_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = login_phone_et.getText().toString().trim();
                // The same phone check as registration, done here so no code request is sent for a
                // malformed number.
                if (!MineUtils.isPhoneNumber(phone)) {
                    MyToastUtils.showMessage(getActivity(), "请输入正确的手机号");
                    return;
                }
                // A skip-list map keeps the request parameters sorted by key name.
                Map<String, String> map = new ConcurrentSkipListMap<>();
                map.put("tel", phone);
                post(REQUEST_VERIFY, "https://pay.backend.example/api/getverify", map);
            }
        });
        login_forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPassword();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Fires when the forgot-password fragment is popped; once the stack is empty the
                // form is shown alone again with the title for the current mode.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    login_fragment_container.setVisibility(View.GONE);
                    setTitle(registerMode ? "注册" : "登录");
                }
            }
        });
    }

    private void setRegisterMode(boolean register) {
        registerMode = register;
        setTitle(register ? "注册" : "登录");
        login_verify_layout.setVisibility(register ? View.VISIBLE : View.GONE);
        login_btn.setText(register ? "注册" : "登录");
        login_switch_tv.setText(register ? "已有账号，去登录" : "注册账号");
    }

    private void showForgetPassword() {
        ForgetPWDFragment fragment = new ForgetPWDFragment();
        fragment.setStepActivity(this);
        login_fragment_container.setVisibility(View.VISIBLE);
        setTitle("忘记密码");
        // Putting the fragment on the back stack makes Back remove it rather than close the
        // activity, as closeOperation relies on.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, fragment, ForgetPWDFragment.MARK)
                .addToBackStack(ForgetPWDFragment.MARK)
                .commit();
    }

    private void doLogin() {
        String phone = login_phone_et.getText().toString().trim();
        String pwd = login_password_et.getText().toString();
        // Login checks only that both fields are non-empty; the phone is trimmed but the password
        // is sent exactly as typed.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            MyToastUtils.showMessage(this, "手机号和密码不能为空");
            return;
        }
        login(phone, pwd);
    }

    private void login(String phone, String pwd) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("tel", phone);
        map.put("password", pwd);
        post(REQUEST_LOGIN, "https://pay.backend.example/api/login", map);
    }

    private void doRegister() {
        String phone = login_phone_et.getText().toString().trim();
        String code = login_verify_et.getText().toString().trim();
        String pwd = login_password_et.getText().toString();
        if (!MineUtils.isPhoneNumber(phone)) {
            MyToastUtils.showMessage(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            MyToastUtils.showMessage(this, "请输入验证码");
            return;
        }
        // Accepts 6 to 20 letters and digits with at least one of each: abc123 passes, 123456 and
        // abcdef fail the lookaheads, and abc_12 fails the character class.
        if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
            MyToastUtils.showMessage(this, "密码为6-20位字母和数字组合");
            return;
        }
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("tel", phone);
        map.put("verify", code);
        map.put("password", pwd);
        post(REQUEST_REGISTER, "https://pay.backend.example/api/register", map);
    }

    private void post(int type, String url, Map<String, String> map) {
        // Set before sending, so if another request starts before this one returns, the reply is
        // read as the later kind.
        requestType = type;
        showOprationDialogFragment("");
        doPost(url, map, null);
    }

    @Override
    protected void initDataOnSuccess(String result) {
        cancelOprationDialogFragment();
        try {
            // Expects code and msg at the top level; code 1 is success and any other value only
            // shows msg.
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code != 1) {
                MyToastUtils.showMessage(getActivity(), msg);
            } else if (requestType == REQUEST_VERIFY) {
                MyToastUtils.showMessage(getActivity(), msg);
                // Starting the countdown only on success leaves the link usable after a rejected
                // request.
                countDownTimer.start();
            } else if (requestType == REQUEST_REGISTER) {
                // 注册成功后用同一手机号和密码登录
                MyToastUtils.showMessage(getActivity(), msg);
                // Reads the fields again, so the login uses whatever they contain when the
                // registration reply arrives.
                login(login_phone_et.getText().toString().trim(), login_password_et.getText().toString());
            } else if (requestType == REQUEST_LOGIN) {
                // The data field is read as text and parsed again into its own object.
                onLoginSuccess(new JSONObject(object.getString("data")), msg);
            }
        } catch (JSONException e) {
            // Any missing or mistyped field, including those read in onLoginSuccess, ends here
            // with a generic retry message and the page stays open.
            e.printStackTrace();
            MyToastUtils.showMessage(getActivity(), "数据异常，请重试");
        }
    }

    private void onLoginSuccess(JSONObject data, String msg) throws JSONException {
        LoginModel model = new LoginModel();
        model.setUid(data.getLong("uid"));
        // phone must be numeric in the reply, because it is read as a long and then stored as its
        // decimal string.
        model.setPhone(String.valueOf(data.getLong("phone")));
        model.setName(data.getString("name"));
        model.setRemember_token(data.getString("remember_token"));
        model.setGender(data.getInt("gender"));
        model.setBirthday(data.getString("birthday"));
        model.setAvatar(data.getString("avatar"));
        model.setSignature(data.getString("signature"));
        model.setCreated_at(data.getString("created_at"));
        model.setUpdated_at(data.getString("updated_at"));
        // Deleting first leaves the new model as the only stored login, and other pages read the
        // last queryUser row as the current user.
        LoginDao.deleteAll();
        LoginDao.insertUser(model);
        MyToastUtils.showMessage(getActivity(), msg);
        // Events go out in order, ok then LoginActivityMessage01 then purchase if it applies, all
        // before the page finishes.
        EventBus.getDefault().post(new MessageEvent("ok"));
        EventBus.getDefault().post(new MessageEvent("LoginActivityMessage01"));
        if ("purchase".equals(getIntent().getStringExtra("key"))) {
            EventBus.getDefault().post(new MessageEvent("purchase"));
        }
        finish();
    }

    /**
     * 返回键和标题栏返回：先关闭忘记密码页
     */
    @Override
    public void closeOperation() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.closeOperation();
        }
    }

    @Override
    protected void initDataOnFailure() {
        // Only hides the dialog; the network-failure callback below also shows a toast.
        cancelOprationDialogFragment();
    }

    @Override
    protected void initNetWorkFailure() {
        cancelOprationDialogFragment();
        MyToastUtils.showMessage(this, "网络错误");
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the code link after the page is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void free() {
    }
}
