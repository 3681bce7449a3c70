/*
 * A ViewFlipper that rotates the views passed to setViews every 2000 ms, using the in and out
 * animations loaded from anim_marquee_in and anim_marquee_out, and reports a tap on any shown view
 * with its index. init fixes the interval and animations once, at construction. setViews replaces
 * the children, wires click handlers and starts flipping. The listener is read only when a click
 * happens, so it can be set before or after setViews.
 */
package com.prilatia.comic.upmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.prilatia.comic.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper{

    private Context mContext;
    private boolean isSetAnimDuration = false;
    /**
     * Read only by init, so changing it after construction does not change the flip speed.
     */
    private int interval = 2000;
    private int animDuration = 1000;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        setFlipInterval(interval);

        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void setViews(final List<View> views) {
        // A null or empty list leaves the current children and flipping untouched.
        if (views == null || views.size() == 0) return;
        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            // Each handler keeps its own index and looks the view up in the caller's list when
            // clicked, so it reports the list entry at that index at the time of the tap.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position, views.get(position));
                }
            });
            // A view may have only one parent, and addView throws if it still has one; clearing
            // the old parent removes all of that parent's children, not just this view.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}
