/*
 * Subclasses supply only a layout id and override whichever no-op hooks they need. The hooks run
 * in onViewCreated, so they can use mRootView. mWindow, mWidth and mHeight are only filled later
 * in onStart, so on the first show the hooks see mWindow as null and both sizes as 0.
 */
package com.prilatia.comic.second.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * DialogFragment base: inflates setLayoutId() into mRootView, then runs initImmersionBar, initView,
 * initData and setListener. By the time onStart returns, mWindow is the dialog window and
 * mWidth/mHeight the screen size.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Window mWindow;
    protected int mWidth, mHeight;
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned for the fragment to attach. The
        // container is passed only so the root's layout params resolve.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
        initView();
        initData();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is read again on every onStart. The sizes are the whole display in pixels, not the
        // dialog's size.
        mWindow = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    protected abstract int setLayoutId();

    protected void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }
}
