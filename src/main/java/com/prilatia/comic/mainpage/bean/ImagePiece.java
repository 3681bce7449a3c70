/*
 * Pairs a Bitmap with its position index. The index starts at 0 and the bitmap at null until they
 * are assigned.
 */
package com.prilatia.comic.mainpage.bean;

import android.graphics.Bitmap;

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
