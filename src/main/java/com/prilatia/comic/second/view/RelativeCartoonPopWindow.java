/*
 * A full-screen popup that lists related comics in a vertical RecyclerView and relays collect and
 * uncollect requests to an outside listener. The caller registers the listener with
 * setOnCartoonStorageListener, then calls the overloaded showAtLocation, which creates the adapter
 * on first use, refills the shared list, and sets the header count and the bulk button label.
 * Per-item taps arrive from the adapter through onStorageCartoon and onUnStorageCartoon, while the
 * bulk button chooses its action from its current label. Each request hands the listener a
 * StorageCallback, and the popup changes item collect flags, refreshes rows and flips the label
 * only when that callback's call runs.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.RelatedcomList;
import com.prilatia.comic.second.adapter.RelativeCartoonAdapter;
import com.prilatia.comic.second.listener.StorageCallback;

import java.util.ArrayList;
import java.util.List;

public class RelativeCartoonPopWindow extends PopupWindow implements RelativeCartoonAdapter.OnCartoonClickListener{
    private LayoutInflater mInflater;
    private View mContentView;
    private ImageView relative_cartoon_pop_window_layout_back_iv;
    private TextView relative_cartoon_pop_window_layout_number_iv;
    private TextView relative_cartoon_pop_window_layout_storage_iv;
    private RelativeCartoonAdapter relativeCartoonAdapter;
    private RecyclerView relative_cartoon_pop_window_layout_recycler_view;
    /**
     * The one list object passed to the adapter constructor. showAtLocation clears and refills it
     * in place and never reassigns it, and the callbacks index into it by adapter position.
     */
    private List<RelatedcomList> relatedcomLists=new ArrayList<>();
    Context mContext;
    public RelativeCartoonPopWindow(Context context) {
        super(context);
        mContext=context;
        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(
                R.layout.relative_cartoon_pop_window_layout, null);
        setContentView(mContentView);
        setClippingEnabled(false);//防止填充到状态栏
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.animTranslateFromRight);
        setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // Returning true consumes ACTION_OUTSIDE events before the popup's own touch handling sees
        // them. Every other action returns false and is handled normally.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
                return false;
            }
        });
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
    }

    //传入目标弹出窗口，位置，偏移量
    public void showAtLocation(View parent, int gravity, int x, int y,int gWidth,List<RelatedcomList> relatedComList,String count,int isall) {
        // This replaces the MATCH_PARENT width from the constructor, and it is set before
        // super.showAtLocation so the window opens at gWidth.
        this.setWidth(gWidth);
        super.showAtLocation(parent, gravity, x, y);
        //加载数据
        if(relativeCartoonAdapter==null){
            relativeCartoonAdapter=new RelativeCartoonAdapter(relatedcomLists,mContext);
            relativeCartoonAdapter.setOnCartoonClickListener(this);
            relative_cartoon_pop_window_layout_recycler_view.setAdapter(relativeCartoonAdapter);
        }

        // A null list keeps the previous items and label, but the header count below is still
        // rewritten.
        if(relatedComList!=null) {
            relatedcomLists.clear();
            relativeCartoonAdapter.notifyDataSetChanged();
            relatedcomLists.addAll(relatedComList);
            relativeCartoonAdapter.notifyDataSetChanged();
            // With isall 1 the label becomes "全部收藏", so the next button press runs the bulk
            // collect. Any other value sets "取消收藏", so the next press runs the bulk cancel.
            if(isall==1){
                relative_cartoon_pop_window_layout_storage_iv.setText("全部收藏");
            }else {
                relative_cartoon_pop_window_layout_storage_iv.setText("取消收藏");
            }
        }
        // For example, a count of "5" shows "相关漫画\t5\t部", with tabs around the number.
        relative_cartoon_pop_window_layout_number_iv.setText("相关漫画\t" + count+"\t部");

    }
    private void initView() {
        relative_cartoon_pop_window_layout_back_iv=mContentView.findViewById(R.id.relative_cartoon_pop_window_layout_back_iv);
        relative_cartoon_pop_window_layout_number_iv=mContentView.findViewById(R.id.relative_cartoon_pop_window_layout_number_iv);
        relative_cartoon_pop_window_layout_storage_iv=mContentView.findViewById(R.id.relative_cartoon_pop_window_layout_storage_iv);
        relative_cartoon_pop_window_layout_recycler_view=mContentView.findViewById(R.id.relative_cartoon_pop_window_layout_recycler_view);
        relative_cartoon_pop_window_layout_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }
    private void initListener() {
        relative_cartoon_pop_window_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without a listener the press does nothing. If the label is neither of the two texts,
        // nothing is requested either.
        relative_cartoon_pop_window_layout_storage_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCartoonStorageListener!=null){
                    if(relative_cartoon_pop_window_layout_storage_iv.getText().toString().equals("全部收藏")){
                        onCartoonStorageListener.onCartoonStorageAll(null, new StorageCallback() {
                            @Override
                            public void call(int isCollect) {
                                // The isCollect argument is ignored here, and every loaded item is
                                // marked 1. After the refresh, the label switches so the next
                                // press runs the opposite bulk action.
                                for (RelatedcomList relatedcomListtemp:relatedcomLists){
                                    relatedcomListtemp.setIscollect(1);
                                }
                                relativeCartoonAdapter.notifyDataSetChanged();
                                relative_cartoon_pop_window_layout_storage_iv.setText("取消收藏");
                            }
                        });
                    }else if(relative_cartoon_pop_window_layout_storage_iv.getText().toString().equals("取消收藏")){
                        onCartoonStorageListener.onCartoonCancelStorageAll(null, new StorageCallback() {
                            @Override
                            public void call(int isCollect) {
                                // The mirror of the bulk collect: every item is set to 0 and the
                                // label goes back to "全部收藏".
                                for (RelatedcomList relatedcomListtemp:relatedcomLists){
                                    relatedcomListtemp.setIscollect(0);
                                }
                                relativeCartoonAdapter.notifyDataSetChanged();
                                relative_cartoon_pop_window_layout_storage_iv.setText("全部收藏");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Forwards the adapter's per-item request to the listener. When the callback fires, the entry
     * at position in relatedcomLists gets isCollect (not the item argument) and only that row is
     * redrawn. If the list has shrunk below position by then, get throws.
     */
    @Override
    public void onStorageCartoon(final RelatedcomList item, final int position, TextView view) {
        if(onCartoonStorageListener!=null){
            onCartoonStorageListener.onCartoonStorage(item,position, new StorageCallback() {
                @Override
                public void call(int isCollect) {
                    relatedcomLists.get(position).setIscollect(isCollect);
                    relativeCartoonAdapter.notifyItemChanged(position);
                }
            });
        }

    }

    /**
     * Same flow as onStorageCartoon, but it calls onCartoonCancelStorage, and the value written
     * back is whatever isCollect the listener passes to call.
     */
    @Override
    public void onUnStorageCartoon(final RelatedcomList item, final int position, TextView view) {
        if(onCartoonStorageListener!=null){
            onCartoonStorageListener.onCartoonCancelStorage(item, position, new StorageCallback() {
                @Override
                public void call(int isCollect) {
                    relatedcomLists.get(position).setIscollect(isCollect);
                    relativeCartoonAdapter.notifyItemChanged(position);
                }
            });
        }
    }


    /**
     * Implementations do the storage work and call storageCallback.call when they finish. The
     * popup changes local state only inside that call. This class passes null as item to both bulk
     * methods.
     */
    public interface OnCartoonStorageListener {
        void onCartoonStorage(RelatedcomList item, int position, StorageCallback storageCallback);
        void onCartoonCancelStorage(RelatedcomList item, int position, StorageCallback storageCallback);
        void onCartoonCancelStorageAll(RelatedcomList item, StorageCallback storageCallback);
        void onCartoonStorageAll(RelatedcomList item, StorageCallback storageCallback);
    }

    private OnCartoonStorageListener onCartoonStorageListener;

    /**
     * This must be set before the user taps, because otherwise every collect action is dropped
     * silently.
     */
    public void setOnCartoonStorageListener(OnCartoonStorageListener onCartoonStorageListener) {
        this.onCartoonStorageListener = onCartoonStorageListener;
    }
}
