/*
 * An ImageView that paints its bitmap through a BitmapShader clipped to a rounded rectangle whose
 * four corners can each have their own radius. The constructor reads the radii from styled
 * attributes, and any corner left at 0 falls back to the general radius. onDraw takes the bitmap
 * out of a BitmapDrawable or GlideBitmapDrawable and passes it to drawBitmap, which scales it to
 * cover the view and fills the rounded path. The Paint and Matrix are created once and reused on
 * every draw.
 */
package com.prilatia.comic.second.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.prilatia.comic.R;

public class RoundCornerImageView extends AppCompatImageView {

    private int defaultRadius = 0;

    private int radius;

    private int leftTopRadius;

    private int rightTopRadius;

    private int rightBottomRadius;

    private int leftBottomRadius;

    private Paint mPaint;

    private Matrix mMatrix;

    private BitmapShader mBitmapShader;

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        // The attributes are read by index: 0 is the general radius, 1 is left-bottom, 2 is
        // left-top, 3 is right-bottom and 4 is right-top.
        radius = typedArray.getDimensionPixelOffset(0, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(2, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(4, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(3, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(1, defaultRadius);

        // Any corner still at 0 (unset or set to 0) takes the general radius. For example, with
        // radius 8px, leftTop 0 and rightTop 12, the corners become 8 and 12. A single square
        // corner is therefore impossible while radius is nonzero.
        if (defaultRadius == leftTopRadius)
            leftTopRadius = radius;
        if (defaultRadius == rightTopRadius)
            rightTopRadius = radius;
        if (defaultRadius == rightBottomRadius)
            rightBottomRadius = radius;
        if (defaultRadius == leftBottomRadius)
            leftBottomRadius = radius;

        typedArray.recycle();

        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the ImageView's own drawing and scaleType never apply.
        // With no drawable, nothing is painted.
        if (getDrawable() == null) {
            return;
        }
            Drawable drawable=getDrawable();
        if (drawable instanceof BitmapDrawable) {
            drawBitmap(canvas, ((BitmapDrawable) getDrawable()).getBitmap());
        }else if(drawable instanceof GlideBitmapDrawable){
            drawBitmap(canvas, ((GlideBitmapDrawable) getDrawable()).getBitmap());
        }else {
            // Any drawable type other than these two makes onDraw throw.
            throw new NullPointerException("Drawable对象非 BitmapDrawable、GlideBitmapDrawable类型");
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap) {
        // 初始化BitmapShader，传入bitmap对象
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;

        // 拉伸图片
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();

            scale = Math.max(scaleX, scaleY);
        }

        mMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);

        // 画出圆角矩形
        Path path = new Path();
        // The radii are x/y pairs in clockwise order from top-left, with equal x and y, so each
        // corner is a circular arc.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                        rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius},
                Path.Direction.CW);
        canvas.drawPath(path, mPaint);
    }


    /**
        * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
        */
    public float dip2px(float dpValue) {
        // Uses the system display density rather than the view's context. For example, 10dp at
        // density 3 gives 30.5. The float is returned as is, so the 0.5 rounds only if the caller
        // truncates to int.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
