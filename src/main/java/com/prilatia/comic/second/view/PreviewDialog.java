/*
 * Shows one comic chapter as a full-screen dialog: a header with the title, intro and chapter
 * name, the chapter images in a RecyclerView, and a footer with collect and read buttons. onCreate
 * sizes the window and then calls findView, which builds the header, footer and adapter, and
 * setListener, which wires the clicks. show(bean) or updateData(bean) then fill those views and
 * refill the list that the adapter shares. The collect and read taps go out through
 * CartoonPreviewConductListener, and a pull-to-refresh gesture closes the dialog. The views exist
 * only after onCreate, so updateData and updateStorage are meant for a dialog that has already
 * been shown.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements the adapter's image-click callback to toggle the toolbar, and the SwipeToLoadLayout
 * refresh callback to close itself.
 */
public class PreviewDialog extends Dialog implements CartoonPreviewAdapter.OnCartoonClickListener, OnRefreshListener {

    /**
     * Top bar over the list; the scroll listener hides it and onCartoonClick toggles it, and
     * nothing else makes it visible again.
     */
    private Toolbar preview_dialog_layout_toolbar;//toolbar
    private ImageView preview_dialog_layout_back_iv;//返回按钮
    private TextView preview_dialog_layout_action_tv;//操作按钮
    private TextView preview_dialog_layout_title_tv;//标题

    /**
     * Header row inflated against the RecyclerView without attaching it, so its layout params come
     * from the RecyclerView; show and updateData cast them to RecyclerView.LayoutParams to change
     * the height.
     */
    private View header;
    private LinearLayout preview_header_layout_root_layout;//根布局
    private ImageView preview_header_layout_back_iv;//返回按钮
    private TextView preview_header_layout_title_tv;//标题
    private TextView preview_header_layout_cartoon_tv;//跳转漫画详情
    private TextView preview_header_layout_intro_tv;//简介
    private TextView preview_header_layout_chapter_tv;//章节标题

    /**
     * Footer row that is added to the adapter only when the chapter has images, and removed
     * otherwise.
     */
    private View footer;
    private TextView preview_footer_layout_storage_tv;//底部收藏按钮
    private FrameLayout preview_footer_layout_storage_fl;//底部收藏按钮
    private TextView preview_footer_layout_read_tv;//底部阅读按钮

    private RecyclerView recyclerView;
    private CartoonPreviewAdapter previewAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The same list instance is handed to the adapter, so it is always cleared and refilled in
     * place, never replaced, for the adapter to see changes.
     */
    private List<DayCommicImageList> list = new ArrayList<>();
    /**
     * Current chapter data; null until show or updateData supplies one, and updateStorage
     * dereferences it without a check.
     */
    private DayCommicBean dayCommicBean;
    /**
     * Optional host callback; both footer handlers skip the call while it is null.
     */
    private CartoonPreviewConductListener cartoonPreviewConductListener;

    public PreviewDialog(@NonNull Context context) {
        super(context);
    }

