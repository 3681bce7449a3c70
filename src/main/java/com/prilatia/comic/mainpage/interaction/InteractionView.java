/*
 * Holds the busy line numbers and the packers to draw, and gives packers the item width and gap
 * that their progress checks use. Lines are bands of fixed height, and their count comes from the
 * view's current height. onDraw paints each registered packer as a rounded pill at the packer's
 * getX() on its line, with the text centred vertically.
 */
package com.prilatia.comic.mainpage.interaction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draggable strip split into horizontal lines; each playing InteractionPlayPacker scrolls its
 * interaction from right to left on one line. A line is busy until the manager frees it.
 */
public class InteractionView extends DragView {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Line numbers marked busy by setLineFree(line, false); getAllFreeLine leaves them out.
     */
    private final Set<Integer> mBusyLines = new HashSet<>();
    /**
     * Filled by addPacker when a play starts and emptied by removePacker when it ends; list order
     * is paint order, so later packers paint over earlier ones.
     */
    private final List<InteractionPlayPacker> mPackers = new ArrayList<>();
    private int mLineHeight;
    private int mGap;
    private int mPadding;

    public InteractionView(Context context) {
        super(context);
        setup();
    }

    public InteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public InteractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // All sizes scale with density: at density 2 a line is 64 px, the gap 6 px and the padding
        // 20 px.
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(Color.WHITE);
        mLineHeight = (int) (32 * density);
        mGap = (int) (3 * density);
        mPadding = (int) (10 * density);
    }

    public List<Integer> getAllFreeLine() {
        List<Integer> lines = new ArrayList<>();
        int count = Math.max(1, getHeight() / mLineHeight);
        for (int i = 0; i < count; i++) {
            if (!mBusyLines.contains(i))
                lines.add(i);
        }
        return lines;
    }

    public void setLineFree(int line, boolean free) {
        // A HashSet, so freeing an unknown line or marking a busy line busy again changes nothing.
        if (free)
            mBusyLines.remove(line);
        else
            mBusyLines.add(line);
    }

    void addPacker(InteractionPlayPacker packer) {
        if (!mPackers.contains(packer))
            mPackers.add(packer);
    }

    void removePacker(InteractionPlayPacker packer) {
        mPackers.remove(packer);
    }

    /** Width of the pill an interaction is drawn in. */
    int getItemWidth(InteractionPlayBean bean) {
        // Text width plus padding on both sides: text 120 px with 20 px padding gives 160 px.
        return (int) mTextPaint.measureText(text(bean)) + 2 * mPadding;
    }

    int getItemGap() {
        // The gap packers wait for after their tail enters, before the next item may start on the
        // line.
        return 2 * mPadding;
    }

    private static String text(InteractionPlayBean bean) {
        // Null content draws and measures as empty text, so the pill is just twice the padding
        // wide.
        return bean.getContent() == null ? "" : bean.getContent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Half the pill height, so the ends are full half-circles: a 64 px line with a 6 px gap
        // gives a 52 px pill and radius 26.
        float radius = (mLineHeight - 2 * mGap) / 2f;
        for (int i = 0; i < mPackers.size(); i++) {
            InteractionPlayPacker packer = mPackers.get(i);
            InteractionPlayBean bean = packer.getInteractionPlayBean();
            float x = packer.getX();
            float top = packer.getLine() * mLineHeight + mGap;
            mRect.set(x, top, x + getItemWidth(bean), top + mLineHeight - 2 * mGap);
            // 自己发的互动用红色底, 其他人的用半透明黑底
            mBgPaint.setColor(packer.isOwner() ? 0xCCE53935 : 0x99000000);
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
            // Ascent is negative, so subtracting half of ascent plus descent from the centre puts
            // the baseline where the glyphs sit centred.
            canvas.drawText(text(bean), x + mPadding, mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
