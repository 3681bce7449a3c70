/*
 * d drops its message in every build; with AppConfig.RELEASE set it only returns earlier.
 */
package com.prilatia.comic.mainpage.bean;

import com.prilatia.comic.constant.AppConfig;

/**
 * 调试输出
 *
 */
public class DEBUG_DATA {

    public static void d(String msg) {
        if (AppConfig.RELEASE) {
            return;
        }
    }

}
