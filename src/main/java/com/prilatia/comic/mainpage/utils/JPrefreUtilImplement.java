/*
 * Gives typed read and write access to one SharedPreferences file, whose name each subclass
 * supplies through getPrefrenceName(). The preferences object and a single Editor are created on
 * first use and then reused, so every setter, here and in subclasses, writes through the same
 * Editor and persists it with a synchronous commit(). A subclass must set mContext before any
 * getter or setter runs.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public abstract class JPrefreUtilImplement {
    protected SharedPreferences mPref;
    protected Editor mEditor;

    protected Context mContext;

    public abstract String getPrefrenceName();

    public boolean setIntValue(String key, int value) {
        Editor ed = getEditor();
        ed.putInt(key, value);
        return ed.commit();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(key, defaultValue);
    }

    public boolean setStrValue(String key, String value) {
        Editor ed = getEditor();
        ed.putString(key, value);
        return ed.commit();
    }

    public String getStrValue(String key) {
        // The one-argument getters default to 0, null and false respectively.
        return getStrValue(key, null);
    }

    public String getStrValue(String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, defaultValue);
    }

    public boolean setBooleanValue(String key, boolean value) {
        Editor ed = getEditor();
        ed.putBoolean(key, value);
        return ed.commit();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Because the Editor is shared, a put that one call leaves uncommitted is written by whichever
     * commit() comes next.
     */
    protected Editor getEditor() {
        if (mEditor == null) {
            SharedPreferences sp = getSharedPreferences();
            mEditor = sp.edit();
        }
        return mEditor;
    }

    /**
     * mPref is cached after the first call, so getPrefrenceName() is read only once.
     */
    protected SharedPreferences getSharedPreferences() {
        if (mPref == null) {
            mPref = mContext.getSharedPreferences(getPrefrenceName(), Context.MODE_PRIVATE);
        }
        return mPref;
    }
}
