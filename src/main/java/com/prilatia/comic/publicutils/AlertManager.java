package com.prilatia.comic.publicutils;

import android.content.Context;

import com.prilatia.comic.mainpage.utils.MyToastUtils;

/**
 * Short hints for the user, shown as toasts (callable from any thread).
 */
public class AlertManager {
    public enum HintType {HT_SUCCESS, HT_FAILED}

    private static final AlertManager instance = new AlertManager();

    public static AlertManager getInstance() {
        return instance;
    }

    public void showHint(Context context, HintType type, String msg) {
        MyToastUtils.showMessage(context, msg);
    }
}
