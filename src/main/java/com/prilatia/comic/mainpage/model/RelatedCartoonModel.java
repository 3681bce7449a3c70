/*
 * Wraps the related-article reply: fastjson sets code and the data list.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/relative/31|32/{comic_id}/{page}/{uid}: {code, data:[RelatedCartoonList]}.
 */
public class RelatedCartoonModel {

    private int code;
    /**
     * Stays null when the reply has no data key, so check before iterating.
     */
    private List<RelatedCartoonList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RelatedCartoonList> getData() {
        return data;
    }

    public void setData(List<RelatedCartoonList> data) {
        this.data = data;
    }
}
