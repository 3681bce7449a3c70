/*
 * Hosts a TheDetailFragment and adds nothing of its own beyond a toast on network failure.
 * findViews sets the layout, then initData adds the fragment into its container and hands it this
 * activity through setStepActivity.
 */
package com.prilatia.comic.mainpage.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.fragment.TheDetailFragment;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

public class TheDetailActivity extends StepActivity {
    private static final String TAG = "ForgetPWDActivity";
    TheDetailFragment fragment;

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(),"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String data) {

    }

    @Override
    protected void initDataOnFailure() {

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

    }

    @Override
    protected void findViews() {
        // The layout is set here rather than in createContent, so the fragment container is
        // present once findViews has run.
        setContentView(R.layout.activity_detail_layout);
    }

    @Override
    protected void initData() {
        setFragment();
    }

    @Override
    protected void setListener() {

    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    private void setFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment = new TheDetailFragment();
            fragment.setStepActivity(getActivity());
            fragmentTransaction.add(R.id.ll_set_forget_fragments, fragment);
            // Any exception while building or committing the transaction is caught and only
            // printed, leaving the screen without the fragment.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
