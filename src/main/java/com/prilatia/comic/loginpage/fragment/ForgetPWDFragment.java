/*
 * Runs the forgot-password step, which collects a phone number, an SMS code and a new password,
 * then resets the password and logs in. Three POST requests share one success callback,
 * initDataOnSuccess. The field stast, set just before each doPost, tells that callback which
 * response it is parsing: 1 for a code request, 2 for the reset, 3 for the login. A successful
 * code request starts a 60-second countdown on the "get code" label. A successful reset
 * immediately logs in with the same phone and password. A successful login stores a LoginModel
 * through LoginDao, closes the host activity and posts the "ok" and "loginok" events.
 */
package com.prilatia.comic.loginpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicutils.MineUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */

public class ForgetPWDFragment extends StepFragment {
    public static final String MARK = "ForgetPWDFragment";
    View v;
    EditText edit_register_tel;
    EditText edit_set_verification_code;
    EditText edit_password;
    Button btn_register;
    TextView edit_get_verification_code;
    /**
     * Created in initData and started only when a code request returns code 1.
     */
    MyCountDownTimer myCountDownTimer;
    TextView text_a, text_b, text_c;

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(), "网络错误");
    }

    /**
     * Only one request kind is tracked at a time. The value in force when a response arrives
     * decides how that response is parsed.
     */
    int stast;

    @Override
    protected void initDataOnSuccess(String result) {
        cancelOprationDialogFragment();
        if (stast==1){
            try {
                JSONObject object = new JSONObject(result);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 1) {
                    MyToastUtils.showMessage(getActivity(), msg);
                    // The null check covers a response that arrives before initData has created
                    // the timer.
                    if (myCountDownTimer != null) {
                        myCountDownTimer.start();
                    }
                } else {
                    MyToastUtils.showMessage(getActivity(), msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyToastUtils.showMessage(getActivity(), "数据异常，请重试");
            }
        }
        if (stast==2){
            try {
                JSONObject object = new JSONObject(result);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 1) {
                    // The reset chains straight into login using the raw, untrimmed field text.
                    // This switches stast to 3 before the toast is shown.
                    requestPersonData(edit_register_tel.getText().toString(), edit_password.getText().toString());
                    MyToastUtils.showMessage(getActivity(), msg);
                } else {
                    MyToastUtils.showMessage(getActivity(), msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyToastUtils.showMessage(getActivity(), "数据异常，请重试");
            }
        } else if (stast==3){
            try {
                JSONObject object = new JSONObject(result.toString());
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 1) {
                    // "data" is read as a string and parsed again as its own object.
                    String datas = object.getString("data");
                    JSONObject data = new JSONObject(datas);
                    model = new LoginModel();
                    model.setUid(data.getLong("uid"));
                    // Phone is read as a long and turned back into text. For example, 13800000000
                    // is stored as "13800000000", so a non-numeric value throws here.
                    model.setPhone(String.valueOf(data.getLong("phone")));
                    model.setName(data.getString("name"));
                    model.setRemember_token(data.getString("remember_token"));
                    model.setGender(data.getInt("gender"));
                    model.setBirthday(data.getString("birthday"));
                    model.setAvatar(data.getString("avatar"));
                    model.setSignature(data.getString("signature"));
                    model.setCreated_at(data.getString("created_at"));
                    model.setUpdated_at(data.getString("updated_at"));

                    // Any missing key throws JSONException before this line, so no partially
                    // filled model is inserted and the data-error toast is shown instead.
                    LoginDao.insertUser(model);
                    // The order is: store the user, close the activity, show the message, then
                    // post the events.
                    getActivity().finish();
                    MyToastUtils.showMessage(getActivity(), msg);
                    loadData();
                } else {
                    MyToastUtils.showMessage(getActivity(), msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyToastUtils.showMessage(getActivity(), "数据异常，请重试");
            }
        }
    }

    /**
     * Posts "ok" and then "loginok", in that order, from a new worker thread.
     */
    public void loadData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                MessageEvent event=new MessageEvent("ok");
                EventBus.getDefault().post(event);
                MessageEvent event1=new MessageEvent("loginok");
                EventBus.getDefault().post(event1);
            }
        }.start();
    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected View createContent(LayoutInflater infinflater, ViewGroup container, Bundle arg2) {
        // The view is inflated once and reused whenever the content is created again, so field
        // values survive view recreation.
        if (null == v) {
            v = infinflater.inflate(R.layout.fragment_forget_pwd, null);
        }
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void findViews() {
        // Relies on v having been inflated by createContent.
        edit_register_tel = (EditText) v.findViewById(R.id.edit_register_tel);
        edit_set_verification_code = (EditText) v.findViewById(R.id.edit_set_verification_code);
        edit_password = (EditText) v.findViewById(R.id.edit_password);
        btn_register = (Button) v.findViewById(R.id.btn_register);
        edit_get_verification_code = (TextView) v.findViewById(R.id.edit_get_verification_code);
        text_a = (TextView) v.findViewById(R.id.text_a);
        text_b = (TextView) v.findViewById(R.id.text_b);
        text_c = (TextView) v.findViewById(R.id.text_c);

    }

    @Override
    protected void initData() {
        // 1000 * 60 = 60000 ms total with a tick every 1000 ms. The label counts down from about
        // 60s, using integer seconds (for example 59999 / 1000 = 59).
        myCountDownTimer = new MyCountDownTimer(1000 * 60, 1000);
    }

    @Override
    protected void setListener() {
        // Each field turns its matching underline (text_a, text_b, text_c) orange while focused
        // and grey when it loses focus.
        edit_register_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_a.setBackgroundColor(Color.parseColor("#ffa500"));
                    //此处为得到焦点时的处理内容
                } else {
                    text_a.setBackgroundColor(Color.parseColor("#eaeaea"));
                    //此处为失去焦点时的处理内容
                }
            }
        });
        edit_set_verification_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_b.setBackgroundColor(Color.parseColor("#ffa500"));
                    //此处为得到焦点时的处理内容
                } else {
                    text_b.setBackgroundColor(Color.parseColor("#eaeaea"));
                    //此处为失去焦点时的处理内容
                }
            }
        });
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_c.setBackgroundColor(Color.parseColor("#ffa500"));
                    //此处为得到焦点时的处理内容
                } else {
                    text_c.setBackgroundColor(Color.parseColor("#eaeaea"));
                    //此处为失去焦点时的处理内容
                }
            }
        });
        edit_get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edit_register_tel.getText().toString();
                // The untrimmed number must pass MineUtils.isPhoneNumber before a code is
                // requested.
                if (MineUtils.isPhoneNumber(mobile)) {
                    requestPersonData(mobile);//发送手机号
                } else {
                    Toast.makeText(getStepActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetPwd();
            }
        });

    }

    /**
     * The checks run in order (phone, code, password present, password format), and the first
     * failure shows its toast and stops.
     */
    private void doGetPwd() {
        //检查手机号
        String mobile = edit_register_tel.getText().toString();
        if (!MineUtils.isPhoneNumber(mobile)) {
            Toast.makeText(getStepActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        //检查验证码
        String code = edit_set_verification_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getStepActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        //检查密码
        String pwd = edit_password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getStepActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts 6–20 ASCII letters or digits that are not all digits and not all letters.
        // "abc123" passes, "123456" and "abcdef" fail, and so do "ab12" (too short) and "abc_123"
        // (symbol), all with the same message.
        if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
            Toast.makeText(getStepActivity(), "密码不能是纯数字或纯英文字母", Toast.LENGTH_SHORT).show();
            return;
        }
        requestforgotpassword(mobile, code, pwd);//发送重置信息
    }

    @Override
    public void free() {
        getActivity().finish();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * While running, it keeps the label unclickable and shows the remaining seconds. When
     * finished, it shows the retry text and makes the label clickable again, keeping the same
     * colour in both states.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            edit_get_verification_code.setTextColor(getStepActivity().getResources().getColor(R.color.login_red_mid));
            edit_get_verification_code.setClickable(false);
            edit_get_verification_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            edit_get_verification_code.setTextColor(getStepActivity().getResources().getColor(R.color.login_red_mid));
            edit_get_verification_code.setText("重新获取验证码");
            edit_get_verification_code.setClickable(true);
        }
    }

    /**
     * stast is set before the request so the shared success callback parses the reply as a reset.
     * Iterating a ConcurrentSkipListMap yields keys in sorted order: password, tel, verify.
     */
    private void requestforgotpassword(String phone, String code, String pwd) {
        stast=2;
        showOprationDialogFragment("");
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("tel", phone);
        map.put("verify", code);
        map.put("password", pwd);
        doPost("https://codetest.backend.example/index.php/api/forgotpassword", map, null);

    }

    /**
     * The single-argument overload requests an SMS code (stast 1).
     */
    private void requestPersonData(String phone) {
        stast=1;
        showOprationDialogFragment("");
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("tel", phone);
        doPost("https://pay.backend.example/api/getverify", map, null);
    }
    /**
     * Holds the user built from the last successful login response. It is null until one arrives.
     */
    public LoginModel model;
    /**
     * The two-argument overload logs in (stast 3) and is called only after a successful reset.
     */
    private void requestPersonData(String phone, String pwd) {
        stast=3;
        showOprationDialogFragment("");
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("tel", phone);
        map.put("password", pwd);
        doPost("https://pay.backend.example/api/login", map, null);
    }
    private void loadData(boolean flag) {
    }

}
