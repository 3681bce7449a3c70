/*
 * A serializable record linking a user, a comic and a collection entry, together with display
 * strings for the comic's title, covers and update text. It has two constructors, an empty one and
 * one that sets every field, plus a getter and setter for each field. Nothing is validated.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID. The runtime therefore derives the id
 * from the class shape, and adding or removing fields changes it.
 */
public class Good implements Serializable{

    /**
     * bo : false
     * collect_id : 0
     * user_id : 0
     * comic_id : 0
     * comic_cover_row :
     * comic_title :
     * has_update :
     */

    private boolean bo;
    /**
     * The int ids default to 0 when the no-arg constructor is used.
     */
    private int collect_id;
    private int user_id;
    private int comic_id;
    private String comic_cover_row;
    private String comic_title;
    /**
     * Held as a String, not a boolean. The class never interprets it.
     */
    private String has_update;
    /**
     * comic_cover is kept next to comic_cover_row but is not part of toString's output.
     */
    private String comic_cover;


    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    /**
     * Prints every field except comic_cover and quotes the String fields.
     */
    @Override
    public String toString() {
        return "Good{" +
                "bo=" + bo +
                ", collect_id=" + collect_id +
                ", user_id=" + user_id +
                ", comic_id=" + comic_id +
                ", comic_cover_row='" + comic_cover_row + '\'' +
                ", comic_title='" + comic_title + '\'' +
                ", has_update='" + has_update + '\'' +
                '}';
    }

    /**
     * comic_cover is the last parameter, after has_update, although it is declared after
     * has_update in the field list too.
     */
    public Good(boolean bo, int collect_id, int user_id, int comic_id, String comic_cover_row, String comic_title, String has_update,String comic_cover) {
        this.bo = bo;
        this.collect_id = collect_id;
        this.user_id = user_id;
        this.comic_id = comic_id;
        this.comic_cover_row = comic_cover_row;
        this.comic_title = comic_title;
        this.has_update = has_update;
        this.comic_cover = comic_cover;
    }

    /**
     * Leaves bo false, the ints 0 and the Strings null.
     */
    public Good() {
    }

    /**
     * The boolean getter uses the get prefix rather than is.
     */
    public boolean getBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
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
