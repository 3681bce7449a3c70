/*
 * Holds one reading record from the server as fastjson parses it: comic and chapter ids with their
 * titles, the cover, the page reached, the layout and the time it was read.
 */
package com.prilatia.comic.mainpage.model;

/**
 * A server-side reading record (api/user/history/list). last_read_time is in unix seconds;
 * form is the comic's layout (islong).
 */
public class TheRemoteList {

    private int id;
    private int comic_id;
    private String title;
    /**
     * Numeric here, while ReadHistorymodel keeps chapterid as text, so copying between the two
     * needs String.valueOf or parsing.
     */
    private int chapter_id;
    private String chapter_title;
    private String cover;
    /**
     * Seconds, held in a long. Multiply by 1000 for the milliseconds java.util.Date expects; for
     * example, 1500000000 becomes 1500000000000.
     */
    private long last_read_time;
    private int page_index;
    private int form;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(long last_read_time) {
        this.last_read_time = last_read_time;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }
}
