/*
 * Wraps a scrollable child in a vertical LinearLayout and lets the user drag it down past its top,
 * or up past its bottom, to trigger a reload. onInterceptTouchEvent watches each gesture until
 * checkDrag recognises a pull. onTouchEvent then scrolls this whole layout by half the finger
 * distance, and on release either startRefresh fires the listener or smoothScrollTo springs back
 * to 0. mRefreshing blocks touches until the caller calls onRefreshComplete, so every refresh must
 * end that way. A negative scrollY shows the header and a positive one shows the footer.
 */
package com.prilatia.comic.mainpage.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical pull-to-refresh container: header label, refreshable view T, footer label. The labels
 * sit outside the bounds (negative padding) and are revealed by scrolling this layout. Pulling
 * down at the top or up at the bottom past the label height fires the listener; both directions
 * are always on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Has no single-direction variant, so an implementation must provide both methods even if one
     * does nothing.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger distance is divided by this, so the content moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * Height of each label in pixels, derived from 60 dp; at density 2.0 it is 120, and a pull
     * must reach that distance to refresh.
     */
    private final int mLoadingSize;
    private final int mTouchSlop;
    private float mInitX, mInitY;
    /**
     * mDragging marks a recognised pull in the current gesture, mRefreshing marks a refresh still
     * waiting for onRefreshComplete, and mPullStart tells whether the current pull is downward
     * (header) or upward (footer).
     */
    private boolean mDragging, mRefreshing, mPullStart;
    private OnRefreshListener2<T> mListener;
    /**
     * The single running scroll animation, kept so that a new animation or a new drag can cancel
     * it.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        // The inner view takes the XML attributes (divider, scrollbars, padding...), but not the
        // id or visibility, which belong to this container.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        // super.addView places the labels and the inner view in this layout itself, because
        // PullToRefreshScrollView overrides addView to redirect children into its scroll view.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // Negative padding pushes both labels out of sight; a scrollY of -mLoadingSize exposes the
        // whole header and +mLoadingSize the whole footer.
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
        setLabels(false);
    }

    /**
     * Runs inside the base constructor before subclass field initialisers, so an implementation
     * must not depend on its own fields; it should pass attrs on so XML attributes reach the inner
     * view.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setLabels(false);
        smoothScrollTo(0);
    }

    private TextView createLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(14);
        return tv;
    }

    private void setLabels(boolean release) {
        mHeader.setText(release ? "松开刷新" : "下拉刷新");
        mFooter.setText(release ? "松开加载" : "上拉加载更多");
    }

    /** True when the inner view cannot scroll further in that direction (-1 up, 1 down). */
    private boolean isReady(int direction) {
        if (mRefreshableView instanceof AbsListView) {
            return !((AbsListView) mRefreshableView).canScrollList(direction);
        }
        return !mRefreshableView.canScrollVertically(direction);
    }

    /**
     * Starts a pull only when the move exceeds the touch slop, is more vertical than horizontal,
     * and the inner view is at its end in that direction. For example, with a slop of 16, dy = 40
     * and dx = 10 at the list top give a downward pull, while the same move mid-list gives none
     * and the list scrolls itself.
     */
    private void checkDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitX)) {
            if (dy > 0 && isReady(-1)) {
                mDragging = true;
                mPullStart = true;
            } else if (dy < 0 && isReady(1)) {
                mDragging = true;
                mPullStart = false;
            }
            if (mDragging) {
                // Rebasing on the current point makes the pull start from zero instead of jumping
                // by the slop distance.
                mInitY = ev.getY();
                // Stops any spring-back animation so the finger takes over the scroll position.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the gesture is left entirely to the inner view.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = ev.getX();
                mInitY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDrag(ev);
                }
                break;
        }
        // True takes the rest of the gesture away from the inner view; until then, the inner view
        // gets every event.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = ev.getX();
                mInitY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDrag(ev);
                }
                if (mDragging) {
                    // For example, a finger 300 px below mInitY gives y = round(-300 / 2) = -150;
                    // at density 2 that passes 120, so the labels switch to the release text.
                    int y = Math.round((mInitY - ev.getY()) / FRICTION);
                    // Clamping to one side stops a downward pull from crossing into the footer;
                    // moving back past the start point stops at 0.
                    y = mPullStart ? Math.min(y, 0) : Math.max(y, 0);
                    scrollTo(0, y);
                    setLabels(Math.abs(y) >= mLoadingSize);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The decision uses the actual scroll, so a pull released at 119 of 120 px
                    // springs back.
                    if (Math.abs(getScrollY()) >= mLoadingSize) {
                        startRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
                }
                break;
        }
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mFooter.setText("正在加载...");
        // Holds the layout with the full label showing while the refresh runs.
        smoothScrollTo(mPullStart ? -mLoadingSize : mLoadingSize);
        // The listener may call onRefreshComplete at once; it then scrolls back to 0.
        if (mListener != null) {
            if (mPullStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling first stops two animators from writing scrollY in turn.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates from the current position over 200 ms, applying each animated Integer as the
        // scroll.
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
