/*
 * Makes a text view scroll its overflowing single line continuously, even when it never receives
 * focus.
 */
package com.prilatia.comic.publicviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** Single-line title that scrolls (marquee) without needing focus. */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only runs a marquee while it counts as focused or selected, so answering true keeps
     * the scroll going without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
