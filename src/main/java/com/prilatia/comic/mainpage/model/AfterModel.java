/*
 * Holds the status code and the item list of the recommendation reply, with plain getters and
 * setters.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/recommend/list/{type}/{page}: {code, data:[AfterList]}.
 */
public class AfterModel {

    private int code;
    private List<AfterList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AfterList> getData() {
        return data;
    }

    public void setData(List<AfterList> data) {
        this.data = data;
    }
}
