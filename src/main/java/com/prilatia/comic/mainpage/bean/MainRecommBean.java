/*
 * Groups three lists for a recommendation view: banners, editor picks and news. It has an empty
 * constructor, a constructor that sets all three lists, getters and setters, a toString, and a
 * fixed serialVersionUID.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;
import java.util.List;

public class MainRecommBean implements Serializable {
    /**
     * Package-private, so code in the same package can read and replace it directly, bypassing the
     * setter.
     */
    List<MainRecommBanner> banner;

    public List<MainRecommBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<MainRecommBanner> banner) {
        this.banner = banner;
    }

    public List<MainRecommEditorPush> getEditorPush() {
        return editorPush;
    }

    public void setEditorPush(List<MainRecommEditorPush> editorPush) {
        this.editorPush = editorPush;
    }

    public List<MainRecommNews> getNews() {
        return news;
    }

    public void setNews(List<MainRecommNews> news) {
        this.news = news;
    }

    /**
     * These two fields are declared after the methods that use them, which Java allows. They are
     * package-private like banner.
     */
    List<MainRecommEditorPush> editorPush;
    List<MainRecommNews> news;

    /**
     * Stores the three lists that are passed in, keeping the references without copying them.
     */
    public MainRecommBean(List<MainRecommBanner> banner, List<MainRecommEditorPush> editorPush, List<MainRecommNews> news) {
        this.banner = banner;
        this.editorPush = editorPush;
        this.news = news;
    }

    public MainRecommBean() {
    }

    /**
     * Each list prints through its own toString, so the output depends on the element classes'
     * toString.
     */
    @Override
    public String toString() {
        return "MainRecommBean{" +
                "banner=" + banner +
                ", editorPush=" + editorPush +
                ", news=" + news +
                '}';
    }

    /**
     * Returns the fixed value 1L declared below.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * A fixed id lets serialized instances stay readable after field changes, for as long as this
     * value is left unchanged.
     */
    private static final long serialVersionUID = 1L;
}
