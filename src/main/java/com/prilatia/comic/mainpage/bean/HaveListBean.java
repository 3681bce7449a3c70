/*
 * One serializable entry of a comic list: ids, the title, two cover strings, an auto status, the
 * latest chapter text, a bought count and a creation time. Each field has a plain getter and
 * setter, and nothing is validated.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

public class HaveListBean implements Serializable{

    /**
     * comic_id and id are separate ints, and both default to 0 when the field is never set.
     */
    private int comic_id;
    private int id;
    private String comic_title;
    private String comic_cover;
    private String comic_cover_row;
    /**
     * Kept as a raw int. This class defines no constants for its values.
     */
    private int auto_status;
    private String update_chapter;
    /**
     * A count held as an int. It is never checked for negative values.
     */
    private int bought_num;
    /**
     * Kept as a String rather than a date type, so any parsing is left to the caller.
     */
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComic_title() {
        return comic_title;
    }

    public void setComic_title(String comic_title) {
        this.comic_title = comic_title;
    }

    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    public String getComic_cover_row() {
        return comic_cover_row;
    }

    public void setComic_cover_row(String comic_cover_row) {
        this.comic_cover_row = comic_cover_row;
    }

    public int getAuto_status() {
        return auto_status;
    }

    public void setAuto_status(int auto_status) {
        this.auto_status = auto_status;
    }

    public String getUpdate_chapter() {
        return update_chapter;
    }

    public void setUpdate_chapter(String update_chapter) {
        this.update_chapter = update_chapter;
    }

    public int getBought_num() {
        return bought_num;
    }

    public void setBought_num(int bought_num) {
        this.bought_num = bought_num;
    }
}
