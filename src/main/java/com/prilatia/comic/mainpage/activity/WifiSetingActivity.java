/*
 * Shows and toggles the stored mobile-network watch setting through a single checkbox.
 * refreshConfigInfo makes the checkbox mirror JPrefreUtil's stored value. The change listener
 * flips that value and then refreshes again, so storage stays the source of truth.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

public class WifiSetingActivity extends StepActivity {
    private CheckBox wifi_check;
    @Override
    protected void onHandleMessage(Message msg) {

    }
    @Override
    protected void initDataOnSuccess(String requestresult) {

    }
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }
    @Override
    protected void initDataOnFailure() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setTitle("移动网络设置");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        wifi_check=(CheckBox) findViewById(R.id.wifi_check);
        refreshConfigInfo();
    }


    private void refreshConfigInfo() {
        // Only the stored value 1 counts as on. 0 or any other value leaves the box unchecked.
        if ( JPrefreUtil.getInstance(WifiSetingActivity.this.getActivity()).getMobileWatch()==1) {
            wifi_check.setChecked(true);
        } else {
            wifi_check.setChecked(false);
        }
    }

    @Override
    protected void setListener() {
        wifi_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored value instead of using isChecked: 1 becomes 0 and any other
                // value becomes 1. The refresh then sets the state the box already has, which
                // CompoundButton ignores, so the listener does not fire again.
                JPrefreUtil.getInstance(WifiSetingActivity.this.getActivity()).setMobileWatch(JPrefreUtil.getInstance(WifiSetingActivity.this.getActivity()).getMobileWatch()==1?0:1);
                refreshConfigInfo();
            }
        });

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_wifiset_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void free() {

    }
}
