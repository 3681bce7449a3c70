package com.prilatia.comic.constant;

public class AppConfig {
    /** Release build: debug output (DEBUG_DATA) is off. */
    public static boolean RELEASE = true;
}
