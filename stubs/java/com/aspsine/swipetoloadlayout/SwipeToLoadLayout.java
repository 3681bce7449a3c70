// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout: a pull-to-refresh / pull-to-load-more container.
// Its children are found by id: swipe_refresh_header (optional), swipe_target, swipe_load_more_footer (optional).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drags header, target and footer together by half the finger's travel past the touch slop, and a
 * release beyond the header's or footer's height starts a refresh or load-more; the library
 * instead offers several swipe styles with configurable drag ratios and trigger offsets.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        public void onPrepare() {}
        public void onMove(int y, boolean isComplete, boolean automatic) {}
        public void onRelease() {}
        public void onComplete() {}
        public void onReset() {}
    };

    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true, refreshing, loadingMore;
    private boolean dragging, pullDown;
    private int offset; // > 0 shows the header, < 0 the footer
    private float downY, startY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header");
        target = child("swipe_target");
        footer = child("swipe_load_more_footer");
    }

    private View child(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private static SwipeTrigger trigger(View v) {
        return v instanceof SwipeTrigger ? (SwipeTrigger) v : NO_TRIGGER;
    }

    /** The pull distance that starts a refresh or load-more: the header's or footer's height, else 64dp. */
    private int distance(View v) {
        int h = v == null ? 0 : v.getMeasuredHeight();
        return h > 0 ? h : (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == target) {
                c.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                // header and footer: their own height, or their content's when not fixed
                measureChild(c, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        if (target != null) target.layout(0, offset, w, offset + h);
        if (footer != null) footer.layout(0, h + offset, w, h + offset + footer.getMeasuredHeight());
    }

    /**
     * The offset jumps at once and the layout runs again; the library scrolls into place and back
     * with an animation.
     */
    private void moveTo(int y) {
        offset = y;
        requestLayout();
    }

    /** Starts a drag once the finger has moved past the slop in a direction the target cannot scroll. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dragging || refreshing || loadingMore || target == null || Math.abs(dy) <= touchSlop) return dragging;
        pullDown = dy > 0;
        if (pullDown ? refreshEnabled && !target.canScrollVertically(-1) : loadMoreEnabled && !target.canScrollVertically(1)) {
            dragging = true;
            startY = y;
            trigger(pullDown ? header : footer).onPrepare();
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
                    trigger(pullDown ? header : footer).onMove(offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    View v = pullDown ? header : footer;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= distance(v)) {
                        if (pullDown) setRefreshing(true); else setLoadingMore(true);
                    } else {
                        trigger(v).onReset();
                        moveTo(0);
                    }
                    dragging = false;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) return;
        this.refreshing = refreshing;
        SwipeTrigger t = trigger(header);
        if (refreshing) {
            if (!dragging) t.onPrepare();
            moveTo(distance(header));
            t.onMove(offset, false, !dragging);
            t.onRelease();
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            // The header is reset straight after onComplete, without the short pause after
            // completion that the library keeps by default.
            t.onComplete();
            moveTo(0);
            t.onReset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore) return;
        this.loadingMore = loadingMore;
        SwipeTrigger t = trigger(footer);
        if (loadingMore) {
            if (!dragging) t.onPrepare();
            moveTo(-distance(footer));
            t.onMove(offset, false, !dragging);
            t.onRelease();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else {
            t.onComplete();
            moveTo(0);
            t.onReset();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
