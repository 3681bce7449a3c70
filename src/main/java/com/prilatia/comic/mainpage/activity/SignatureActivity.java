/*
 * Lets the user edit a personal signature of at most 100 characters and save it to the server.
 * initData prefills the text passed in the intent and loads the uid and token of the stored user.
 * A TextWatcher keeps a remaining-count label up to date and cuts input beyond 100 characters. The
 * save button posts uid, token and signature. On a code 1 reply the screen broadcasts a change
 * event over EventBus, shows the server message and closes.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个性签名
 */
public class SignatureActivity extends StepActivity {
    private EditText comm_gray_mid;
    // 按钮
    private Button btn_signature;
    TextView hasnum;
    private Long uid;
    private String token;
    /**
     * The server message is kept in a field so the Runnable that runs on the UI thread below can
     * read it.
     */
    private String msg;
    private List<LoginModel> listmodel;
    String text_signature;
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String data) {
        Log.e("sss",data);
        try {
            // The dialog is dismissed before parsing, so a malformed reply still hides it.
            cancelOprationDialogFragment();
            JSONObject object = new JSONObject(data.toString());
            int code = object.getInt("code");
            msg = object.getString("msg");
            if (code == 1){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        MyToastUtils.showMessage(getActivity(),msg);
                        finish();
                    }
                });
            }else {
                MyToastUtils.showMessage(getActivity(),msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the event from a new background thread; subscribers decide through their thread mode
     * where it is handled.
     */
    public void loadData() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                MessageEvent messageEvent = new MessageEvent("修改");
                EventBus.getDefault().post(messageEvent);
            }
        }.start();
    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
    }

    private void requestPersonData(Long uid, String remember_token, String signature) {
        // Sorted keys put the parameters in the order remember_token, signature, uid; a null token
        // would make put throw NullPointerException.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("remember_token", remember_token);
        params.put("signature", signature);
        doPost("https://pay.app.example/api/setsignature", params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_signature_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        setTitle("签名编辑");
        hideBack();
        Intent intent = getIntent();
        mImmersionBar.titleBar(R.id.layout_title).init();
        comm_gray_mid = findViewById(R.id.et_input);
        hasnum = findViewById(R.id.tv_num);
        btn_signature = findViewById(R.id.btn_signature);
        // The cursor goes to the end of the prefilled text so typing continues after it.
        if (intent.getStringExtra("text_signature")!=null){
            comm_gray_mid.setText(intent.getStringExtra("text_signature"));
            comm_gray_mid.setSelection(comm_gray_mid.getText().toString().length());
        }
        // This counter uses the untrimmed length, as the watcher does. Example:
        // a prefilled "hi " shows 97 here, and the watcher counts it as 97.
        int num = 100 - comm_gray_mid.getText().toString().length();
        hasnum.setText("还能输入" + num + "个字");

        // Only null is checked here; with an empty list, uid and token stay null. As elsewhere,
        // the last stored user's values are kept.
        if (LoginDao.queryUser()!=null){
           Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> loginModel = LoginDao.queryUser();
            for (int i = 0;i < loginModel.size();i++){
                uid = loginModel.get(i).getUid();
                token = loginModel.get(i).getRemember_token();
            }
        }
    }



    @Override
    protected void setListener() {
        comm_gray_mid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Editable editable = comm_gray_mid.getText();
                int len = editable.length();
                int has = 100 - len;
                hasnum.setText("还能输入" + has + "个字");
                // Example: a paste that brings the text to 105 characters first shows -5. The text
                // is then cut to its first 100 characters, and setText triggers this watcher again
                // with length 100, which shows 0 and skips this block.
                if(len > 100)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,100);
                    comm_gray_mid.setText(newStr);
                    editable = comm_gray_mid.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dousername();
            }
        });
    }

    private void dousername() {
        String username = comm_gray_mid.getText().toString();
        // Only the empty string is rejected; whitespace-only text is sent as typed.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "不得为空！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            showOprationDialogFragment("");
            requestPersonData(uid, token,username);

        }
    }

}
