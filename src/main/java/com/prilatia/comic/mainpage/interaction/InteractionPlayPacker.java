/*
 * Scrolls one interaction across one line of the view, driven by the inner clock. start() resets
 * the packer, registers it with the view for drawing and starts the clock. Every 16 ms the clock,
 * on the main looper, adds the real elapsed time and calls onTick. onTick and getX both take the
 * distance from that one elapsed value, so the drawn position and the progress checks agree.
 * start() clears both listeners, so callers set them after start returns. When play ends, the
 * packer unregisters, tells its listener and marks itself free for reuse.
 */
package com.prilatia.comic.mainpage.interaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays one interaction on one line of an InteractionView: it scrolls in from the right edge at
 * a fixed speed. Once its tail has cleared the right edge by a gap, the next point is reported
 * (the line can take another one); once it has left the left edge, play is finished and the
 * packer is free for its pool again.
 */
public class InteractionPlayPacker {

    /** Scroll speed in dp per millisecond. */
    private static final float SPEED_DP_PER_MS = 0.1f;
    /**
     * Delay between ticks, about one frame; real gaps can be longer, so distance comes from
     * measured time, not from tick counts.
     */
    private static final int TICK_MS = 16;

    private InteractionPlayBean mInteractionPlayBean;
    private InteractionView mInteractionView;
    private int mLine;
    private boolean mIsOwner;
    /**
     * True before the first start and again after play ends; only a free packer is handed out
     * again, and resume() ignores a free one.
     */
    private boolean mFree = true;
    /**
     * Makes the next-point callback fire only once per play, although the threshold stays passed
     * on every later tick.
     */
    private boolean mNextPointInvoked;
    private float mSpeed;
    private final TimeCounter mTimeCounter = new TimeCounter();
    private OnPlayFinishedListener mOnPlayFinishedListener;
    private OnProgressed2InvokeNextPointListener mOnProgressed2InvokeNextPointListener;

    void start(Context context, InteractionPlayBean bean, InteractionView view, int line) {
        mInteractionPlayBean = bean;
        mInteractionView = view;
        mLine = line;
        mIsOwner = false;
        mFree = false;
        mNextPointInvoked = false;
        mOnPlayFinishedListener = null;
        mOnProgressed2InvokeNextPointListener = null;
        // Converts dp/ms to px/ms: at density 3 the speed is 0.3 px/ms, about 4.8 px per 16 ms
        // tick.
        mSpeed = SPEED_DP_PER_MS * context.getResources().getDisplayMetrics().density;
        // Once registered, onDraw paints this packer each frame; addPacker ignores a packer that
        // is already registered.
        view.addPacker(this);
        // The clock starts at zero elapsed, so the first frame puts the item's left edge at the
        // view's right edge.
        mTimeCounter.start();
    }

    boolean isFree() {
        return mFree;
    }

    public InteractionPlayBean getInteractionPlayBean() {
        return mInteractionPlayBean;
    }

    public void setIsOwner(boolean isOwner) {
        mIsOwner = isOwner;
    }

    boolean isOwner() {
        return mIsOwner;
    }

    int getLine() {
        return mLine;
    }

    float getX() {
        // Left edge of the item: view width 1080, 1000 ms elapsed at 0.3 px/ms gives 1080 - 300 =
        // 780.
        return mInteractionView.getWidth() - mTimeCounter.getElapsed() * mSpeed;
    }

    public TimeCounter getTimeCounter() {
        return mTimeCounter;
    }

    public void setOnPlayFinishedListener(OnPlayFinishedListener listener) {
        mOnPlayFinishedListener = listener;
    }

    public void setOnProgressed2InvokeNextPointListener(OnProgressed2InvokeNextPointListener listener) {
        mOnProgressed2InvokeNextPointListener = listener;
    }

    private void onTick() {
        InteractionView view = mInteractionView;
        InteractionPlayBean bean = mInteractionPlayBean;
        float travelled = mTimeCounter.getElapsed() * mSpeed;
        int width = view.getItemWidth(bean);
        // Example: item width 200 px and gap 60 px fire this at 260 px travelled, when the tail is
        // 60 px inside the right edge; at 0.3 px/ms that takes about 867 ms.
        if (!mNextPointInvoked && travelled >= width + view.getItemGap()) {
            mNextPointInvoked = true;
            if (mOnProgressed2InvokeNextPointListener != null)
                mOnProgressed2InvokeNextPointListener.onNextPoint(mLine, bean);
        }
        // Play ends when the left edge reaches minus the item width, that is, when the whole item
        // is past the left edge.
        if (travelled >= view.getWidth() + width) {
            // Stopping clears the running flag, so run() does not post another tick after this
            // one.
            mTimeCounter.stop();
            view.removePacker(this);
            // Redraws once more so the last frame of the item is erased.
            view.invalidate();
            if (mOnPlayFinishedListener != null)
                mOnPlayFinishedListener.onplayfinished(mLine, bean);
            // Set last, so a finished listener that asks the pool for a packer cannot be handed
            // this one while it is still finishing.
            mFree = true;
            return;
        }
        // Redraws each tick so onDraw paints the item at its new getX().
        view.invalidate();
    }

    /**
     * Play clock on the main thread; pause() keeps the elapsed time and resume() goes on from it.
     */
    public class TimeCounter implements Runnable {
        /**
         * Ticks run on the main thread, so onTick, the listeners and onDraw all share one thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Total play time in ms; it grows on each tick and on pause, never while paused.
         */
        private long mElapsed;
        private long mLastTick;
        private boolean mRunning;

        void start() {
            mElapsed = 0;
            // Drops a tick still queued from an earlier play, so a reused packer never has two
            // tick chains.
            mHandler.removeCallbacks(this);
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, TICK_MS);
        }

        void stop() {
            mRunning = false;
            mHandler.removeCallbacks(this);
        }

        long getElapsed() {
            return mElapsed;
        }

        public void pause() {
            if (!mRunning)
                return;
            // Adds the time since the last tick before stopping, so the pause keeps the partly
            // used tick.
            mElapsed += SystemClock.uptimeMillis() - mLastTick;
            stop();
        }

        public void resume() {
            // Skips a counter that is already ticking, which would post twice, and a packer whose
            // play has ended.
            if (mRunning || mFree)
                return;
            mRunning = true;
            // Restarts the measuring point so the paused time is not added on the next tick.
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, TICK_MS);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // uptimeMillis does not run during deep sleep, so time asleep adds no distance.
            mElapsed += now - mLastTick;
            mLastTick = now;
            onTick();
            // onTick may have stopped the clock at the end of play; then no further tick is
            // posted.
            if (mRunning)
                mHandler.postDelayed(this, TICK_MS);
        }
    }

    public interface OnPlayFinishedListener {
        void onplayfinished(int line, InteractionPlayBean interactionPlayBean);
    }

    public interface OnProgressed2InvokeNextPointListener {
        void onNextPoint(int line, InteractionPlayBean interactionPlayBean);
    }
}
