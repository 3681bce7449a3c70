/*
 * Wraps one page of related comics together with the total count across all pages.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

/**
 * Reply of api/relative/{type}/{id}/{page}/{count}: {data:[RelatedcomList], total_num}.
 */
public class RelatedComicsModel {

    private List<RelatedcomList> data;
    /**
     * A String, so it has to be parsed before it is compared with data.size() to decide whether
     * more pages exist.
     */
    private String total_num;

    public List<RelatedcomList> getData() {
        return data;
    }

    public void setData(List<RelatedcomList> data) {
        this.data = data;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
}
