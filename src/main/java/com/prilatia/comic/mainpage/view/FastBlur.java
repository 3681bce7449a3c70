/*
 * Glide BitmapTransformation that reads the source pixels into an int array and blurs them in
 * place: one horizontal box-blur pass, then one vertical pass. The result is written into an
 * ARGB_8888 bitmap, taken from Glide's pool when one is free. getId includes the radius, so
 * results for different radii are cached apart.
 */
package com.prilatia.comic.mainpage.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Glide transformation that blurs the image with a box blur of the given radius (in pixels). */
public class FastBlur extends BitmapTransformation {

    private final int radius;

    public FastBlur(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // The output keeps the source's own size, w by h.
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two one-dimensional passes give the average over a (2r+1) by (2r+1) square. The vertical
        // pass works on the already blurred rows.
        blur(pixels, w, h, true);
        blur(pixels, w, h, false);
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, with edge pixels repeated. */
    private void blur(int[] pix, int w, int h, boolean horizontal) {
        int[] out = new int[pix.length];
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        // Window width. Each channel sum is divided by it. With radius 2, n is 5; with radius 0, n
        // is 1 and the image stays unchanged.
        int n = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window for position 0. Indexes are clamped into 0..len-1, so edge pixels
            // repeat: with radius 2, the sum starts as pixels 0, 0, 0, 1, 2.
            for (int i = -radius; i <= radius; i++) {
                int c = pix[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Writes the average for position i, then slides the window by dropping the pixel
                // at i-radius and adding the one at i+radius+1 (both clamped). Integer division
                // truncates; five alpha values of 255 sum to 1275 and give 255.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                int cOut = pix[start + Math.max(i - radius, 0) * step];
                int cIn = pix[start + Math.min(i + radius + 1, len - 1) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
                g += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
                b += (cIn & 0xFF) - (cOut & 0xFF);
            }
        }
        // Copies back so the next pass reads the blurred values.
        System.arraycopy(out, 0, pix, 0, pix.length);
    }

    @Override
    public String getId() {
        // Glide keys cached results on this id, so it must change whenever the radius does.
        return "FastBlur" + radius;
    }
}
