/*
 * Serializable pair of lists, banners and comic_recommend, each null until its setter runs.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;
import java.util.List;

public class MyBannerBean implements Serializable {
    private List<MyBannerBeanList> banners;
    /**
     * The element type MycomicrecommendList declares no fields, so these entries carry no data of
     * their own.
     */
    private List<MycomicrecommendList> comic_recommend;

    public List<MycomicrecommendList> getComic_recommend() {
        return comic_recommend;
    }

    public void setComic_recommend(List<MycomicrecommendList> comic_recommend) {
        this.comic_recommend = comic_recommend;
    }

    public List<MyBannerBeanList> getBanners() {
        return banners;
    }

    public void setBanners(List<MyBannerBeanList> banners) {
        this.banners = banners;
    }
}
