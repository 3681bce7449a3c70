package com.prilatia.comic.publicutils;

public class MineUtils {

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNumber(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** True when the name is made of digits only (an empty name is not). */
    public static boolean isNameIsNumber(String name) {
        return name != null && name.matches("^\\d+$");
    }
}
