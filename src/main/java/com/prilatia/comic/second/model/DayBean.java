/*
 * Serializable wrapper around one list of DayBeanList entries under comic_recommend; the list is
 * null until set.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;
import java.util.List;

public class DayBean implements Serializable {
    private List<DayBeanList> comic_recommend;

    public List<DayBeanList> getComic_recommend() {
        return comic_recommend;
    }

    public void setComic_recommend(List<DayBeanList> comic_recommend) {
        this.comic_recommend = comic_recommend;
    }
}
