package com.prilatia.comic.second.activity;

import android.os.Message;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;

/**
 * 广场的"日常闲聊"版块
 */
public class DailyChatActivity extends StepActivity {

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_daily_chat_page);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initData() {
        setTitle("日常闲聊");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initDataOnSuccess(String data) {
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
