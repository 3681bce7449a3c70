/*
 * Groups one chapter's ids, title, position and ordered page image URLs into a single mutable
 * bean.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

/**
 * One chapter's page urls, built by ReadHelper from a ChapterImageList.
 */
public class ChapterImgInfo {

    /**
     * Chapter and comic ids are ints here, while other beans keep comic ids as strings.
     */
    private int chapter_id;
    private int comic_id;
    private String title;
    /**
     * Its position among the comic's chapters; nothing here checks that it is unique.
     */
    private int chapter_order;
    private List<String> page_url;

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    /**
     * Returns the stored list without copying it; it is null until setPage_url is called.
     */
    public List<String> getPage_url() {
        return page_url;
    }

    public void setPage_url(List<String> page_url) {
        this.page_url = page_url;
    }
}
