/*
 * Lets the signed-in user change their display name and sends the new name to the server. initData
 * fills uid and token from the locally stored login records and pre-fills the box with the
 * "username" extra. The button runs dousername, which validates the name and calls
 * requestPersonData while a progress dialog is shown. The reply arrives in initDataOnSuccess,
 * which on code 1 broadcasts a MessageEvent, shows the server message and closes the screen.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.publicutils.MineUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNameModifyActivity extends StepActivity {
    private EditText edit_username;
    private Button username_btn;

    private Long uid;
    private String token;
    private List<LoginModel> listmodel;

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initDataOnSuccess(String s) {
        Log.e("sss",s);
        try {
            // The dialog is dismissed before parsing, so it closes even when the reply is not
            // valid JSON and the JSONException is only printed.
            cancelOprationDialogFragment();
            JSONObject jsonObject=new JSONObject(s.toString());
            int code=jsonObject.getInt("code");
            String msg=jsonObject.getString("msg");
            // Only code 1 counts as success. Any other code shows the server message with a note
            // that the name was already changed, and the screen stays open.
            if (code==1){
                   loadData();
                MyToastUtils.showMessage(getActivity(),msg);
                finish();
            }else {
                MyToastUtils.showMessage(getActivity(),msg+",您已经改过了！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a MessageEvent carrying "修改" on the default EventBus from a new thread, so subscribers
     * elsewhere can react to the rename. The screen finishes without waiting for the post.
     */
    public void loadData(){
        new Thread() {
            public void run() {
                super.run();

                MessageEvent messageEvent = new MessageEvent("修改");
                EventBus.getDefault().post(messageEvent);

            }
        }.start();
    }

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setTitle("用户名修改");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        edit_username= (EditText) findViewById(R.id.edit_username);
        username_btn= (Button) findViewById(R.id.username_btn);
        //从本地登录记录获取uid和token
        if (LoginDao.queryUser()!=null){
            Log.e("sss",LoginDao.queryUser().toString());
            listmodel=LoginDao.queryUser();
            // Each record overwrites uid and token, so with several stored logins the last one
            // wins. With no records, both stay null.
            for (int i = 0; i <listmodel.size() ; i++) {
                uid=listmodel.get(i).getUid();
                token=listmodel.get(i).getRemember_token();
            }
        }
       if (getIntent().getExtras().getString("username")!=null){
           edit_username.setText(getIntent().getExtras().getString("username"));
       }
    }
    //校验用户名后提交修改
    private void dousername() {
        String userName=edit_username.getText().toString();
        // The name goes to MineUtils.isNameIsNumber before the emptiness test, so an empty string
        // reaches that check first. Only a name that passes both checks opens the dialog and is
        // sent.
        if (MineUtils.isNameIsNumber(userName)){
            Toast.makeText(UserNameModifyActivity.this, "用户名不规范,请重新输入！", Toast.LENGTH_SHORT).show();
        }else {
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(UserNameModifyActivity.this, "不得为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            showOprationDialogFragment("");
            requestPersonData(uid,token,userName);
        }

    }

    @Override
    protected void setListener() {
        username_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dousername();
            }
        });

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_usernamemod);
    }

    @Override
    protected void findViews() {

    }
    //向服务器请求数据  修改昵称
    private void requestPersonData(Long uid,String remember_token,String username) {
        // ConcurrentSkipListMap keeps keys sorted and rejects null values, so remember_token must
        // be non-null here. A null uid instead becomes the text "null" through String.valueOf.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("uid", String.valueOf(uid));
        params.put("remember_token", remember_token);
        params.put("name", username);
        doPost("https://pay.reader.example/api/setname", params, null);
    }
    @Override
    public void free() {

    }
}
