/*
 * Wraps the user's reading-history reply: a code and the list of records.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/user/history/list/{uid}: {code, data:[TheRemoteList]}.
 */
public class TheRemoteModel {

    private int code;
    /**
     * Null when the reply has no data key, so check before iterating.
     */
    private List<TheRemoteList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TheRemoteList> getData() {
        return data;
    }

    public void setData(List<TheRemoteList> data) {
        this.data = data;
    }
}
