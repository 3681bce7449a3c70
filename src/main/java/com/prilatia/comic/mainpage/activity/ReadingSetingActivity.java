/*
 * Shows the comic reading settings and saves each change to the JPrefreUtil preferences. initData
 * binds the rows and checkboxes and calls refreshConfigInfo, which copies every stored preference
 * into the screen. setListener wires the two rows to initPopupWindow, which opens a pop-up of
 * choices; each choice updates a label, dismisses the pop-up and, except for one option, saves a
 * mode. The three checkboxes save their state as soon as it changes. While a pop-up is open the
 * window is dimmed to half alpha, and popupDismissListener sets it back to full alpha when the
 * pop-up closes.
 */
package com.prilatia.comic.mainpage.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.JPrefreUtil;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

/**
 * Of the StepActivity hooks, only the network-error toast does anything here, because nothing in
 * this class starts a request.
 */
public class ReadingSetingActivity extends StepActivity {

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String content) {

    }

    @Override
    protected void initDataOnFailure() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Holds the pop-up most recently built by initPopupWindow. The option click listeners dismiss
     * it through this field, so opening another pop-up replaces what they close.
     */
    private PopupWindow popupWindow;
    private RelativeLayout readset_left,readset_turnthepage;
    private TextView text_fangxiang,text_fanye;
    private CheckBox check_xuni, check_task, check_donhua;
    /**
     * Placement of the next pop-up, as an enum ordinal. The row listeners set it before calling
     * initPopupWindow, which picks the size, the animation and whether to show at all by comparing
     * it with Location.BOTTOM's ordinal.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setTitle("漫画阅读设置");
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        // refreshConfigInfo at the end writes into these views, so every lookup must finish before
        // it runs.
        readset_left = (RelativeLayout) findViewById(R.id.readset_left);
        readset_turnthepage = (RelativeLayout) findViewById(R.id.readset_turnthepage);
        text_fangxiang = (TextView) findViewById(R.id.text_fangxiang);
        text_fanye = (TextView) findViewById(R.id.text_fanye);
        check_xuni = (CheckBox) findViewById(R.id.check_xuni);
        check_task = (CheckBox) findViewById(R.id.check_task);
        check_donhua = (CheckBox) findViewById(R.id.check_donhua);
        refreshConfigInfo();
    }

    /**
     * Reads each preference fresh from the JPrefreUtil instance instead of caching it, so the
     * screen always reflects the stored values. Watch mode 0 shows the vertical-screen label and
     * any other value shows the horizontal one.
     */
    private void refreshConfigInfo(){
        if (JPrefreUtil.getInstance(getActivity()).getWatchMode() == 0) {
            text_fangxiang.setText(getString(R.string.settings_cartoon_screen_orentation_v));
        } else {
            text_fangxiang.setText(getString(R.string.settings_cartoon_screen_orentation_h));
        }

        // Modes map 0 to top-to-bottom, 1 to left-to-right and 2 to right-to-left, the same values
        // the page-turn pop-up saves. Any other value leaves the label as it was.
        if (JPrefreUtil.getInstance(getActivity()).getVerticalMode() == 1) {
            text_fanye.setText(getString(R.string.settings_cartoon_left2right));// leftright
        } else if (JPrefreUtil.getInstance(getActivity()).getVerticalMode() == 0) {
            text_fanye.setText(getString(R.string.settings_cartoon_uptodown));// updown
        } else if (JPrefreUtil.getInstance(getActivity()).getVerticalMode() == 2) {
            text_fanye.setText(getString(R.string.settings_cartoon_right2left));// rightleft
        }

        // A CheckBox calls its change listener only when its state actually differs. When the
        // check_xuni listener calls this method, setting the same value therefore does not fire
        // the listener again and no loop starts.
        if (JPrefreUtil.getInstance(getActivity()).getShowreadnavigationbar()) {
            check_xuni.setChecked(true);
        } else {
            check_xuni.setChecked(false);
        }

        boolean showreadrightbottomwarning = JPrefreUtil.getInstance(getActivity()).getShowreadrightbottomwarning();
        if (showreadrightbottomwarning){
            check_task.setChecked(true);
        }else {
            check_task.setChecked(false);
        }

        boolean pageAnimation = JPrefreUtil.getInstance(getActivity()).getPageAnimation();
        if (pageAnimation){
            check_donhua.setChecked(true);
        }else {
            check_donhua.setChecked(false);
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // Both rows set the bottom placement before opening. Type 0 lists the screen orientations
        // and type 1 lists the page-turn directions.
        readset_left.setOnClickListener(new View.OnClickListener() {   //直、横屏
            @Override
            public void onClick(View view) {
                from = AccountActivity.Location.BOTTOM.ordinal();
                initPopupWindow(0);

            }
        });

        readset_turnthepage.setOnClickListener(new View.OnClickListener() { //翻页方式
            @Override
            public void onClick(View view) {
                from = AccountActivity.Location.BOTTOM.ordinal();
                initPopupWindow(1);
            }
        });


        check_xuni.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //虚拟导航
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                JPrefreUtil.getInstance(getActivity()).setShowreadnavigationbar(isChecked);
                // The preference is written before the refresh, so the refresh reads the new value
                // back.
                refreshConfigInfo();
            }
        });

        check_donhua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //翻页动画
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the preference changes; the box already shows its own state, so no label
                // needs refreshing.
                JPrefreUtil.getInstance(getActivity()).setPageAnimation(isChecked);
            }
        });

        check_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //任务提醒
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                JPrefreUtil.getInstance(getActivity()).setShowreadrightbottomwarning(isChecked);
            }
        });

    }

    /**
     * Builds a new pop-up on every call. Type 0 inflates the orientation layout and any other
     * value inflates the page-turn layout. Both branches then set the size and animation from the
     * value of from, give the pop-up a white background, show it at bottom centre of the decor
     * view, dim the window to 0.5 and attach the listener that restores the alpha.
     */
    protected void initPopupWindow(int type) {
        if (type == 0){
            final View view = getLayoutInflater().inflate(R.layout.pop_therelation, null);
            if (AccountActivity.Location.BOTTOM.ordinal() == from) {
                // The bottom placement spans the full width and wraps its height. Any other
                // placement fills the height and wraps its width.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            if (Location.BOTTOM.ordinal() == from) {
                popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
            }

            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
            ColorDrawable dw = new ColorDrawable(-1);
            popupWindow.setBackgroundDrawable(dw);
            // The pop-up is displayed only in the bottom case; for any other placement it is built
            // and configured but not shown.
            if (Location.BOTTOM.ordinal() == from) {
                View resource = getWindow().getDecorView();
                popupWindow.showAtLocation(resource, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            backgroundAlpha(0.5f);
            popupWindow.setOnDismissListener(new popupDismissListener());

            // Returning false leaves the touch unconsumed, so the option rows inside still get
            // their clicks.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            final RelativeLayout open_relat, save_relat;
            final TextView text_horizontal, text_vertical;

            open_relat = (RelativeLayout) view.findViewById(R.id.open);
            text_horizontal = (TextView) view.findViewById(R.id.text_horizontal);
            save_relat = (RelativeLayout) view.findViewById(R.id.save);
            text_vertical = (TextView) view.findViewById(R.id.text_vertical);

            open_relat.setOnClickListener(new View.OnClickListener() {  //横
                @Override
                public void onClick(View view) {
                    // The label copies the option's own text. Watch mode 1 is stored, which
                    // refreshConfigInfo reads back as horizontal.
                    text_fangxiang.setText(text_horizontal.getText());
                    popupWindow.dismiss();
                    JPrefreUtil.getInstance(getActivity()).setWatchMode(1);  //横屏 1
                }
            });

            save_relat.setOnClickListener(new View.OnClickListener() {  //直
                @Override
                public void onClick(View view) {

                    // Watch mode 0 is stored, which refreshConfigInfo reads back as vertical.
                    text_fangxiang.setText(text_vertical.getText());
                    popupWindow.dismiss();
                    JPrefreUtil.getInstance(getActivity()).setWatchMode(0); //直屏 0
                }
            });
        }else {
            // Page-turn choices. Each row copies its text into text_fanye; three of the rows also
            // store mode 0, 1 or 2, matching the mapping in refreshConfigInfo.
            final View view = getLayoutInflater().inflate(R.layout.pop_orso, null);
            if (Location.BOTTOM.ordinal() == from) {
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            if (Location.BOTTOM.ordinal() == from) {
                popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
            }

            ColorDrawable dw = new ColorDrawable(-1);
            popupWindow.setBackgroundDrawable(dw);
            if (Location.BOTTOM.ordinal() == from) {
                View resource = getWindow().getDecorView();
                popupWindow.showAtLocation(resource, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            backgroundAlpha(0.5f);
            popupWindow.setOnDismissListener(new popupDismissListener());

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            final RelativeLayout relat_top_mob, relat_laft_right, relat_right_left, relat_zhineng;
            final TextView text_top_mob, text_laft_right, text_right_left, text_zhineng;

            relat_top_mob = (RelativeLayout) view.findViewById(R.id.relat_top_mob);
            text_top_mob = (TextView) view.findViewById(R.id.text_top_mob);
            relat_laft_right = (RelativeLayout) view.findViewById(R.id.relat_laft_right);
            text_laft_right = (TextView) view.findViewById(R.id.text_laft_right);
            relat_right_left = (RelativeLayout) view.findViewById(R.id.relat_right_left);
            text_right_left = (TextView) view.findViewById(R.id.text_right_left);
            relat_zhineng = (RelativeLayout) view.findViewById(R.id.relat_zhineng);
            text_zhineng = (TextView) view.findViewById(R.id.text_zhineng);

            relat_top_mob.setOnClickListener(new View.OnClickListener() {  //上下
                @Override
                public void onClick(View view) {
                    text_fanye.setText(text_top_mob.getText());
                    popupWindow.dismiss();
                    JPrefreUtil.getInstance(getActivity()).setVerticalMode(0);
                }
            });

            relat_laft_right.setOnClickListener(new View.OnClickListener() {  //左右
                @Override
                public void onClick(View view) {
                    text_fanye.setText(text_laft_right.getText());
                    popupWindow.dismiss();
                    JPrefreUtil.getInstance(getActivity()).setVerticalMode(1);
                }
            });

            relat_right_left.setOnClickListener(new View.OnClickListener() {  //右左
                @Override
                public void onClick(View view) {
                    text_fanye.setText(text_right_left.getText());
                    popupWindow.dismiss();
                    JPrefreUtil.getInstance(getActivity()).setVerticalMode(2);
                }
            });

            relat_zhineng.setOnClickListener(new View.OnClickListener() { //智能
                @Override
                public void onClick(View view) {
                    text_fanye.setText(text_zhineng.getText());
                    popupWindow.dismiss();
                }
            });
        }

    }



    /**
     * BOTTOM is the only constant, so its ordinal is 0. initPopupWindow compares from against it.
     */
    public enum Location {
        BOTTOM
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_reading);
    }

    /**
     * setAttributes is what makes the window apply the changed alpha; editing the returned params
     * alone has no visible effect. Alpha runs from 0 to 1, and this class passes 0.5 to dim and 1
     * to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    // popWin关闭的事件，将背景透明度改回来
    class popupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Runs on every dismissal, both when an option calls dismiss and when the pop-up closes
         * any other way, so the dimming is undone in each of those cases.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void free() {

    }

}
