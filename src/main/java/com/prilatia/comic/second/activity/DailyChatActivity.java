/*
 * Shows the daily chat page: a title bar with no back button and one LatestFragment given BOARD_ID
 * under the argument key board_id. The remaining lifecycle hooks have nothing to do.
 */
package com.prilatia.comic.second.activity;

import android.os.Bundle;
import android.os.Message;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.second.fragment.LatestFragment;

/**
 * 广场的"日常闲聊"版块：版区的最新帖子
 */
public class DailyChatActivity extends StepActivity {

    /*日常闲聊的版区id*/
    public static final int BOARD_ID = 3;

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
        Bundle bundle = new Bundle();
        bundle.putInt("board_id", BOARD_ID);
        LatestFragment latestFragment = new LatestFragment();
        latestFragment.setArguments(bundle);
        // After the activity is recreated, the fragment manager restores the earlier fragment in
        // the container. Adding only when the container is empty avoids stacking a second copy;
        // the newly built fragment is then left unused.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_daily_chat_page_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_daily_chat_page_container, latestFragment).commit();
        }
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
