/*
 * Lets the logged-in user reset their password with an SMS verification code. findViews reads uid,
 * token and phone from the locally stored user. initData masks the phone for display and creates a
 * 60-second countdown, and setListener wires up the code link and the OK button. Both network
 * calls go through doPost and return to initDataOnSuccess, which uses requestType to tell a code
 * request (1) from a reset request (2). verifyPending is set when a code is requested and cleared
 * on any reply or failure, and a reset is refused while it is set.
 */
package com.prilatia.comic.mainpage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordSetActivity extends StepActivity {

    private Button btnOk;
    private TextView edit_get_verification_code,tv_modify_two;
    private EditText edit_set_verification_code,edit_passwd;
    private View activity_password_divider1,activity_password_divider2;
    MyCountDownTimer myCountDownTimer;
    /**
     * phone, UID and token are filled from the stored login in findViews and sent with the
     * requests; they stay null when no user is stored.
     */
    private String phone;
    private Long UID;
    private String token;
    /**
     * Set just before each post, 1 for the code request and 2 for the reset; initDataOnSuccess
     * parses the reply according to the most recently sent request.
     */
    int requestType;
    /**
     * True from sending a code request until any reply, failure or network error; doGetRegister
     * refuses to submit while it is true.
     */
    private boolean verifyPending;
    //请求网络错误时调用
    @Override
    protected void initNetWorkFailure() {
        verifyPending = false;
        MyToastUtils.showMessage(this, "网络错误");
    }

    @Override
    protected void initDataOnSuccess(String result) {

        Log.e("sss", result.toString());
        // Closes the progress dialog opened by doGetRegister; the pending flag is cleared
        // whichever request answered.
        cancelOprationDialogFragment();
        verifyPending = false;

        // For a code request only code 1 shows the server message; other codes and unparsable
        // replies show no toast.
        if (requestType==1){
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                String msg  = jsonObject.getString("msg");
                if (code==1){
                    MyToastUtils.showMessage(getActivity(),msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {

            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                String msg  = jsonObject.getString("msg");
                // A successful reset shows the server message and closes the screen. Failures show
                // the message and keep it open so the user can retry.
                if (code==1){
                    MyToastUtils.showMessage(getActivity(),msg);
                    finish();

                } else {
                    MyToastUtils.showMessage(getActivity(),msg);
                }

            } catch (JSONException e) {
                // A body that is not JSON, or lacks an int code or a string msg, ends up here with
                // a generic failure toast.
                e.printStackTrace();
                MyToastUtils.showMessage(getActivity(),"修改失败");
            }


        }
    }

    @Override
    public void free() {

    }

    @Override
    protected void initDataOnFailure() {

        // Clearing the flag lets the user submit again after a failed request.
        verifyPending = false;
        cancelOprationDialogFragment();

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // queryUser is called again for each use; when several users are stored, the loop leaves
        // the fields of the last one.
        if (LoginDao.queryUser()!=null){
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> queryUser = LoginDao.queryUser();
            for (int i = 0; i < queryUser.size(); i++) {
                UID = queryUser.get(i).getUid();
                token = queryUser.get(i).getRemember_token();
                phone = queryUser.get(i).getPhone();

            }
        }

        activity_password_divider1 = findViewById(R.id.activity_password_divider1);
        activity_password_divider2 = findViewById(R.id.activity_password_divider2);
    }

    @Override
    protected void initData() {

        setTitle("修改密码");
        hideBack();

        mImmersionBar.titleBar(R.id.layout_title).init();

        edit_get_verification_code = (TextView) findViewById(R.id.edit_get_verification_code);
        btnOk = (Button)findViewById(R.id.btn_ok);
        // 60000 ms in total with a 1000 ms tick gives a 60-second resend lock; requestPersonData
        // starts it.
        myCountDownTimer=new MyCountDownTimer(60000,1000);

        tv_modify_two=(TextView)findViewById(R.id.tv_modify_two);

        // An 11-character number keeps its first 3 and last 4 characters around 4 stars (indices 3
        // to 6); numbers of 7 characters or fewer are left unshown.
        if (!TextUtils.isEmpty(phone) && phone.length()>6){
            // 隐藏手机号第4到第7位
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (i<3 || (i>6)) {
                    sb.append(c);
                } else {
                    sb.append('*');
                }
            }
            tv_modify_two.setText(sb.toString());

        }

        edit_set_verification_code = (EditText)findViewById(R.id.edit_set_verification_code);
        edit_passwd = (EditText)findViewById(R.id.edit_passwd);


    }

    @Override
    protected void setListener() {

        // Each input tints its own divider orange while focused and grey otherwise.
        edit_set_verification_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    activity_password_divider1.setBackgroundColor(Color.parseColor("#ffa500"));
                }else {
                    activity_password_divider1.setBackgroundColor(Color.parseColor("#eaeaea"));
                }
            }

        });

        edit_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    activity_password_divider2.setBackgroundColor(Color.parseColor("#ffa500"));
                }else {
                    activity_password_divider2.setBackgroundColor(Color.parseColor("#eaeaea"));
                }
            }

        });


        edit_get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored phone, not anything typed on this screen.
                requestPersonData(phone);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetRegister();
            }
        });

    }

    private void doGetRegister() {


        // Checks run in order: code present, password present, password format, no code request
        // pending; the first failing check shows a toast and stops.
        String verifyCode = edit_set_verification_code.getText().toString();
        if (TextUtils.isEmpty(verifyCode)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = edit_passwd.getText().toString();
        if (TextUtils.isEmpty(password)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // 6 to 20 letters or digits, neither all digits nor all letters: "abc123" passes, "123456"
        // and "abcdef" fail, and "abc12" fails on length.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        if (!password.matches(regex)) {
            Toast.makeText(this, "密码不能是纯数字或纯英文字母", Toast.LENGTH_SHORT).show();
            return;
        }

        if (verifyPending) {
            Toast.makeText(this, "请稍候，验证码获取中", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is closed again in initDataOnSuccess or initDataOnFailure.
        showOprationDialogFragment("");
        requestPersonsetgender( String.valueOf(UID), token,verifyCode,password);

    }
    @Override
    protected void createContent() {
        setContentView(R.layout.activity_passwordset);
    }

    private void requestPersonsetgender(String uid,String remember_token,String verify,String new_password) {
        requestType = 2;

        // ConcurrentSkipListMap keeps the parameters sorted by key.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        params.put("verify", verify);
        params.put("new_password", new_password);
        doPost("https://service-a.example/index.php/api/resetpassword", params, null);

    }

    private void requestPersonData(String tel){
        requestType =1;
        // The countdown starts before the post is sent, so the link stays locked for 60 seconds
        // even if the request fails.
        if (myCountDownTimer != null){
            myCountDownTimer.start();
            verifyPending = true;
            Map<String, String> params = new ConcurrentSkipListMap<>();
            params.put("tel",tel);
            doPost("https://service-b.example/api/getverify", params, null);
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,long countDownInterval){
            /**
             *
             * @millisInFuture单位毫秒  例如：60s传60*1000
             * @countDownInterval 每隔多少时间执行一次   1s传1000
             */
            super(millisInFuture,countDownInterval);
        }

        /**
         * Integer division shows whole seconds: 45300 ms remaining displays "45s", and the link is
         * kept unclickable on every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished 剩余的时间
            edit_get_verification_code.setTextColor(getResources().getColor(R.color.login_red_mid));//设置文字颜色
            edit_get_verification_code.setClickable(false);//设置不可点击
            edit_get_verification_code.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间

        }

        @Override
        public void onFinish() {
            // Makes the link clickable again so another code can be requested.
            edit_get_verification_code.setTextColor(getResources().getColor(R.color.login_red_mid));
            edit_get_verification_code.setText("重新获取验证码");
            edit_get_verification_code.setClickable(true);//重新获得点击  然后用户可以开始下一次点击
        }

    }
}
