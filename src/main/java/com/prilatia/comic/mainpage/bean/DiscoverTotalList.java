/*
 * Plain Serializable record of one entry in the total recommendation list; its fields and
 * accessors match DiscoverHotlist one for one, cover field included.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, changing the fields changes the computed one and breaks the
 * reading of earlier serialized copies.
 */
public class DiscoverTotalList implements Serializable {

    /**
     * Each of the sixteen values is assigned as given, with no checks, in the same order as the
     * fields.
     */
    public DiscoverTotalList(int recommend_id, int recommend_type, String recommend_title, String recommend_subtitle, String content_type, String comic_id, String recommend_image, int time_start, int time_end, int time_status, int recommend_reader_type, String recommend_url, String comic_title, String comic_cover, String comic_author_name, String comic_subject) {
        this.recommend_id = recommend_id;
        this.recommend_type = recommend_type;
        this.recommend_title = recommend_title;
        this.recommend_subtitle = recommend_subtitle;
        this.content_type = content_type;
        this.comic_id = comic_id;
        this.recommend_image = recommend_image;
        this.time_start = time_start;
        this.time_end = time_end;
        this.time_status = time_status;
        this.recommend_reader_type = recommend_reader_type;
        this.recommend_url = recommend_url;
        this.comic_title = comic_title;
        this.comic_cover = comic_cover;
        this.comic_author_name = comic_author_name;
        this.comic_subject = comic_subject;
    }

    /**
     * Used when an object is built field by field with setters; the ints start at 0 and the
     * Strings at null.
     */
    public DiscoverTotalList() {
    }

    /**
     * The ids and types are ints, so an absent value reads as 0, not null.
     */
    private int recommend_id;
    private int recommend_type;
    private String recommend_title;
    private String recommend_subtitle;
    private String content_type;
    /**
     * comic_id is a String, the same type the cache table keys its rows by.
     */
    private String comic_id;
    private String recommend_image;
    /**
     * The three time fields are ints, and nothing here checks that the start comes before the end.
     */
    private int time_start;
    private int time_end;
    private int time_status;
    private int recommend_reader_type;
    private String recommend_url;
    private String comic_title;
    /**
     * Named comic_cover here, as in DiscoverHotlist.
     */
    private String comic_cover;
    private String comic_author_name;
    private String comic_subject;

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_subtitle() {
        return recommend_subtitle;
    }

    public void setRecommend_subtitle(String recommend_subtitle) {
        this.recommend_subtitle = recommend_subtitle;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getRecommend_image() {
        return recommend_image;
    }

    public void setRecommend_image(String recommend_image) {
        this.recommend_image = recommend_image;
    }

    public int getTime_start() {
        return time_start;
    }

    public void setTime_start(int time_start) {
        this.time_start = time_start;
    }

    public int getTime_end() {
        return time_end;
    }

    public void setTime_end(int time_end) {
        this.time_end = time_end;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public int getRecommend_reader_type() {
        return recommend_reader_type;
    }

    public void setRecommend_reader_type(int recommend_reader_type) {
        this.recommend_reader_type = recommend_reader_type;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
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

    public String getComic_subject() {
        return comic_subject;
    }

    public void setComic_subject(String comic_subject) {
        this.comic_subject = comic_subject;
    }

    @Override
    public String toString() {
        // String values are printed in single quotes and ints bare; a null subject shows as
        // comic_subject='null'.
        return "DiscoverTotalList{" +
                "recommend_id=" + recommend_id +
                ", recommend_type=" + recommend_type +
                ", recommend_title='" + recommend_title + '\'' +
                ", recommend_subtitle='" + recommend_subtitle + '\'' +
                ", content_type='" + content_type + '\'' +
                ", comic_id='" + comic_id + '\'' +
                ", recommend_image='" + recommend_image + '\'' +
                ", time_start=" + time_start +
                ", time_end=" + time_end +
                ", time_status=" + time_status +
                ", recommend_reader_type=" + recommend_reader_type +
                ", recommend_url='" + recommend_url + '\'' +
                ", comic_title='" + comic_title + '\'' +
                ", comic_cover='" + comic_cover + '\'' +
                ", comic_author_name='" + comic_author_name + '\'' +
                ", comic_subject='" + comic_subject + '\'' +
                '}';
    }
}
