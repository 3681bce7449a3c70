package com.prilatia.comic.mainpage.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SDCardScanner {

    /**
     * Readable storage roots: the primary external storage (when mounted), then removable volumes
     * found in /proc/mounts. The list is a new, mutable ArrayList without duplicates.
     */
    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 3) {
                    continue;
                }
                String path = parts[1];
                String type = parts[2];
                boolean removableType = type.equals("vfat") || type.equals("exfat") || type.equals("fuse") || type.equals("sdcardfs");
                if (removableType && (path.startsWith("/storage/") || path.startsWith("/mnt/"))
                        && !path.contains("emulated") && !path.contains("asec") && !path.contains("obb")
                        && !paths.contains(path) && new File(path).canRead()) {
                    paths.add(path);
                }
            }
        } catch (IOException e) {
            // no /proc/mounts: only the primary storage is known
        }
        return paths;
    }
}
