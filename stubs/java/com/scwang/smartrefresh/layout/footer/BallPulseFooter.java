// Stand-in for com.scwang.smartrefresh.layout.footer.BallPulseFooter: three pulsing balls drawn in the load-more gap.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    /** SmartRefreshLayout always lays the footer out in the revealed gap, which is the Scale style. */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(4 * getResources().getDisplayMetrics().density, getHeight() / 4f);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * ((now + i * 120) % 750) / 750));
            canvas.drawCircle(getWidth() / 2f + (i - 1) * 3 * r, getHeight() / 2f, r * scale, paint);
        }
        postInvalidateOnAnimation(); // keeps pulsing while the footer is drawn
    }
}
