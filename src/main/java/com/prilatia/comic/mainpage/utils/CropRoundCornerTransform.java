/*
 * Glide transformation that redraws an image with rounded corners, converting the dp radius to
 * pixels once in the constructor.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 transformation that rounds the corners; the radius is in dp (4 dp by default).
 */
public class CropRoundCornerTransform extends BitmapTransformation {
    private final float radiusPx;
    /**
     * Kept in dp for getId.
     */
    private final int radiusDp;

    public CropRoundCornerTransform(Context context) {
        this(context, 4);
    }

    public CropRoundCornerTransform(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // For example, 4 dp at density 3.0 gives a 12 px radius.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Reuses a pooled bitmap of the same size when one exists. The output keeps the source
        // size, so outWidth and outHeight are not used.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels only inside the rounded rectangle; the corners
        // outside it are not drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so transforms with different radii are cached
        // separately.
        return "CropRoundCornerTransform" + radiusDp;
    }
}
