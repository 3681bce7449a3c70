/*
 * Serializable holder for one entry in the user's collection list. It pairs collect and user ids
 * with the comic's id, two cover strings, a title and an update marker. Accessors only store and
 * return the fields.
 */
package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

/**
 * 我的收藏
 */
public class ComicColleList implements Serializable{
    private int collect_id;
    private int user_id;
    /**
     * An int here, matching CartoonDetail but not AfterList, which keeps comic_id as a String.
     */
    private int comic_id;
    private String comic_cover;
    private String comic_cover_row;
    private String comic_title;
    /**
     * has_update is a String, not a boolean, so callers compare its text rather than test it as
     * true or false.
     */
    private String has_update;

    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    @Override
    public String toString() {
        // Leaves out comic_cover, so two entries that differ only in that field print the same.
        return "ComicColleList{" +
                "collect_id=" + collect_id +
                ", user_id=" + user_id +
                ", comic_id=" + comic_id +
                ", comic_cover_row='" + comic_cover_row + '\'' +
                ", comic_title='" + comic_title + '\'' +
                ", has_update='" + has_update + '\'' +
                '}';
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_cover_row() {
        return comic_cover_row;
    }

    public void setComic_cover_row(String comic_cover_row) {
        this.comic_cover_row = comic_cover_row;
    }

    public String getComic_title() {
        return comic_title;
    }

    public void setComic_title(String comic_title) {
        this.comic_title = comic_title;
    }

    public String getHas_update() {
        return has_update;
    }

    public void setHas_update(String has_update) {
        this.has_update = has_update;
    }
}
