/*
 * Supplies the bitmaps that ImageWorker asks for; processBitmap runs on its worker threads. The
 * source is chosen by the data string: a file URL with '@' reads one archive entry, any other file
 * URL reads a local file, and anything else is downloaded. After addImageCache, downloads are
 * written to the cache directory and decoded from there; without it they are decoded straight from
 * memory. Every decode makes two passes: one for the bounds and one with a power-of-two sample
 * size.
 */
package com.prilatia.comic.mainpage.mineloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilatia.comic.publicutils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipFile;

/**
 * Fetches reader pages: http(s) URLs go through a disk cache (one file per URL, named by its MD5,
 * under the app cache dir); "file://<zip>@<entry>" reads one entry of a local archive, and
 * "file://<path>" a local file. Bitmaps are decoded down (powers of two) to about the image width.
 */
public class ImageFetcher extends ImageWorker {
    /**
     * Target width in px for sampling; 0 or less turns sampling off.
     */
    private int mImageWidth;
    private File mDiskCacheDir;

    public ImageFetcher(Context context, int imageSize) {
        super(context);
        mImageWidth = imageSize;
    }

    /** Disk cache in <cache dir>/<uniqueName>. */
    public void addImageCache(Context context, String uniqueName) {
        mDiskCacheDir = new File(context.getCacheDir(), uniqueName);
        // The mkdirs result is not checked; processBitmap creates the directory again before each
        // write.
        mDiskCacheDir.mkdirs();
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public boolean isBitmapCachedInDisk(String url) {
        // False when the URL is null or no cache directory is set.
        return url != null && mDiskCacheDir != null && cacheFile(url).exists();
    }

    @Override
    protected Bitmap processBitmap(String data) throws Exception {
        if (data.startsWith("file://")) {
            String path = data.substring("file://".length());
            int at = path.lastIndexOf('@');
            if (at > 0) {
                ZipFile zip = new ZipFile(path.substring(0, at));
                try {
                    // The entry is fully read into memory before the finally block closes the
                    // archive.
                    return decode(readAll(zip.getInputStream(zip.getEntry(path.substring(at + 1)))));
                } finally {
                    zip.close();
                }
            }
            return decodeFile(path);
        }
        if (mDiskCacheDir == null) {
            // Without a cache directory every load downloads again.
            return decode(download(data));
        }
        File file = cacheFile(data);
        if (!file.exists()) {
            mDiskCacheDir.mkdirs();
            byte[] bytes = download(data);
            // The temp file sits in the same directory as the target, so a half-written download
            // never appears under the final name that exists() checks.
            File tmp = File.createTempFile(file.getName(), ".tmp", mDiskCacheDir);
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // If the rename fails, the temp file is deleted and the exception reaches ImageWorker,
            // which logs it and reports a failed load.
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cache write failed");
            }
        }
        return decodeFile(file.getPath());
    }

    private File cacheFile(String url) {
        // File name is the MD5 of the whole URL, so URLs that differ only in their query string
        // are cached apart.
        return new File(mDiskCacheDir, MD5.MD5Encode(url));
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout 15 s, read timeout 20 s; a timeout is thrown as an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            // The body is read in full before the connection is closed.
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws.
            is.close();
        }
        return out.toByteArray();
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass only fills outWidth and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        // Sample size from the real width: see sampleSize.
        options.inSampleSize = sampleSize(options.outWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decode(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private int sampleSize(int width) {
        int sample = 1;
        // Halves while the result still reaches the target: width 2000 and target 480 give 2
        // (1000), then 4 (500), and stop before 8 (250), so about 500 px wide.
        while (mImageWidth > 0 && width / (sample * 2) >= mImageWidth) {
            sample *= 2;
        }
        return sample;
    }
}
