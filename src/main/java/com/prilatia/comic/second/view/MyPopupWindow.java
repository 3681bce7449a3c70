/*
 * Shows a comic's chapter list in a full-screen popup that slides in, and lets the user flip
 * between ascending and descending chapter order. The constructor inflates the layout, configures
 * the window, and runs initView before initListener, because the listener is attached to the order
 * label that initView looks up. Each showAtLocation call refills the shared chapterInfos list and
 * sorts it by the current direction. It then binds a new DiCengYeAdapter to the list. Tapping the
 * order label flips positiveOrder, re-sorts the same list in place and notifies the adapter. A
 * chapter tap reaches onChapterClick, which forwards it to the registered listener and closes the
 * popup.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyPopupWindow extends PopupWindow implements DiCengYeAdapter.OnChapterItemClickListener{
    private LayoutInflater mInflater;
    private View mContentView;
    Context mContext;

    private TextView di_ceng_ye_dialog_layout_lianzai_tv;
    private TextView di_ceng_ye_dialog_layout_order_tv;
    private RecyclerView di_ceng_ye_dialog_layout_recyclerview;
    /**
     * Not reset in showAtLocation, so the direction chosen last time is kept the next time the
     * popup is shown.
     */
    private boolean positiveOrder=true;//当前是否是正序排列

    private DiCengYeAdapter diCengYeAdapter;

    private OnChapterItemClickListener onChapterItemClickListener;

    /**
     * Owned by the popup and refilled on every show. Sorting happens in place, so the current
     * adapter must be notified after each sort.
     */
    private List<ChapterInfo> chapterInfos=new ArrayList<>();



    public MyPopupWindow(Context context){
        super(context);
        this.mContext=context;
        this.mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.mContentView=mInflater.inflate( R.layout.di_ceng_ye_dialog_layout,null );
        this.setContentView( mContentView );
        // With clipping disabled, the window may extend past the screen edges instead of being
        // clamped inside them.
        this.setClippingEnabled(false);
        this.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight( ViewGroup.LayoutParams.MATCH_PARENT );
        this.setAnimationStyle( R.style.animTranslateFromRight );
        // A background drawable, together with focusable and outside-touchable, lets the window
        // receive touches that land outside its content.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable( true );
        // Returning true for ACTION_OUTSIDE consumes that event before PopupWindow's own handling,
        // so tapping outside does not dismiss the popup. All other events pass through.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction()== MotionEvent.ACTION_OUTSIDE)
                    return true;
                return false;
            }
        });

        // initView must come first: initListener dereferences di_ceng_ye_dialog_layout_order_tv,
        // which stays null until initView assigns it.
        initView();
        initListener();

    }

    /**
     * 显示PopupWindow
     */
    public   void showAtLocation(View parent, int gravity, int x, int y, List<ChapterInfo> chapterInfoList, String comicId, String currentChapterName, String unReadString,int width,String comicName){
        //设置PopupWindow的宽
        this.setWidth( width );
        // The width is applied before the window is shown, so the popup opens at the caller's
        // width rather than MATCH_PARENT.
        super.showAtLocation( parent, gravity, x, y );
        //进行数据初始化
        chapterInfos.clear();
        // The caller's list is copied into chapterInfos, so later sorting reorders only the
        // popup's own list.
        chapterInfos.addAll( chapterInfoList );
        // Sorting uses the remembered direction, so a popup last left descending reopens
        // descending.
        sorData(positiveOrder);
        // A new adapter is built on every show. The order toggle relies on this field already
        // holding one when it calls notifyDataSetChanged.
        diCengYeAdapter=new DiCengYeAdapter( chapterInfos,mContext,comicId );
        diCengYeAdapter.setOnChapterItemClickListener( this );
        di_ceng_ye_dialog_layout_recyclerview.setAdapter( diCengYeAdapter );

        // If comicName is null, the label keeps whatever text it last had.
        if (comicName!=null){
            di_ceng_ye_dialog_layout_lianzai_tv.setText(comicName);
        }

    }

    /**
     * 加载View的控件
     */
    private void initView() {
        di_ceng_ye_dialog_layout_lianzai_tv=mContentView.findViewById(R.id.di_ceng_ye_dialog_layout_lianzai_tv);
        di_ceng_ye_dialog_layout_order_tv=mContentView.findViewById(R.id.di_ceng_ye_dialog_layout_order_tv);
        di_ceng_ye_dialog_layout_recyclerview=mContentView.findViewById(R.id.di_ceng_ye_dialog_layout_recyclerview);
        di_ceng_ye_dialog_layout_recyclerview.setLayoutManager( new LinearLayoutManager( mContext,LinearLayoutManager.VERTICAL,false ) );
    }

    /**
     * 点击事件的监听
     */
    private void initListener() {
        di_ceng_ye_dialog_layout_order_tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction flips first, so the label and icon below describe the order just
                // switched to, and sorData uses the new value.
                positiveOrder=!positiveOrder;
                if (positiveOrder){
                    //进行正序排序
                    ((TextView)v).setText( "正序" );
                    ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.nagative_order),
                            null,null,null);
                }else{
                    //进行反序排序
                    ((TextView)v).setText( "反序" );
                    ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.positive_order),
                            null,null,null);
                }
                sorData(positiveOrder);
                diCengYeAdapter.notifyDataSetChanged();
            }
        } );
    }

    /**
     * 对数据进行处理
     * @param order  true为正序，false为反序
     */
    private void sorData(boolean order){
        // Compares chapter_order values. For orders 3, 1, 2, passing true gives 1, 2, 3 and
        // passing false gives 3, 2, 1. Equal orders return 0, and Collections.sort is stable, so
        // ties keep their existing relative order.
        Comparator comparator = new Comparator<ChapterInfo>() {
            @Override
            public int compare(ChapterInfo chapterInfo, ChapterInfo t1) {
                if (chapterInfo.getChapter_order() > t1.getChapter_order()) {
                    return order ? 1 : -1;
                } else if (chapterInfo.getChapter_order() == t1.getChapter_order()) {
                    return 0;
                } else {
                    return order ? -1 : 1;
                }
            }
        };
        Collections.sort( chapterInfos, comparator );
    }



    @Override
    public void onChapterClick(ChapterInfo chapterInfo) {
        // A chapter tap closes the popup only when a listener is set. Otherwise the tap is ignored
        // and the popup stays open.
        if (onChapterItemClickListener!=null){
            onChapterItemClickListener.onChapterItemClick( chapterInfo );
            dismiss();
        }

    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener onChapterItemClickListener) {
        this.onChapterItemClickListener = onChapterItemClickListener;
    }

    /**
     * 对点击章节的点击进行监听
     */
    public interface OnChapterItemClickListener{
        /**
         * 条目点击监听器
         * @param chapterInfo
         */
        void onChapterItemClick(ChapterInfo chapterInfo);

    }
}
