/*
 * A full-size popup that previews one comic's chapter images in a vertical list. A header (title,
 * intro, link to the details screen) and a footer (collect and read buttons) are added to the
 * adapter around the images. The constructor inflates the layout and wires views and listeners
 * once. showAtLocation with a DayCommicBean shows the window and fills it, while updateData
 * refills it in place. A toolbar overlay is toggled by taps on images and hidden by scrolling, and
 * pulling to refresh closes the window. Footer clicks go to a caller-set
 * CartoonPreviewConductListener.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prilatia.comic.R;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.adapter.CartoonPreviewAdapter;
import com.prilatia.comic.second.model.DayCommicBean;
import com.prilatia.comic.second.model.DayCommicImageList;

import java.util.ArrayList;
import java.util.List;

public class CartoonPreviewWindow extends PopupWindow implements CartoonPreviewAdapter.OnCartoonClickListener, OnRefreshListener {

    private Context context;
    private RecyclerView recyclerView;
    private ImageView preview_header_layout_back_iv;
    private TextView preview_header_layout_title_tv;
    private TextView preview_header_layout_cartoon_tv;
    private TextView preview_header_layout_intro_tv;

    private SwipeToLoadLayout swipeToLoadLayout;
    private View mRoootView;
    /**
     * The comic currently shown. When it is null the preview is empty and the header link does
     * nothing.
     */
    private DayCommicBean dayCommicBean;
    /**
     * The backing list handed to the adapter. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same list object.
     */
    private List<DayCommicImageList> list = new ArrayList<>();
    private CartoonPreviewAdapter previewAdapter;
    private int screenWidth;
    private Toolbar preview_dialog_layout_toolbar;
    private TextView preview_footer_layout_storage_tv;
    private TextView preview_footer_layout_read_tv;
    private ImageView preview_dialog_layout_back_iv;
    private TextView preview_dialog_layout_title_tv;
    private TextView preview_dialog_layout_action_tv;
    private CartoonPreviewConductListener cartoonPreviewConductListener;

    private int screenHeight;

    /**
     * The width becomes both the window width and the image width given to the adapter. The height
     * only sizes the window.
     */
    public CartoonPreviewWindow(Context context, int width, int height) {
        super();

        this.screenWidth = width;
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoootView = inflater.inflate(R.layout.preview_dialog_layout, null);

        setContentView(mRoootView);

        // Lets the popup extend past the screen edges instead of being clamped inside them.
        setClippingEnabled(false);

        // 设置窗口的大小
        setWidth(width);
        setHeight(height);

        // 设置动画效果
        setAnimationStyle(R.style.animTranslate);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 设置弹出窗体外部可触摸
        setOutsideTouchable(true);
        // 设置弹出窗体可触摸
        setTouchable(true);

        // 拦截窗体外部的触摸事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches that land outside the window. They do not reach the views
                // behind it, and do not trigger the popup's own close-on-outside-touch.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // initView must run first, because initListener attaches listeners to the views it finds,
        // including the header and footer.
        initView();
        initListener();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, DayCommicBean dayCommicBean) {
        // Shows the window before filling it. The filling logic mirrors updateData.
        super.showAtLocation(parent, gravity, x, y);
        this.dayCommicBean = dayCommicBean;
        if (this.dayCommicBean != null) {
            preview_header_layout_title_tv.setText(dayCommicBean.getTitle());
            preview_header_layout_intro_tv.setText(dayCommicBean.getDescription());
            preview_header_layout_cartoon_tv.setVisibility(View.VISIBLE);

            // is_collected == 1 means collected; any other value shows the uncollected state. The
            // label text set here is what the storage click handler compares to choose its
            // callback, so the two strings must stay in step. The left padding is 14 dp or 20 dp;
            // at density 3.0, dip2px gives 42 px or 60 px.
            if (this.dayCommicBean.getIs_collected() == 1) {
                preview_footer_layout_storage_tv.setText("已收藏");
                preview_footer_layout_storage_tv.setPadding(dip2px(14), 0, 0, 0);
                Drawable mDrawable = context.getResources().getDrawable(R.drawable.cartoon_storage);
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            } else {
                preview_footer_layout_storage_tv.setText("收藏");
                preview_footer_layout_storage_tv.setPadding(dip2px(20), 0, 0, 0);
                Drawable mDrawable = context.getResources().getDrawable(R.drawable.cartoon_un_storage);
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }

            preview_dialog_layout_title_tv.setText(dayCommicBean.getTitle());
            // Clearing and notifying first empties the list. Adding and notifying again then shows
            // the new chapter images.
            list.clear();
            previewAdapter.notifyDataSetChanged();
            list.addAll(dayCommicBean.getChapter_images());
            previewAdapter.notifyDataSetChanged();
        } else {
            preview_header_layout_cartoon_tv.setVisibility(View.GONE);
            preview_header_layout_title_tv.setText("");
            preview_header_layout_intro_tv.setText("");
            preview_dialog_layout_title_tv.setText("");
            list.clear();
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same fill as showAtLocation without showing the window, refreshing the content
     * in place.
     */
    public void updateData(DayCommicBean dayCommicBean) {
        this.dayCommicBean = dayCommicBean;
        if (this.dayCommicBean != null) {
            preview_header_layout_title_tv.setText(this.dayCommicBean.getTitle());
            preview_header_layout_intro_tv.setText(this.dayCommicBean.getDescription());
            preview_header_layout_cartoon_tv.setVisibility(View.VISIBLE);

            if (this.dayCommicBean.getIs_collected() == 1) {
                preview_footer_layout_storage_tv.setText("已收藏");
                preview_footer_layout_storage_tv.setPadding(dip2px(14), 0, 0, 0);
                Drawable mDrawable = context.getResources().getDrawable(R.drawable.cartoon_storage);
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            } else {
                preview_footer_layout_storage_tv.setText("收藏");
                preview_footer_layout_storage_tv.setPadding(dip2px(20), 0, 0, 0);
                Drawable mDrawable = context.getResources().getDrawable(R.drawable.cartoon_un_storage);
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
            }

            preview_dialog_layout_title_tv.setText(this.dayCommicBean.getTitle());
            list.clear();
            previewAdapter.notifyDataSetChanged();
            list.addAll(this.dayCommicBean.getChapter_images());
            previewAdapter.notifyDataSetChanged();
        } else {
            preview_header_layout_title_tv.setText("");
            preview_header_layout_intro_tv.setText("");
            preview_dialog_layout_title_tv.setText("");
            preview_header_layout_cartoon_tv.setVisibility(View.GONE);
            list.clear();
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Header and footer are inflated with the list as parent but not attached, so their layout
     * params suit the list. The adapter then places them before and after the images.
     */
    private void initView() {
        preview_dialog_layout_toolbar = (Toolbar) mRoootView.findViewById(R.id.preview_dialog_layout_toolbar);
        preview_dialog_layout_back_iv = (ImageView) mRoootView.findViewById(R.id.preview_dialog_layout_back_iv);
        preview_dialog_layout_title_tv = (TextView) mRoootView.findViewById(R.id.preview_dialog_layout_title_tv);
        preview_dialog_layout_action_tv = (TextView) mRoootView.findViewById(R.id.preview_dialog_layout_action_tv);
        // An empty title stops the toolbar showing its own title text. The separate title TextView
        // is used instead.
        preview_dialog_layout_toolbar.setTitle("");

        swipeToLoadLayout = (SwipeToLoadLayout) mRoootView.findViewById(R.id.swipeToLoadLayout);
        // The window handles refresh itself; see onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);

        // swipe_target is the id SwipeToLoadLayout expects for its scrolling child.
        recyclerView = (RecyclerView) mRoootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));

        View headerView = LayoutInflater.from(context).inflate(R.layout.preview_header_layout, recyclerView, false);
        preview_header_layout_back_iv = (ImageView) headerView.findViewById(R.id.preview_header_layout_back_iv);
        preview_header_layout_title_tv = (TextView) headerView.findViewById(R.id.preview_header_layout_title_tv);
        preview_header_layout_cartoon_tv = (TextView) headerView.findViewById(R.id.preview_header_layout_cartoon_tv);
        preview_header_layout_intro_tv = (TextView) headerView.findViewById(R.id.preview_header_layout_intro_tv);

        View footerView = LayoutInflater.from(context).inflate(R.layout.preview_footer_layout, recyclerView, false);
        preview_footer_layout_storage_tv = (TextView) footerView.findViewById(R.id.preview_footer_layout_storage_tv);
        preview_footer_layout_read_tv = (TextView) footerView.findViewById(R.id.preview_footer_layout_read_tv);

        previewAdapter = new CartoonPreviewAdapter(context, list, screenWidth);
        previewAdapter.addHeader(headerView);
        previewAdapter.addFooter(footerView);
        previewAdapter.setOnCartoonClickListener(this);
        recyclerView.setAdapter(previewAdapter);
    }

    private void initListener() {
        preview_header_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartoonPreviewWindow.this.dismiss();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll with dy > 0 hides the toolbar. Scrolling back (dy < 0) hides it only
                // once the header row at position 0 is at the top, or when no item is visible
                // (-1). Scrolling never shows the toolbar; only onCartoonClick does.
                if (dy > 0) {
                    preview_dialog_layout_toolbar.setVisibility(View.GONE);
                } else if (dy < 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取可视的第一个view
                    int topPosition = layoutManager.findFirstVisibleItemPosition();
                    if (topPosition <= 0) {
                        preview_dialog_layout_toolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        preview_header_layout_cartoon_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen with the comic id as a String extra named "comicid".
                // With no comic loaded, the tap is ignored.
                if (dayCommicBean != null) {
                    Intent intent = new Intent(context, CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(dayCommicBean.getComic_id()));
                    context.startActivity(intent);
                }
            }
        });
        preview_dialog_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartoonPreviewWindow.this.dismiss();
            }
        });
        preview_footer_layout_storage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartoonPreviewConductListener != null) {
                    // Chooses the callback by the label text. Exactly "收藏" means not collected, so
                    // the collect callback fires; any other text, including "已收藏", fires the
                    // cancel callback. The label does not change here; it only changes when
                    // showAtLocation or updateData runs with new data.
                    if (preview_footer_layout_storage_tv.getText().equals("收藏")) {
                        cartoonPreviewConductListener.onStorageCartoon(view);
                    } else {
                        cartoonPreviewConductListener.onStorageCartoonCancel(view);
                    }
                }
            }
        });
        preview_footer_layout_read_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartoonPreviewConductListener != null) {
                    cartoonPreviewConductListener.onReadCartoon(view);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(false);
        this.dismiss();
    }

    @Override
    public void onCartoonClick(View view) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的第一个view
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        if (topPosition > 0) {
            if (preview_dialog_layout_toolbar.getVisibility() == View.GONE) {
                preview_dialog_layout_toolbar.setVisibility(View.VISIBLE);
            } else {
                preview_dialog_layout_toolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 14 dp gives
     * 36.75 + 0.5 = 37.25, so 37 px.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setCartoonPreviewConductListener(CartoonPreviewConductListener cartoonPreviewConductListener) {
        this.cartoonPreviewConductListener = cartoonPreviewConductListener;
    }

    /**
     * Implemented by the caller; the window never changes the collected state itself.
     */
    public interface CartoonPreviewConductListener {
        void onStorageCartoon(View view);

        void onStorageCartoonCancel(View view);

        void onReadCartoon(View view);
    }
}
