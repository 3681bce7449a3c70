package com.prilatia.comic.mainpage.utils;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /** Total size of the file or directory tree, as getFormatSize text. */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Below 1 MB: kilobytes with one decimal ("0.0KB" for empty); below 1 GB: "x.xxMB"; else
     * "x.xxGB". Rounded half up.
     */
    public static String getFormatSize(double bytes) {
        double kb = bytes / 1024;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
