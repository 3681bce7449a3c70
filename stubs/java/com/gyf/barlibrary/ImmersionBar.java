// Stand-in for com.gyf.barlibrary.ImmersionBar: immersive status bar for an Activity, a Fragment or a DialogFragment.
// init() lets the content draw under a coloured (default transparent) status bar, pads the title bar by the status
// bar's height, hides the navigation bar on request and keeps the soft keyboard from covering the content.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** Title bars already padded, so that a later init() or another instance does not pad them twice. */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private final Activity activity;
    private final Fragment fragment;
    private View titleBar, keyboardDecor;
    private int titleBarId;
    private BarHide barHide;
    private boolean keyboardEnable, darkFont;
    private int statusBarColor = Color.TRANSPARENT;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    /** For a DialogFragment the dialog's window is used, otherwise the hosting activity's. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(null, fragment);
    }

    /**
     * The library also reports dark status bar text as supported on some vendor systems below API
     * 23; this stub answers from the API level alone.
     */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        titleBarId = viewId;
        titleBar = null;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Only Android 4.4 has a translucent navigation bar to opt out of; this stand-in leaves it alone there. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(fragment != null ? fragment.getActivity() : activity, colorRes);
        return this;
    }

    private Window window() {
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
            return ((DialogFragment) fragment).getDialog().getWindow();
        }
        return (fragment != null ? fragment.getActivity() : activity).getWindow();
    }

    public void init() {
        Window window = window();
        View decor = window.getDecorView();
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (barHide == BarHide.FLAG_HIDE_NAVIGATION_BAR) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= 19) ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (darkFont && isSupportStatusBarDarkFont()) ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Below API 21 the chosen statusBarColor is not used here; the library instead adds a
            // coloured view behind the translucent status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        decor.setSystemUiVisibility(ui);

        View root = fragment != null && fragment.getView() != null ? fragment.getView() : decor;
        View bar = titleBar != null ? titleBar : titleBarId != 0 ? root.findViewById(titleBarId) : null;
        if (bar != null && Build.VERSION.SDK_INT >= 19 && PADDED.add(bar)) {
            int id = bar.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int h = id == 0 ? 0 : bar.getResources().getDimensionPixelSize(id);
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += h;
                bar.setLayoutParams(lp);
            }
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + h, bar.getPaddingRight(), bar.getPaddingBottom());
        }

        if (keyboardEnable && keyboardListener == null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            final View d = keyboardDecor = decor;
            final View content = decor.findViewById(android.R.id.content);
            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect visible = new Rect();
                    d.getWindowVisibleDisplayFrame(visible);
                    int keyboard = d.getHeight() - visible.bottom; // a navigation bar alone stays under 1/5
                    content.setPadding(0, 0, 0, keyboard > d.getHeight() / 5 ? keyboard : 0);
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    public void destroy() {
        if (keyboardListener != null) {
            keyboardDecor.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }
}
