/*
 * Plain Serializable record of one suggested comic: its id, title, cover, author name and subject
 * as Strings, its region and progress as ints, and its creation time as a String.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, any change to the fields changes the computed one and breaks
 * the reading of older serialized copies.
 */
public class DisscoverDoyoulikeList implements Serializable {


    /**
     * These three are declared before the accessors; the other five are declared after them.
     */
    private String comic_id;
    private String comic_title;
    private String comic_cover;


    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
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

    public String getComic_author_name() {
        return comic_author_name;
    }

    public void setComic_author_name(String comic_author_name) {
        this.comic_author_name = comic_author_name;
    }

    /**
     * The region is an int, so an unset region reads as 0.
     */
    public int getComic_region() {
        return comic_region;
    }

    public void setComic_region(int comic_region) {
        this.comic_region = comic_region;
    }

    public int getComic_progress() {
        return comic_progress;
    }

    public void setComic_progress(int comic_progress) {
        this.comic_progress = comic_progress;
    }

    /**
     * The creation time is kept as a String, exactly as it was set, with no parsing.
     */
    public String getComic_created_at() {
        return comic_created_at;
    }

    public void setComic_created_at(String comic_created_at) {
        this.comic_created_at = comic_created_at;
    }

    public String getComic_subject() {
        return comic_subject;
    }

    public void setComic_subject(String comic_subject) {
        this.comic_subject = comic_subject;
    }

    /**
     * These fields stay null or 0 when the no-arg constructor is used.
     */
    private String comic_author_name;
    private int comic_region;
    private int comic_progress;
    private String comic_created_at;
    private String comic_subject;

    /**
     * Takes the eight values in field order and assigns each as given.
     */
    public DisscoverDoyoulikeList(String comic_id, String comic_title, String comic_cover, String comic_author_name, int comic_region, int comic_progress, String comic_created_at, String comic_subject) {
        this.comic_id = comic_id;
        this.comic_title = comic_title;
        this.comic_cover = comic_cover;
        this.comic_author_name = comic_author_name;
        this.comic_region = comic_region;
        this.comic_progress = comic_progress;
        this.comic_created_at = comic_created_at;
        this.comic_subject = comic_subject;
    }

    public DisscoverDoyoulikeList() {
    }

    @Override
    public String toString() {
        // Unlike the other String fields, the author name is printed without quotes, for example
        // comic_author_name=null.
        return "DisscoverDoyoulikeList{" +
                "comic_id='" + comic_id + '\'' +
                ", comic_title='" + comic_title + '\'' +
                ", comic_cover='" + comic_cover + '\'' +
                ", comic_author_name=" + comic_author_name +
                ", comic_region=" + comic_region +
                ", comic_progress=" + comic_progress +
                ", comic_created_at='" + comic_created_at + '\'' +
                ", comic_subject='" + comic_subject + '\'' +
                '}';
    }
}
