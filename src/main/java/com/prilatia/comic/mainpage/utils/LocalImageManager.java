/*
 * Trims the app's external cache on a background thread. Once the cache reaches 20 MB, it deletes
 * the oldest half of the top-level entries, with sortedFiles putting them oldest first. Every
 * method is static and the instance holds no state. The two local-chapter lookups return null and
 * false.
 */
package com.prilatia.comic.mainpage.utils;

import android.app.Activity;

import com.prilatia.comic.mainpage.bean.ReadModel;
import com.prilatia.comic.publicutils.FileUitls;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 本地漫画的图片管理，只维护漫画的图片
 */
public class LocalImageManager {
    private static LocalImageManager instance;
    public final static String TAG = "LocalImageManager";

    private LocalImageManager() {

    }

    public static LocalImageManager getInstance() {
        if (instance == null) {
            instance = new LocalImageManager();
        }
        return instance;
    }

    /**
     * 删除阅读文件
     */
    public static void detectLoclReadStorage(final Activity context) {
        // A null Activity returns at once, before any thread is started.
        if (context == null) {
            return;
        }
        try {
            new Thread() {
                public void run() {
                    // Stays null when there is no external cache directory, and the size check
                    // then skips all deletion.
                    String sdCardPath = null;
                    if (context.getExternalCacheDir() != null)
                        sdCardPath = context.getExternalCacheDir().getAbsolutePath() + File.separator;

                    // 缓存超过 20MB 时删除较早的一半文件
                    if (sdCardPath != null && FileSizeUtil.getFileOrFilesSize(sdCardPath, FileSizeUtil.SIZETYPE_B) >= 20 * 1024 * 1024) {
                        // listFiles() returns only top-level entries, and File.delete() does not
                        // remove a non-empty directory.
                        File file = new File(sdCardPath);
                        if (file != null) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                sortedFiles(files);
                                // Integer division keeps the newer half, so with 7 files the 3
                                // oldest are deleted. Each delete() result is ignored.
                                for (int i = 0; i < files.length / 2; i++) {
                                    files[i].delete();
                                }
                            }
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            // Only a failure to create or start the thread lands here. Exceptions thrown inside
            // run() are not caught by this block.
            e.printStackTrace();
        }

    }

    /**
     * 获取本地阅读记录
     *
     * @param activity
     * @param loc_last_chapter_id 章节id
     * @return 始终为 null
     */
    public static List<ReadModel.LocalWrapper> getImageWrappers(final Activity activity, final String upzip_cartton_id, final String loc_last_chapter_id) {
        try {
            if (activity != null) {
                String sdCardPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 文件名序号加 100000 后重命名
    private static void reNameImages(File[] files) {
        // Each file name must be an integer before its extension: ".../7.jpg" gives 7, and the new
        // name is "100007", because the ints are added before + "" turns the sum into a string. A
        // non-numeric name throws NumberFormatException.
        for (int i = 0; i < files.length; i++) {
            String absolute_path = files[i].toString();
            int starIndex = absolute_path.lastIndexOf("/") + 1;
            int endIndex = absolute_path.lastIndexOf(".");
            String original = absolute_path.substring(starIndex, endIndex);
            int image_index = Integer.parseInt(original);
            String front_path = absolute_path.substring(0, starIndex);
            String end_path = absolute_path.substring(starIndex, absolute_path.length());
            FileUitls.renameFile(front_path, end_path, image_index + 100000 + "");
        }
    }

    // 按修改时间重新排序
    public static File[] sortedFiles(File[] files) {
        // Sorts in place, oldest lastModified first, and returns the same array. Long.compare
        // avoids the overflow that subtracting timestamps could hit. Null or empty input comes
        // back unchanged.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return Long.compare(lhs.lastModified(), rhs.lastModified());
                    }
                });
            }
        }
        return files;
    }

    /**
     * Ignores its arguments and always returns false.
     */
    public static boolean isHasLocalFiles(final Activity activity, final String upzip_cartton_id, final String loc_last_chapter_id) {
        return false;
    }


}
