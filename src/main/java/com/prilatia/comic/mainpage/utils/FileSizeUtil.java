/*
 * Measures a file or whole directory tree in bytes through DataCleanManager.getFolderSize, then
 * divides by powers of 1024 to give the unit picked by one of the SIZETYPE constants.
 */
package com.prilatia.comic.mainpage.utils;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of a file or directory tree in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB). */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Any sizeType other than 2, 3 or 4 (SIZETYPE_B included) falls to default and returns
        // plain bytes. For example, 3,145,728 bytes with SIZETYPE_MB gives 3.0. The GB divisor
        // 1,073,741,824 still fits in an int.
        double size = DataCleanManager.getFolderSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024;
            case SIZETYPE_MB:
                return size / (1024 * 1024);
            case SIZETYPE_GB:
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }
}
