/*
 * An "about us" screen that sets a fixed title and shows the installed package's version name. Its
 * hooks come from StepActivity, and apart from a toast on network failure every network and
 * message callback is left empty.
 */
package com.prilatia.comic.mainpage.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

public class GuanYuActivity extends StepActivity {

    private CheckBox wifi_check;
    private TextView activity_guanyu_layout_version_name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // The version text view found here is written in initData, so this lookup must run before
        // initData or the setText call there hits a null field.
        activity_guanyu_layout_version_name_tv = (TextView) findViewById(R.id.activity_guanyu_layout_version_name_tv);
    }


    @Override
    protected void setListener() {

    }


    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(GuanYuActivity.this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String str) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();

        //versionName
        try {
            // Flag 0 asks for no extra package details and only versionName is read; on
            // NameNotFoundException the label keeps whatever text the layout gives it.
            String versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            activity_guanyu_layout_version_name_tv.setText("版本:"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_guanyu_layout);
    }

    private void refreshConfigInfo() {

    }

    @Override
    public void free() {

    }

}
