package com.prilatia.comic.second.album;

import android.net.Uri;

/**
 * Media scanner listener
 */
@Deprecated
public interface ScannerListener {
    /**
     * Triggered once one of the paths is scanned
     * @param path the file path
     * @param uri the uri
     */
    void oneComplete(String path, Uri uri);

    /**
     * Triggered once all the scanner task completed
     * @param paths all the paths that scanned
     */
    void allComplete(String[] paths);
}
