/*
 * Holds one key/value string pair tagged with an int type, so many kinds of local flags can share
 * one table.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Row of the local_cookie table: a typed key/value pair (type 3 = praised).
 */
public class LocalCookie {

    /**
     * Defaults to 0 until set, which matches no type named in the class comment.
     */
    private int type;
    private String key;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
