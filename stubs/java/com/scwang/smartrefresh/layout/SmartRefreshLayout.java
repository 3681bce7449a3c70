// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.0.x API): a pull-down refresh / pull-up load-more
// container. XML children: one (the content), two (header, content) or three (header, content, footer); a spinner is
// the header when none is given. Header and footer are laid out in the gap the pull reveals.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View header, content, footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading, dragging, pullDown;
    private int offset; // > 0 reveals the header, < 0 the footer
    private float downY, startY;
    private final int touchSlop, distance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int n = getChildCount();
        content = getChildAt(n == 1 ? 0 : 1);
        header = n > 1 ? getChildAt(0) : null;
        footer = n > 2 ? getChildAt(2) : null;
        // A plain ProgressBar stands in here for the library's own default header, and no default
        // footer is created, so without one in XML or from setRefreshFooter nothing is drawn in
        // the load-more gap.
        if (header == null) {
            header = new ProgressBar(getContext());
            addView(header);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(w, MeasureSpec.makeMeasureSpec(c == content ? getMeasuredHeight() : distance, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (header != null) header.layout(0, 0, w, Math.max(offset, 0));
        if (content != null) content.layout(0, offset, w, h + offset);
        if (footer != null) footer.layout(0, h + Math.min(offset, 0), w, h);
    }

    /**
     * The offset jumps at once, both while dragging and when finishRefresh or finishLoadmore ends;
     * the library animates the header and footer in and out.
     */
    private void moveTo(int y) {
        offset = y;
        requestLayout();
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dragging || refreshing || loading || content == null || Math.abs(dy) <= touchSlop) return dragging;
        pullDown = dy > 0;
        if (!content.canScrollVertically(pullDown ? -1 : 1)) {
            dragging = true;
            startY = y;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getY())) {
                    int d = (int) ((ev.getY() - startY) / 2);
                    moveTo(pullDown ? Math.max(0, d) : Math.min(0, d));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() != MotionEvent.ACTION_UP || Math.abs(offset) < distance) {
                        moveTo(0);
                    } else if (pullDown) {
                        refreshing = true;
                        moveTo(distance);
                        if (refreshListener != null) refreshListener.onRefresh(this);
                    } else {
                        loading = true;
                        moveTo(-distance);
                        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public RefreshLayout setRefreshFooter(View footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    refreshing = false;
                    moveTo(0);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    moveTo(0);
                }
            }
        }, delayed);
        return this;
    }
}
