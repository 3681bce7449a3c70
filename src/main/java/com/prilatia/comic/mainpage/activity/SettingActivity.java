/*
 * Settings screen: shows the app version and the current cache size, opens sub-screens for
 * account, Wi-Fi, reading and about, clears the cache, and logs in or out. onResume reads the
 * stored user into UID and token and labels the bottom button. Pressing that button either posts a
 * logout request or opens the login screen. initDataOnSuccess treats its data as the logout reply:
 * on code 1 it clears the stored users and posts an EventBus event. Cache clearing deletes the
 * cache directory recursively, then resets the size label through a delayed Handler message.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.utils.DataCleanManager;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends StepActivity {
    private TextView activity_setting_version_name_tv;
    private RelativeLayout seting_account,seting_wifi,seting_read,
            seting_remove,seting_update,seting_men;
    private TextView text_remove;
    private Button btn_close;
    File file;
    private Long UID;
    private String token;
    /**
     * Runs on the thread that created the activity; what 1 resets the cache label after clearing,
     * and any other value leaves the label as it was.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                text_remove.setText("0.0KB");
            }
        };
    };
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String data) {
        cancelOprationDialogFragment();
        Log.e("sss",data.toString());
        try {
            org.json.JSONObject object = new org.json.JSONObject(data);
            // getInt and getString throw JSONException if code or msg is missing, which skips both
            // toasts and only prints the trace.
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code ==1){
                // Once the stored users are removed, onResume labels the button for login and the
                // account row leads to the login screen.
                LoginDao.deleteAll();
                // onComplete switches the button back to login and broadcasts the logout event;
                // the time-consuming step itself is empty.
                addTimeConsumingListener(new OnTimeConsumingListener() {
                    @Override
                    public void onComplete() {
                        btn_close.setText("登录");
                        loadData();
                    }

                    @Override
                    public void timeConsumingOpration() {

                    }
                });
                MyToastUtils.showMessage(getActivity(),msg);
            }else {
                MyToastUtils.showMessage(getActivity(),msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // The event is posted from a new background thread, so subscribers that need the main
        // thread rely on their own thread mode.
        new Thread() {

            @Override
            public void run() {
                super.run();
                MessageEvent messageEvent = new MessageEvent("ok");
                EventBus.getDefault().post(messageEvent);
            }
        }.start();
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
    protected void createContent() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViews() {
        seting_account = (RelativeLayout) findViewById(R.id.seting_account);
        seting_wifi = (RelativeLayout) findViewById(R.id.seting_wifi);
        seting_read = (RelativeLayout) findViewById(R.id.seting_read);
        seting_remove = (RelativeLayout) findViewById(R.id.seting_remove);
        seting_update = (RelativeLayout) findViewById(R.id.seting_update);
        seting_men = (RelativeLayout) findViewById(R.id.seting_men);
        text_remove = (TextView) findViewById(R.id.text_remove);
        btn_close = (Button) findViewById(R.id.btn_close);
        activity_setting_version_name_tv=(TextView)findViewById(R.id.activity_setting_version_name_tv);
        // The size shown covers only the app's internal cache directory; if DataCleanManager
        // throws, the label keeps its layout text.
        file = new File(getCacheDir().getPath());
        try {
            text_remove.setText(DataCleanManager.getCacheSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        setTitle("设置");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        try {
            // NameNotFoundException is a checked exception, so it is caught even though the
            // package queried is the app's own.
            String appVersionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            activity_setting_version_name_tv.setText("当前版本:"+appVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void setListener() {
        seting_account.setOnClickListener(clickListener);
        seting_wifi.setOnClickListener(clickListener);
        seting_read.setOnClickListener(clickListener);
        seting_remove.setOnClickListener(clickListener);
        seting_update.setOnClickListener(clickListener);
        seting_men.setOnClickListener(clickListener);
        btn_close.setOnClickListener(clickListener);
    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.seting_account:// 账号与安全
                    // Logged-in state is judged only by whether the login table holds any user.
                    if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
                        Intent intent =  new Intent(getActivity(),AccountActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent =  new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.seting_wifi:// wifi设置
                    Intent mIntent = new Intent(SettingActivity.this,WifiSetingActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.seting_read:// 阅读设置
                    Intent mIntent1 = new Intent(SettingActivity.this,ReadingSetingActivity.class);
                    startActivity(mIntent1);

                    break;
                case R.id.seting_remove:// 清理缓存
                    try {
                        Message message = new Message();
                        try {
                            // deleteCache catches its own exceptions, so a failed deletion still
                            // sets what to 1 and the label is reset to zero.
                            deleteCache(SettingActivity.this);
                            message.what = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.what = 2;
                        }
                        // Deletion has already run synchronously on this click; the label changes
                        // one second later.
                        handler.sendMessageDelayed(message,1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.seting_update:// 版本更新

                    break;
                case R.id.seting_men:// 关于
                    Intent intent = new Intent(SettingActivity.this,GuanYuActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_close://  退出登录
                    if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
                        // UID and token come from onResume, which runs before the user can tap the
                        // button.
                        requestPersonlogout(String.valueOf(UID),token);
                    }else {
                        Intent intent1 = new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent1);
                    }
                    break;
            }
        }
    };

    //清理缓存
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            // Only a directory is passed on, and the cache directory itself is deleted too, after
            // its contents.
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    //递归删除目录及其内容
    public static boolean deleteDir(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // child that cannot be deleted stops the walk and returns false, leaving later siblings in
        // place. A plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
            btn_close.setText("退出登录");
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> models = LoginDao.queryUser();
            // The last stored user wins when more than one exists.
            for (int i = 0;i < models.size();i++){
                UID = models.get(i).getUid();
                token = models.get(i).getRemember_token();
            }
        }else {
            btn_close.setText("登录");

        }
    }

    private void requestPersonlogout(String uid, String remember_token) {
        showOprationDialogFragment("");
        // ConcurrentSkipListMap keeps the keys sorted, with remember_token before uid, and rejects
        // null values, so a null token would make put throw NullPointerException.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("remember_token", remember_token);
        doPost("https://pay.app.example/api/logout",params, null);
    }

}