    public PreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PreviewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_dialog_layout);
        // Stretches the dialog window to the full display width and height so that it covers the
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        Log.e("PreviewDialog", "screenWidth=" + screenWidth + "\tscreenHeight=" + screenHeight);
        params.width = screenWidth;
        params.height = screenHeight;
        getWindow().setAttributes(params);
        // Padding is in pixels, leaving a 20 px strip at the top of the window.
        getWindow().getDecorView().setPadding(0, 20, 0, 0);
        getWindow().setWindowAnimations(R.style.animTranslate);
        findView();
        setListener();
    }

    private void findView() {
        preview_dialog_layout_toolbar = (Toolbar) findViewById(R.id.preview_dialog_layout_toolbar);
        preview_dialog_layout_back_iv = (ImageView) findViewById(R.id.preview_dialog_layout_back_iv);
        preview_dialog_layout_title_tv = (TextView) findViewById(R.id.preview_dialog_layout_title_tv);
        preview_dialog_layout_action_tv = (TextView) findViewById(R.id.preview_dialog_layout_action_tv);
        // Blanks the toolbar's built-in title; the visible title is the separate TextView filled
        // in show and updateData.
        preview_dialog_layout_toolbar.setTitle("");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // A pull-down gesture calls onRefresh, which closes the dialog.
        swipeToLoadLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        header = LayoutInflater.from(getContext()).inflate(R.layout.preview_header_layout, recyclerView, false);

        preview_header_layout_root_layout = (LinearLayout) header.findViewById(R.id.preview_header_layout_root_layout);
        preview_header_layout_back_iv = (ImageView) header.findViewById(R.id.preview_header_layout_back_iv);
        preview_header_layout_title_tv = (TextView) header.findViewById(R.id.preview_header_layout_title_tv);
        preview_header_layout_cartoon_tv = (TextView) header.findViewById(R.id.preview_header_layout_cartoon_tv);
        preview_header_layout_intro_tv = (TextView) header.findViewById(R.id.preview_header_layout_intro_tv);
        preview_header_layout_chapter_tv = (TextView) header.findViewById(R.id.preview_header_layout_chapter_tv);

        footer = LayoutInflater.from(getContext()).inflate(R.layout.preview_footer_layout, recyclerView, false);
        preview_footer_layout_storage_tv = (TextView) footer.findViewById(R.id.preview_footer_layout_storage_tv);
        preview_footer_layout_storage_fl = (FrameLayout) footer.findViewById(R.id.preview_footer_layout_storage_fl);
        preview_footer_layout_read_tv = (TextView) footer.findViewById(R.id.preview_footer_layout_read_tv);

        // The pixel width is passed to the adapter. On KitKat and later it is read from the
        // window's display, otherwise from the resource display metrics.
        int width;  // 屏幕宽度（像素）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;     // 屏幕宽度（像素）
        } else {
            DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
            width = metric.widthPixels;     // 屏幕宽度（像素）
        }

        // The adapter receives the shared list, which is empty here until show fills it.
        previewAdapter = new CartoonPreviewAdapter(getContext(), list, width);
        // The header is added only once, here; the footer is added or removed on each show or
        // updateData.
        previewAdapter.addHeader(header);
        previewAdapter.setOnCartoonClickListener(this);
        recyclerView.setAdapter(previewAdapter);
    }

    private void setListener() {
        preview_header_layout_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A positive dy (finger moving up) always hides the toolbar. A negative dy hides it only
        // when the first visible position is 0 or less, which means the header is back in view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    preview_dialog_layout_toolbar.setVisibility(View.GONE);
                } else if (dy < 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = layoutManager.findFirstVisibleItemPosition();//获取可视的第一个view
                    if (position <= 0) {
                        preview_dialog_layout_toolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        preview_header_layout_cartoon_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no chapter loaded the tap does nothing. Otherwise it opens the details
                // screen with the comic id as a string extra "comicid" and closes the dialog.
                if (dayCommicBean != null) {
                    Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(dayCommicBean.getComic_id()));
                    getContext().startActivity(intent);
                    dismiss();
                }
            }
        });
        preview_dialog_layout_back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both footer buttons only forward the tapped view to the host listener; the collected
        // state changes only when the host calls updateStorage.
        preview_footer_layout_storage_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonPreviewConductListener != null) {
                    cartoonPreviewConductListener.onStorageCartoon(v);
                }
            }
        });
        preview_footer_layout_read_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonPreviewConductListener != null) {
                    cartoonPreviewConductListener.onReadCartoon(v);
                }
            }
        });
    }

    /**
     * 显示这个 view，带着参数
     *
     * @param dayCommicBean
     */
    public void show(DayCommicBean dayCommicBean) {
        // super.show runs first because the first show triggers onCreate, and the fields used
        // below stay null until then.
        super.show();
        this.dayCommicBean = dayCommicBean;
        if (this.dayCommicBean != null) {
            preview_header_layout_title_tv.setText(this.dayCommicBean.getTitle());
            // The description is parsed as HTML, so its markup is rendered rather than shown as
            // raw tags.
            preview_header_layout_intro_tv.setText(Html.fromHtml(this.dayCommicBean.getDescription()));
            preview_header_layout_chapter_tv.setText(this.dayCommicBean.getChapter_title());
            preview_header_layout_cartoon_tv.setVisibility(View.VISIBLE);

            // Only the value 1 counts as collected; any other value shows the uncollected label
            // and icon.
            if (this.dayCommicBean.getIs_collected() == 1) {
                preview_footer_layout_storage_tv.setText("已收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_storage), null,
                        null, null);
            } else {
                preview_footer_layout_storage_tv.setText("收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_un_storage), null,
                        null, null);
            }

            preview_dialog_layout_title_tv.setText(dayCommicBean.getTitle());
            // With at least one image, the header wraps its content and the images and footer
            // follow it. With a null or empty image list, the header is set to fill the parent and
            // no footer is shown.
            if (dayCommicBean.getChapter_images() != null && dayCommicBean.getChapter_images().size() > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                header.setLayoutParams(layoutParams);
                list.clear();
                // The adapter is told about the empty list before the new images are added, and
                // told again after.
                previewAdapter.notifyDataSetChanged();
                this.list.addAll(dayCommicBean.getChapter_images());
                previewAdapter.notifyDataSetChanged();
                previewAdapter.addFooter(footer);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                header.setLayoutParams(layoutParams);
                list.clear();
                previewAdapter.notifyDataSetChanged();
                previewAdapter.removeFooter(footer);
            }
        } else {
            // With no data, every text is blanked and the detail link is hidden, and the header
            // fills the view alone with no images or footer.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            header.setLayoutParams(layoutParams);
            preview_header_layout_cartoon_tv.setVisibility(View.GONE);
            preview_header_layout_title_tv.setText("");
            preview_header_layout_intro_tv.setText("");
            preview_dialog_layout_title_tv.setText("");
            preview_header_layout_chapter_tv.setText("");
            list.clear();
            previewAdapter.notifyDataSetChanged();
            previewAdapter.removeFooter(footer);
        }
    }

    /**
     * 更新数据
     *
     * @param dayCommicBean
     */
    public void updateData(DayCommicBean dayCommicBean) {
        // Same filling as show but without calling super.show, so it refreshes a dialog already on
        // screen; if called before the first show, the view fields are still null.
        this.dayCommicBean = dayCommicBean;
        if (this.dayCommicBean != null) {
            preview_header_layout_title_tv.setText(this.dayCommicBean.getTitle());
            preview_header_layout_intro_tv.setText(Html.fromHtml(this.dayCommicBean.getDescription()));
            preview_header_layout_cartoon_tv.setVisibility(View.VISIBLE);
            preview_header_layout_chapter_tv.setText(this.dayCommicBean.getChapter_title());
            if (this.dayCommicBean.getIs_collected() == 1) {
                preview_footer_layout_storage_tv.setText("已收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_storage), null,
                        null, null);
            } else {
                preview_footer_layout_storage_tv.setText("收藏");
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_un_storage), null,
                        null, null);
            }

            preview_dialog_layout_title_tv.setText(this.dayCommicBean.getTitle());
            if (this.dayCommicBean.getChapter_images() != null && this.dayCommicBean.getChapter_images().size() > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                header.setLayoutParams(layoutParams);
                list.clear();
                previewAdapter.notifyDataSetChanged();
                this.list.addAll(this.dayCommicBean.getChapter_images());
                previewAdapter.notifyDataSetChanged();
                previewAdapter.addFooter(footer);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                header.setLayoutParams(layoutParams);
                list.clear();
                previewAdapter.notifyDataSetChanged();
                previewAdapter.removeFooter(footer);
            }
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            header.setLayoutParams(layoutParams);
            preview_header_layout_title_tv.setText("");
            preview_header_layout_intro_tv.setText("");
            preview_dialog_layout_title_tv.setText("");
            preview_header_layout_chapter_tv.setText("");
            preview_header_layout_cartoon_tv.setVisibility(View.GONE);
            list.clear();
            previewAdapter.notifyDataSetChanged();
            previewAdapter.removeFooter(footer);
        }
    }

    /**
     * 更新收藏状态
     *
     * @param isCollected
     */
    public void updateStorage(int isCollected) {
        // Writes the new flag into the current bean so later reads match the footer; it needs a
        // bean set by show or updateData first.
        dayCommicBean.setIs_collected(isCollected);
        // As in show, 1 means collected and any other value means not collected.
        if (this.dayCommicBean.getIs_collected() == 1) {
            preview_footer_layout_storage_tv.setText("已收藏");
            preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_storage), null,
                    null, null);
        } else {
            preview_footer_layout_storage_tv.setText("收藏");
            preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.cartoon_un_storage), null,
                    null, null);
        }
    }

    /**
     * Converts dp to pixels with rounding: for 10 dp at density 2.75, 10 * 2.75 + 0.5 = 28.0,
     * which gives 28.
     */
    private int dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onRefresh() {
        // Resets the refresh indicator, then closes, so the pull gesture works as a close action.
        swipeToLoadLayout.setRefreshing(false);
        dismiss();
    }

    @Override
    public void onCartoonClick(View v) {
        // A tap on an image toggles the toolbar only when the first visible position is above 0,
        // that is, when the header has scrolled off. While the header is visible the tap changes
        // nothing.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();//获取可视的第一个view
        if (position > 0) {
            if (preview_dialog_layout_toolbar.getVisibility() == View.GONE) {
                preview_dialog_layout_toolbar.setVisibility(View.VISIBLE);
            } else {
                preview_dialog_layout_toolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCartoonPreviewConductListener(CartoonPreviewConductListener cartoonPreviewConductListener) {
        this.cartoonPreviewConductListener = cartoonPreviewConductListener;
    }

    /**
     * Implemented by the host to handle the footer's collect and read taps; each method receives
     * the tapped view.
     */
    public interface CartoonPreviewConductListener {
        void onStorageCartoon(View view);

        void onReadCartoon(View view);
    }
}
