/*
 * Extends ScrollView with one optional listener that is told the new and old scroll offsets each
 * time the view scrolls.
 */
package com.prilatia.comic.mainpage.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports every scroll change to a listener. */
public class ScrollListenScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Null means no callbacks; setting a new listener replaces the old one.
     */
    private ScrollViewListener scrollViewListener;

    public ScrollListenScrollView(Context context) {
        super(context);
    }

    public ScrollListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView handling runs first, so the listener sees offsets that are already
        // applied.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
