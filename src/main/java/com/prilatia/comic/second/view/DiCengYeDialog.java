/*
 * A side panel that slides in from the right and lists chapters through DiCengYeAdapter. show()
 * opens it and builds the adapter on first use. A chapter tap reaches the adapter, which calls
 * this dialog, which forwards the chapter to its own OnChapterItemClickListener. Selecting a
 * chapter does not close the panel.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ChapterInfo;

import java.util.List;

public class DiCengYeDialog extends Dialog implements DiCengYeAdapter.OnChapterItemClickListener{
    private TextView di_ceng_ye_dialog_layout_lianzai_tv;
    private TextView di_ceng_ye_dialog_layout_order_tv;
    private RecyclerView di_ceng_ye_dialog_layout_recyclerview;

    private DiCengYeAdapter diCengYeAdapter;
    private OnChapterItemClickListener onChapterItemClickListener;

    public interface OnChapterItemClickListener{
        void onChapterItemClick(ChapterInfo chapterInfo);
    }

    public DiCengYeDialog(@NonNull Context context) {
        super(context);
    }

    public DiCengYeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DiCengYeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.di_ceng_ye_dialog_layout);
        // The panel is 80% of the display width and the full display height. For example, a
        // 1080x1920 display gives an 864x1920 panel at the right edge.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; //屏幕宽
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width= (int) (screenWidth*0.8f);
        layoutParams.height=screenHeight;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.animTranslateFromRight);
        setCanceledOnTouchOutside(true);

        findView();
        setListener();
    }

    private void setListener() {

    }

    private void findView(){
        di_ceng_ye_dialog_layout_lianzai_tv=findViewById(R.id.di_ceng_ye_dialog_layout_lianzai_tv);
        di_ceng_ye_dialog_layout_order_tv=findViewById(R.id.di_ceng_ye_dialog_layout_order_tv);
        di_ceng_ye_dialog_layout_recyclerview=findViewById(R.id.di_ceng_ye_dialog_layout_recyclerview);

        di_ceng_ye_dialog_layout_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    public void show(List<ChapterInfo> list ,String chapterId){
        // super.show() comes first because the first call runs onCreate, which is where the
        // RecyclerView is found.
        super.show();
        // The adapter is created once, so list and chapterId passed to later calls are ignored.
        // notifyDataSetChanged rebinds the first list, including any changes made to that same
        // list object.
        if (diCengYeAdapter==null){
            diCengYeAdapter=new DiCengYeAdapter(list,getContext(),chapterId);
            diCengYeAdapter.setOnChapterItemClickListener(this);
            di_ceng_ye_dialog_layout_recyclerview.setAdapter(diCengYeAdapter);
        }
        diCengYeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChapterClick(ChapterInfo chapterInfo) {
        if (onChapterItemClickListener!=null){
            onChapterItemClickListener.onChapterItemClick(chapterInfo);
        }
    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener onChapterItemClickListener) {
        this.onChapterItemClickListener = onChapterItemClickListener;
    }
}
