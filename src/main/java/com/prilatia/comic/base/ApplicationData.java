/*
 * Builds the app's storage paths under the external storage root, creating each directory on
 * demand, and lists storage volumes for downloads. Most path getters return an empty string when
 * external storage is not mounted, as checked by ExistSDCard. Storage discovery branches on API
 * level 19. From that level it combines the app-specific external files dirs with paths found by
 * SDCardScanner. Below it, it uses the primary root plus the first scanned card. Free-space
 * helpers turn StatFs block counts into bytes for isStoredToPathEnough.
 */
package com.prilatia.comic.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.prilatia.comic.mainpage.utils.SDCardScanner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用文件路径
 */
public final class ApplicationData {

    public static final String OLD_HOME_DIR = "cartoon";//老版本的sd目录

    /**
     * Every constant below nests under HOME_DIR, so PIC_DIR resolves to dmzj/Document/pics/ and
     * READ_CACHE to dmzj/Cache/readcache/.
     */
    public static final String HOME_DIR = "dmzj/";
    public static final String CACHE_DIR = HOME_DIR + "Cache/";
    public static final String TEMP_DIR = HOME_DIR + "temp/";
    public static final String DOCUMENT_DIR = HOME_DIR + "Document/";
    public static final String DOWNLOAD_DIR = HOME_DIR + "DownLoad/";
    public static final String PIC_DIR = DOCUMENT_DIR + "pics/";
    public static final String READ_CACHE = CACHE_DIR + "readcache/";

    /**
     * Only builds the path and never creates the directory, unlike the getters that follow.
     */
    public static String getOldHome() {

        if (ExistSDCard()) {
            return Environment.getExternalStorageDirectory().toString() + File.separator + OLD_HOME_DIR;
        } else {
            return "";
        }
    }

    public static String getHomeDir() {

        String dir = "";
        if (ExistSDCard()) {
            dir = Environment.getExternalStorageDirectory().toString() + File.separator + HOME_DIR;
        }

        // The result of mkdirs is not checked, so the path string is returned whether or not the
        // directory could be created.
        File fdir = new File(dir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }

        return dir;
    }

    public static String getCacheDir() {

        String cacheDir = "";
        if (ExistSDCard()) {
            cacheDir = Environment.getExternalStorageDirectory().toString() + File.separator + CACHE_DIR;
        }

        File fdir = new File(cacheDir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
        return cacheDir;
    }

    public static String getTempDir() {

        String dir = "";
        if (ExistSDCard()) {
            dir = Environment.getExternalStorageDirectory().toString() + File.separator + TEMP_DIR;
        }

        File fdir = new File(dir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
        return dir;
    }

    public static String getDocumentDir() {

        String documentDir = "";
        if (ExistSDCard()) {
            documentDir = Environment.getExternalStorageDirectory().toString() + File.separator + DOCUMENT_DIR;
        }

        File fdir = new File(documentDir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
        return documentDir;
    }


    /**
     * bFull 是否返回完整路径
     */
    public static String getDownLoadDir(boolean bFull, Context context) {

        String downLoadDir = "";
        if (ExistSDCard()) {
            downLoadDir = getDonwLoadBaseDir(context) + DOWNLOAD_DIR;
        }

        File fdir = new File(downLoadDir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }

        // With bFull false only the relative DOWNLOAD_DIR is returned, even when storage is not
        // mounted. The full directory is still created first when storage is present.
        if (bFull) {
            return downLoadDir;
        } else {
            return DOWNLOAD_DIR;
        }
    }


    public static String getDonwLoadBaseDir(Context context) {
        return Environment.getExternalStorageDirectory().toString() + File.separator;
    }

    @Deprecated
    public static String getPhoneStorage(Context context) {

        // From API 19 this gives the app-specific files dir on primary storage, not the volume
        // root as the older branch does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPhoneStorageNewApi(context);
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
    }

    @TargetApi(19)
    public static String getPhoneStorageNewApi(Context context) {

        File[] dirs = context.getExternalFilesDirs(null);
        // An empty or null array yields null instead of a path.
        if (dirs != null && dirs.length > 0) {
            return dirs[0].toString() + File.separator;
        }
        return null;
    }

    @Deprecated
    public static String getExtStorage(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //andoroid4.4以上系统走新API
            // qury reads the second external cache dir, so this returns null on a device with only
            // one volume.
            return qury(context);
        } else {
            List<String> listExtPath = SDCardScanner.getExtSDCardPaths();
            if (listExtPath != null && listExtPath.size() > 0) {
                return listExtPath.get(0) + File.separator;
            }
        }

        return null;
    }

    public static List<String> getStorageList(Context context) {
        List<String> listStorage = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //andoroid4.4以上系统走新API
            List<String> list = getAllStorage(context);
            if (list != null) {
                listStorage.addAll(list);
            }

        } else {
            // Below API 19 getPhoneStorage returns the primary root and getExtStorage the first
            // scanned card path. Null results are skipped, so the list holds at most two entries.
            String phone = getPhoneStorage(context);
            String ext = getExtStorage(context);

            if (phone != null)
                listStorage.add(phone);
            if (ext != null)
                listStorage.add(ext);
        }
        return listStorage;
    }

    public static String getDownLoadSuffix() {

        // Below API 19 callers get the relative download folder to append. From API 19 the suffix
        // is empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return DOWNLOAD_DIR;
        } else {
            return "";
        }
    }

