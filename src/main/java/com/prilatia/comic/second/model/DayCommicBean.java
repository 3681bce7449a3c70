/*
 * Holds the preview of one comic: its id and title, an HTML description, the title of the chapter
 * shown, the collected and next-chapter state, a layout code and the preview pages as a list of
 * image entries.
 */
package com.prilatia.comic.second.model;

import java.util.List;

/**
 * Comic preview (api/comic/abstract). description is HTML; is_collected 1 = collected;
 * next_comic is the chapter to read, 0 = none.
 */
public class DayCommicBean {

    private int comic_id;
    private String title;
    /**
     * HTML markup, so it needs Html.fromHtml or an HTML-aware view before display; shown as plain
     * text, the tags would appear literally.
     */
    private String description;
    private String chapter_title;
    /**
     * An int, so a reply that omits the key leaves 0, which does not match the collected value 1.
     */
    private int is_collected;
    private int next_comic;
    private int form;
    /**
     * Stays null if the reply omits the key, so check it before iterating over the pages.
     */
    private List<DayCommicImageList> chapter_images;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public int getNext_comic() {
        return next_comic;
    }

    public void setNext_comic(int next_comic) {
        this.next_comic = next_comic;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public List<DayCommicImageList> getChapter_images() {
        return chapter_images;
    }

    public void setChapter_images(List<DayCommicImageList> chapter_images) {
        this.chapter_images = chapter_images;
    }
}
