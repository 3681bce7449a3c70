/*
 * Wraps the same-type comic reply, holding a code and a data list of comics.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/sametype/{comic_id}: {code, data:[SametypeList]}.
 */
public class SametypeModel {

    private int code;
    /**
     * Null when the reply carries no data key.
     */
    private List<SametypeList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SametypeList> getData() {
        return data;
    }

    public void setData(List<SametypeList> data) {
        this.data = data;
    }
}
