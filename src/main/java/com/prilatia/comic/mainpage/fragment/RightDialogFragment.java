/*
 * Shows a dialog anchored at the top end of the screen that slides in with the RightDialog
 * animation. It takes two thirds of the width and the full height, and its title layout is passed
 * to the immersion bar.
 */
package com.prilatia.comic.mainpage.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatia.comic.R;
import com.prilatia.comic.base.BaseDialogFragment;

public class RightDialogFragment extends BaseDialogFragment {
    View v;

    RelativeLayout layout_title;

    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.END | Gravity.TOP);//设置对话框位置
        mWindow.setWindowAnimations(R.style.RightDialog);//设置窗口弹出动画
        // Integer division sets the width, for example 1080 * 2 / 3 = 720.
        mWindow.setLayout(mWidth * 2 / 3, mHeight);//设置对话框大小
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and returns the cached view on later calls.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_rightdialog, null);
        }
        return v;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        super.initData();
        // This lookup uses v, so createContent must already have run.
        layout_title = (RelativeLayout) v.findViewById(R.id.layout_title);
        //沉浸式
        mImmersionBar.titleBar(layout_title).keyboardEnable(true).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
