package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences ("share_data") read by the default value's type: String, Integer, Boolean, Float or Long.
 */
public class UtiUtils {
    private static final String FILE_NAME = "share_data";

    /** Reads key with the type of defaultObject, which is returned when the key is absent. */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
