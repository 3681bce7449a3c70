/*
 * Wraps the list of news items returned for one page.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

/**
 * Reply of api/news/list/{page}: {data:[MainNewListModel]}.
 */
public class MainNewsModel {

    private List<MainNewListModel> data;

    public List<MainNewListModel> getData() {
        return data;
    }

    public void setData(List<MainNewListModel> data) {
        this.data = data;
    }
}
