/*
 * An ImageSpan that draws its drawable vertically centered on the text line, shifted right by a
 * padding.
 */
package com.prilatia.comic.second.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    private int padding;

    public CenterAlignImageSpan(Drawable b, int padding) {
        super(b);
        this.padding = padding;
    }

    /**
     * padding stays 0 with this constructor, so no horizontal shift is applied.
     */
    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 将图片垂直居中于文字行
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(x + padding, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
