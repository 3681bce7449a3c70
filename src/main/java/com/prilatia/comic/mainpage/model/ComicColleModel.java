/*
 * Holds the status code and the list of collected comics from the collection reply.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/collects/list/{uid}/{status}: {code, data:[ComicColleList]}.
 */
public class ComicColleModel {

    private int code;
    private List<ComicColleList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ComicColleList> getData() {
        return data;
    }

    public void setData(List<ComicColleList> data) {
        this.data = data;
    }
}
