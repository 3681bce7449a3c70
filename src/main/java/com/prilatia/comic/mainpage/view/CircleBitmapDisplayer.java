package com.prilatia.comic.mainpage.view;

/** UIL displayer that shows the loaded bitmap as a circle (the library's circle displayer). */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
