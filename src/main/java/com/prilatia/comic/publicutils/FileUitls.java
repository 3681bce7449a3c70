/*
 * Renames a file inside one directory and keeps the old name's extension.
 */
package com.prilatia.comic.publicutils;

import java.io.File;

public class FileUitls {

    /** Renames dir/oldName to dir/newName, keeping oldName's extension. */
    public static boolean renameFile(String dir, String oldName, String newName) {
        // Uses the last dot, so renaming "ch1.tar.gz" to "ch2" gives "ch2.gz"; with no dot, no
        // extension is added. Returns renameTo's result.
        int dot = oldName.lastIndexOf('.');
        String ext = dot >= 0 ? oldName.substring(dot) : "";
        return new File(dir, oldName).renameTo(new File(dir, newName + ext));
    }
}
