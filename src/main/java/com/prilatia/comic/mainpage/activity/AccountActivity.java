/*
 * Shows the stored login's name, phone and signature and opens the editor pages for each. Every
 * onResume re-reads the local record; if there is none the page finishes without a request,
 * otherwise it sends uid and remember_token to fetch the user info. A code 1 reply copies name and
 * signature into the in-memory record, saves it through LoginDao and redraws from the database, so
 * changes made on the editor pages show up on return.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 账号与安全：显示已登录用户，进入用户名、签名、密码修改。
 * 修改页不更新本地记录，所以每次回到本页向服务器取一次用户信息并写回本地。
 */
public class AccountActivity extends StepActivity {

    /** 弹窗出现的位置 */
    public enum Location {
        BOTTOM
    }

    private TextView account_name_tv, account_phone_tv, account_signature_tv;
    private View account_name_rl, account_signature_rl, account_password_rl;
    /**
     * Set by showUser on each resume, and the click handlers read it, so they depend on showUser
     * having found a record.
     */
    private LoginModel user;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_account_page);
    }

    @Override
    protected void findViews() {
        account_name_tv = (TextView) findViewById(R.id.account_name_tv);
        account_phone_tv = (TextView) findViewById(R.id.account_phone_tv);
        account_signature_tv = (TextView) findViewById(R.id.account_signature_tv);
        account_name_rl = findViewById(R.id.account_name_rl);
        account_signature_rl = findViewById(R.id.account_signature_rl);
        account_password_rl = findViewById(R.id.account_password_rl);
    }

    @Override
    protected void initData() {
        setTitle("账号与安全");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Doing this in onResume rather than initData repeats the refresh every time an editor
        // page closes.
        if (showUser()) {
            Map<String, String> map = new ConcurrentSkipListMap<>();
            map.put("uid", String.valueOf(user.getUid()));
            map.put("remember_token", user.getRemember_token());
            doPost("https://pay.shop.example/api/getuserinfo", map, null);
        }
    }

    /**
     * 没有登录记录时关闭本页
     */
    private boolean showUser() {
        List<LoginModel> users = LoginDao.queryUser();
        if (users == null || users.size() == 0) {
            finish();
            return false;
        }
        // The last row is taken as the current user, the same choice the reader page makes when
        // saving progress.
        user = users.get(users.size() - 1);
        account_name_tv.setText(user.getName());
        account_phone_tv.setText(user.getPhone());
        account_signature_tv.setText(user.getSignature());
        return true;
    }

    @Override
    protected void setListener() {
        account_name_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserNameModifyActivity.class);
                // Passes the current value so the editor opens prefilled; the password page
                // receives no extras.
                intent.putExtra("username", user.getName());
                startActivity(intent);
            }
        });
        account_signature_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignatureActivity.class);
                intent.putExtra("text_signature", user.getSignature());
                startActivity(intent);
            }
        });
        account_password_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PassWordSetActivity.class));
            }
        });
    }

    @Override
    protected void initDataOnSuccess(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Any other code, or a parse error, leaves the stored record unchanged.
            if (object.getInt("code") == 1 && user != null) {
                JSONObject data = object.getJSONObject("data");
                // A field that is JSON null keeps the local value, so a null signature leaves the
                // current one in place.
                if (!data.isNull("name")) {
                    user.setName(data.getString("name"));
                }
                if (!data.isNull("signature")) {
                    user.setSignature(data.getString("signature"));
                }
                LoginDao.updateUser(user);
                // Only re-reads the database and redraws; unlike onResume it sends no further
                // request.
                showUser();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    @Override
    public void free() {
    }
}
