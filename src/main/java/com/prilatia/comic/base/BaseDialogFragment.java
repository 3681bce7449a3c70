package com.prilatia.comic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gyf.barlibrary.ImmersionBar;

/**
 * DialogFragment base: createContent gives the view, then findViews and initData run. By the time
 * onStart returns, mWindow is the dialog window and mWidth/mHeight the screen size.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Window mWindow;
    protected int mWidth, mHeight;
    protected ImmersionBar mImmersionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContent(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        findViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected abstract View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void findViews();

    protected void initData() {
    }
}
