/*
 * One Matrix holds the whole zoom state. reset sets it to a centred fit and records that scale as
 * baseScale. The gesture callbacks then post scales and translations onto it, and after each
 * change fix moves the mapped image rectangle so it is centred or edge-aligned before the matrix
 * is applied. A new drawable or a size change resets the zoom. Touches go to the scale detector
 * first, and reach the tap-and-drag detector only when no pinch is in progress.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view, then zooms with a pinch (up to 4x) or a double tap
 * (2x, or back to fit) and pans while zoomed. It reports horizontal scrollability, so a parent
 * ViewPager turns pages only once the image edge is reached.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch storage reused on every call: values for getScale and rect for getImageRect. A
     * returned rect is only valid until the next call.
     */
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    /**
     * The scale at which the image fits. Pinch limits are relative to it, so the range is
     * baseScale to 4 times baseScale.
     */
    private float baseScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The target scale is clamped rather than the factor. At scale 2 with baseScale 1,
                // a factor of 3 asks for 6, which is clamped to 4, so the posted factor becomes 2.
                float target = Math.max(baseScale, Math.min(scale * detector.getScaleFactor(), baseScale * MAX_SCALE));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1 percent margin absorbs float error from reset and fix, so an image sitting
                // at fit counts as unzoomed.
                if (getScale() > baseScale * 1.01f) {
                    reset();
                } else {
                    // This branch is reached only at or just above fit, so doubling gives about
                    // twice baseScale, under the pinch limit.
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    fix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports distances as the previous position minus the new one, so
                // they are negated to make the image follow the finger. fix then cancels any move
                // past an edge.
                matrix.postTranslate(-distanceX, -distanceY);
                fix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable discards the current zoom. reset does nothing until the view has a
        // width, so onSizeChanged performs the first fit.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    /** Fits the image inside the view, centred. */
    private void reset() {
        Drawable d = getDrawable();
        // Drawables without an intrinsic size, such as colour drawables reporting -1, cannot be
        // fitted and leave the matrix as it was.
        if (getWidth() == 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Fit-inside scale. For a 1080x1920 view and a 2160x1000 image, min(0.5, 1.92) = 0.5,
        // which gives 1080x500.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(baseScale, baseScale);
        // Centres the scaled image; in that example the offset is (0, 710).
        matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        // Only the X scale is read. Every scale posted here is uniform with no rotation, so it
        // equals the Y scale.
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's own bounds through the current matrix, giving where the image is
        // drawn in view coordinates.
        matrix.mapRect(rect);
        return rect;
    }

    /** Centres the image where it is smaller than the view and keeps its edges on screen elsewhere. */
    private void fix() {
        RectF r = getImageRect();
        if (r == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float dx = 0, dy = 0;
        // On each axis, an image narrower than the view is centred, and a wider one has any gap
        // closed by moving the near edge to the view border. For example, width 2000 in a 1080
        // view with left at 100 gets dx of -100.
        if (r.width() <= w) {
            dx = (w - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getImageRect();
        if (r == null) {
            return false;
        }
        // The half-pixel tolerance keeps float error at fit from reporting room to scroll, which
        // would keep a parent pager from turning pages.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two fingers down, the parent is told not to intercept, so a pinch is not taken as a
        // page swipe. Single-finger drags rely on canScrollHorizontally.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // The event is always consumed, so this view keeps receiving the rest of each gesture.
        return true;
    }
}
