/*
 * Wraps a status code and the recommended article rows of one page.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

/**
 * Reply of api/recommend/index/list/{pages}/{page}: {code, data:[MainRecommendListModel]}.
 */
public class MainRecommendListBean {

    private int code;
    /**
     * Stays null unless set; an empty page may come back as null or as an empty list.
     */
    private List<MainRecommendListModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MainRecommendListModel> getData() {
        return data;
    }

    public void setData(List<MainRecommendListModel> data) {
        this.data = data;
    }
}
