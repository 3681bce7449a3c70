package com.prilatia.comic.mainpage.utils;

public class DateHelper {

    /** Now, in whole seconds since the epoch, as text (the stamp unit the tables use). */
    public static String getSecondTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
