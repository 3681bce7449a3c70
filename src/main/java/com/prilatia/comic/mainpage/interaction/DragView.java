/*
 * Lets a view be dragged up and down inside a root ViewGroup by rewriting its FrameLayout top
 * margin, but only after the finger has been held for MOVEABLE_DISTANCE milliseconds. ACTION_DOWN
 * records the finger's offset and schedules runnable, which sets moveable and notifies the
 * moveable listener; ACTION_MOVE then follows the finger, and ACTION_UP cancels any pending
 * runnable and clamps the final position into the root. Before that, manageEvent tells every
 * finger listener of presses and lifts and passes the layout params to the position listener on
 * lift. setRootView must be called before the first touch, and the view's layout params must be
 * FrameLayout.LayoutParams.
 */
package com.prilatia.comic.mainpage.interaction;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DragView extends View implements View.OnTouchListener {
    public static final String TAG = "DragView";
    /**
     * Used as the postDelayed delay in milliseconds: a press must last this long before dragging
     * is enabled.
     */
    public static final int MOVEABLE_DISTANCE = 1000;
    /**
     * Finger position minus margin at ACTION_DOWN, so the view keeps its offset under the finger:
     * a press at raw Y 500 with top margin 200 gives 300, and a move to Y 560 then sets the margin
     * to 260.
     */
    private int _xDelta;
    private int _yDelta;
    private ViewGroup _root;
    private OnViewMoveableListener mOnViewMoveableListener;
    private OnPositionChagedListener mOnPositionChagedListener;
    private List<OnFingerPushUpListener> mOnFingerPushUpListeners;
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Width captured at the first press only and reapplied on every move and lift, so the width
     * stays fixed while the margins change.
     */
    private int _oViewWdith;
    /**
     * Set true only by runnable after the hold delay, and reset at every press and lift.
     */
    private boolean moveable;
    /**
     * While true, onTouch returns false before any listener or position handling, leaving the
     * event unconsumed.
     */
    private boolean preventEvent = false;


    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragView(Context context) {
        super(context);
        init();
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mOnFingerPushUpListeners = new ArrayList<>();
        this.moveable = false;
        this.mHandler = new Handler();
        _oViewWdith = 0;
        this.runnable = new Runnable() {

            @Override
            public void run() {
                moveable = true;
                if (mOnViewMoveableListener != null)
                    mOnViewMoveableListener.onMoveable();
            }

        };
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (preventEvent)
            return false;
        // Listeners run first, so on lift the position listener sees the margins as they were
        // before the clamping below.
        manageEvent(view, event);
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        FrameLayout.LayoutParams lParams;
        // Masking removes the pointer index so secondary-finger actions match their own cases,
        // which do nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                if (_oViewWdith == 0) {
                    _oViewWdith = view.getWidth();
                }
                moveable = false;
                // Removing first keeps at most one runnable pending when presses repeat.
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, MOVEABLE_DISTANCE);
                break;
            case MotionEvent.ACTION_UP:
                // A lift before the delay cancels runnable, so a short tap never makes the view
                // movable.
                mHandler.removeCallbacks(runnable);
                if (moveable) {
                    lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    lParams.width = _oViewWdith;
                    lParams.leftMargin = 0;
                    lParams.topMargin = Y - _yDelta;
                    if (lParams.leftMargin < 0) {
                        lParams.leftMargin = 0;
                    }
                    // The final clamp keeps the top margin between 0 and root height minus view
                    // height: with a root of 1000, a view of 200 and a margin of 900, the margin
                    // becomes 800.
                    if (lParams.topMargin < 0) {
                        lParams.topMargin = 0;
                    }
                    if (lParams.leftMargin + view.getWidth() > _root.getWidth()) {
                        lParams.leftMargin = _root.getWidth() - view.getWidth();
                    }
                    if (lParams.topMargin + view.getHeight() > _root.getHeight()) {
                        lParams.topMargin = _root.getHeight() - view.getHeight();
                    }
                    view.setLayoutParams(lParams);
                }
                moveable = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveable) {
                    lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // No clamping happens while moving; the view may pass the root's edges until
                    // the finger lifts.
                    lParams.width = _oViewWdith;
                    lParams.leftMargin = 0;
                    lParams.topMargin = Y - _yDelta;
                    view.setLayoutParams(lParams);
                }
                break;
        }
        // Uses _root unchecked, so it must already have been set through setRootView.
        _root.invalidate();
        // Consuming the press keeps the following move and lift events coming to this listener.
        return true;

    }

    private void manageEvent(View view, MotionEvent event) {
        // Unmasked action; ACTION_DOWN and ACTION_UP carry no pointer index, so they still match
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnFingerPushUpListeners.size() > 0) {
                    for (int i = 0; i < mOnFingerPushUpListeners.size(); i++)
                        mOnFingerPushUpListeners.get(i).onPush();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOnFingerPushUpListeners.size() > 0) {
                    for (int i = 0; i < mOnFingerPushUpListeners.size(); i++)
                        mOnFingerPushUpListeners.get(i).onUp();
                }
                if (mOnPositionChagedListener != null) {
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    mOnPositionChagedListener.onChange(lParams);
                }
                break;
        }
    }

    /**
     * Places the view directly, with no hold delay or clamping, and uses the current width rather
     * than the width stored at the first press.
     */
    public void setViewTopMargin(int TopMargin) {
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
        lParams.width = getWidth();
        lParams.leftMargin = 0;
        lParams.topMargin = TopMargin;
        setLayoutParams(lParams);
    }

    /**
     * Overrides View's method, returning the assigned root instead of the top of the view
     * hierarchy; null until setRootView is called.
     */
    @Override
    public ViewGroup getRootView() {
        return _root;
    }

    public void setRootView(ViewGroup _root) {
        this._root = _root;
    }

    public void setOnPositionChagedListener(OnPositionChagedListener mOnPositionChagedListener) {
        this.mOnPositionChagedListener = mOnPositionChagedListener;
    }

    public interface OnPositionChagedListener {
        void onChange(FrameLayout.LayoutParams lParams);
    }

    public interface OnViewMoveableListener {
        void onMoveable();
    }

    public interface OnFingerPushUpListener {
        void onPush();

        void onUp();
    }

    public void setOnViewMoveableListener(OnViewMoveableListener mOnViewMoveableListener) {
        this.mOnViewMoveableListener = mOnViewMoveableListener;
    }

    public void preventEvent(boolean prevent) {
        this.preventEvent = prevent;
    }

    /**
     * Adds to the list rather than replacing, so each call registers another listener, duplicates
     * included.
     */
    public void setOnFingerPushUpListener(OnFingerPushUpListener mOnFingerPushUpListener) {
        this.mOnFingerPushUpListeners.add(mOnFingerPushUpListener);
    }
}
