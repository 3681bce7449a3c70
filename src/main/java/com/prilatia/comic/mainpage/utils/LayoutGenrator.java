/*
 * Static helpers for views built in code: scaling one side to keep an aspect ratio, creating a
 * styled TextView, and layout params for a settings row.
 */
package com.prilatia.comic.mainpage.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.comic.R;

public final class LayoutGenrator {


    public enum  SETTING_TYPE {
        RIGHT_SWITCH,
        RIGHT_PRUE_TEXT,
        RIGHT_TXT_ARROW,
        RIGHT_PRUE_ARRAW
    }

    /**
     * The ratio is width over height in float. For example, 1000x500 with newHeight 150 gives 2.0
     * * 150 = 300, and the result is truncated rather than rounded.
     */
    public static int getAnoWidth(int originWidth, int originHeight, int newHeight) {
        float ratio = ((float) originWidth) / originHeight;
        return getAnoWidth(ratio, newHeight);
    }

    public static int getAnoHeigh(int originWidth, int originHeight, int newWidth) {
        float ration = ((float) originWidth) / originHeight;
        return getAnoHeigh(ration, newWidth);
    }

    /**
     * With ratio 2.0 and newWidth 300 the result is 150. A zero originHeight makes the ratio
     * Infinity, and this then returns 0.
     */
    public static int getAnoHeigh(float ration, int newWidth) {
        return (int) (newWidth / ration);
    }

    public static int getAnoWidth(float ratid, int newHeight) {
        return (int) (ratid * newHeight);
    }

    public static TextView gTextView(Activity activity, int sizeRes, int color, String txt, boolean singleLine) {
        TextView txtPage = new TextView(activity);
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep it
        // from being scaled a second time.
        txtPage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(sizeRes));
        txtPage.setTextColor(activity.getResources().getColor(color));
        txtPage.setText(txt);
        if (singleLine) {
            txtPage.setSingleLine();
            txtPage.setEllipsize(TextUtils.TruncateAt.END);
        }
        return txtPage;
    }
    // 加载设置列表项的参数
    public static LinearLayout.LayoutParams getSetttingInserParams(Activity activity) {
        // The row height comes from the dimension resource, converted to pixels and truncated to
        // int.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) activity.getResources().getDimension(R.dimen.line_option_button_height));
        return params;
    }


}