    /**
     * 获取所有sd卡存储路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static List<String> getAllStorage(Context context) {

        List<String> listAllStorage = null;
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 0) {
            listAllStorage = new ArrayList<>();
            for (int i = 0; i < dirs.length; i++) {
                // A null entry marks a volume that is currently unavailable and is left out.
                if (dirs[i] != null) {
                    listAllStorage.add(dirs[i].toString() + File.separator);
                }
            }
        }

        //扫描获得sdcard路径
        List<String> scanpath = SDCardScanner.getExtSDCardPaths();
        List<String> repeatpath = new ArrayList<>(); //多余sdcard路径
        if (scanpath != null && scanpath.size() > 0) {
            if (listAllStorage != null && listAllStorage.size() > 0) {

                //寻找扫描获得的路径是否有多余的
                for (int i = 0; i < listAllStorage.size(); i++) {
                    for (int j = 0; j < scanpath.size(); j++) {

                        String storage = listAllStorage.get(i);
                        String scan = scanpath.get(j);
                        // A scanned path is dropped when it is a strict prefix of an app-specific
                        // dir, for example scan /storage/X against
                        // /storage/X/Android/data/p/files/, because that volume is already listed.
                        if (storage != null && scan != null && storage.length() > scan.length() &&
                                storage.substring(0, scan.length()).equals(scan)) {

                            repeatpath.add(scan);
                        }
                    }
                }
                //去掉多余的sdcard路径
                if (repeatpath.size() > 0) {
                    // removeAll removes every equal entry, and it changes the list returned by
                    // SDCardScanner in place.
                    scanpath.removeAll(repeatpath);
                }
            }
        }

        //扫面获得的sd卡路径添加到结果列表
        if (scanpath != null && scanpath.size() > 0) {
            List<String> bb = new ArrayList<>(); //其余sdcard路径
            for (int i = 0; i < scanpath.size(); i++) {
                // The separator is appended so scanned roots match the trailing-slash format of
                // the app-specific entries.
                bb.add(scanpath.get(i) + File.separator);
            }

            listAllStorage.addAll(bb);
        }
        return listAllStorage;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String qury(Context context) {

        File[] dirs = context.getExternalCacheDirs();
        // Index 0 is primary storage, so index 1 is the first secondary volume, and a null there
        // means it is unmounted.
        if (dirs.length > 1) {
            if (dirs[1] != null) {
                String path = dirs[1].toString();
                //去掉末尾的"cache"
                path = path.substring(0, path.length() - 5);
                return path;
            }
        }

        return null;
    }

    public static String getPicDir() {

        String picDir = "";
        if (ApplicationData.ExistSDCard()) {
            picDir = Environment.getExternalStorageDirectory().toString() + File.separator + PIC_DIR;
        }

        File fdir = new File(picDir);
        if (!fdir.exists()) {
            fdir.mkdirs();
            // The .nomedia file is only written when the directory is freshly created; it keeps
            // Android's media scanner from indexing the cached pictures.
            String noMedia = picDir + ".nomedia";
            File fno = new File(noMedia);
            try {
                fno.createNewFile();
            } catch (IOException e) {
                // A failure is only printed, and the directory path is still returned.
                e.printStackTrace();
            }
        }

        return picDir;
    }

    public static String getReadCacheDir(Context context) {

        String cacheDir = "";
        if (ApplicationData.ExistSDCard()) {
            cacheDir = Environment.getExternalStorageDirectory().toString() + File.separator + READ_CACHE;
        } else {
            // Without mounted storage the read cache moves under the app's own external cache dir,
            // or its internal cache dir when that is unavailable.
            File extCache = context.getExternalCacheDir();
            cacheDir = (extCache != null ? extCache : context.getCacheDir()).toString() + File.separator + READ_CACHE;
        }

        File fdir = new File(cacheDir);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * 判断当前是否存在SD卡
     */
    public static boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts, so read-only or shared states report no card.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取sd卡的剩余空间
     */
    public static long getSDFreeSize() {
        //取得sd卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // Free bytes are available blocks times block size, for example 1000 blocks of 4096 bytes
        // give 4,096,000.
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回sd卡空闲的大小,单位Byte
        return freeBlocks * blockSize;
    }

    /**
     * 获取指定存储路径的剩余空间
     */
    public static long getStorageFreeSize(String path) {
        // A null path reports zero free space.
        if (path == null) {
            return 0;
        }

        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        return freeBlocks * blockSize;
    }

    /**
     * 存储路径是否剩余足够空间
     *
     * @param size 单位byte
     */
    public static boolean isStoredToPathEnough(String path, long size) {
        // With a null path this is true only when size is zero or negative. A path with 4,096,000
        // free bytes accepts any size up to that amount.
        if (getStorageFreeSize(path) >= size) {
            return true;
        }
        return false;
    }
}
