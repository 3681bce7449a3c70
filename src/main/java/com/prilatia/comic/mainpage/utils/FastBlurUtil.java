/*
 * Makes blurred bitmaps: GetUrlBitmap fetches an image over HTTP, decodes it at reduced size and
 * passes it to doBlur. doBlur runs blurPass over the rows and then the columns. All methods are
 * static with no shared state, and the network call blocks the calling thread.
 */
package com.prilatia.comic.mainpage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred cover backgrounds. Blocking: call off the main thread.
 */
public class FastBlurUtil {
    /**
     * Measured in pixels of the downsampled image, so each output pixel averages a 17-pixel span
     * per pass.
     */
    private static final int BLUR_RADIUS = 8;

    /**
     * Downloads the image, shrinks it by scaleRatio (decode sample size) and blurs it. Returns
     * null when the download or decode fails.
     */
    public static Bitmap GetUrlBitmap(String urlpath, int scaleRatio) {
        // A null or empty URL returns null without opening a connection.
        if (urlpath == null || urlpath.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(urlpath).openConnection();
            // Allows up to 10 s to connect and 15 s between reads; a timeout throws, and the catch
            // turns that into null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            is = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Values below 1 become 1 (full size); larger values shrink each side, so 4 decodes a
            // 1000x800 image at 250x200.
            options.inSampleSize = Math.max(1, scaleRatio);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return bitmap == null ? null : doBlur(bitmap, BLUR_RADIUS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream and disconnects on success and failure alike.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Box blur (one horizontal and one vertical pass), edges clamped. Returns a new bitmap. */
    public static Bitmap doBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Two int arrays of w*h are needed, so a 1000x800 image takes about 6.4 MB for the pair.
        int[] pix = new int[w * h];
        source.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass blurs rows into tmp (step 1, rows w apart); the second swaps roles and
        // blurs columns (step w, columns 1 apart) back into pix.
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each line of `len` pixels (step `step`); lines are `lineStep` apart. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        // For example, r = 8 gives a 17-pixel window.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, red = 0, g = 0, b = 0;
            // Seeds the running sums for position 0. Clamping repeats the edge pixel for indexes
            // below 0, so with r = 8 the first pixel counts nine times.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is divided by the window with truncation and repacked as ARGB.
                out[base + i * step] = (int) ((a / window) << 24 | (red / window) << 16 | (g / window) << 8 | (b / window));
                // Slides the window one step by adding the pixel entering at i + r + 1 and
                // dropping the one leaving at i - r, so each line costs O(len) whatever the
                // radius.
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
