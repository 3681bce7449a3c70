/*
 * Describes one comic in a day tab of the home reply, adding its own display fields to those
 * inherited from MycomicrecommendList. Values are set by parsing and read back through getters.
 */
package com.prilatia.comic.second.model;

/**
 * A comic of a day tab (comic_recommend of api/comic/home). content_id is the comic id as text;
 * recent_chapter_id 0 means no next chapter; form is the layout (islong).
 */
public class DayBeanList extends MycomicrecommendList {

    /**
     * Text, not a number, so it must be parsed wherever an int comic id is needed, as in
     * DayCommicBean; for example, "42" becomes 42.
     */
    private String content_id;
    private String title;
    private String image;
    private int is_new;
    /**
     * Check against 0 before opening a chapter, because 0 is a marker rather than a real chapter
     * id that could be requested.
     */
    private int recent_chapter_id;
    private String recent_chapter_title;
    private int form;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getRecent_chapter_id() {
        return recent_chapter_id;
    }

    public void setRecent_chapter_id(int recent_chapter_id) {
        this.recent_chapter_id = recent_chapter_id;
    }

    public String getRecent_chapter_title() {
        return recent_chapter_title;
    }

    public void setRecent_chapter_title(String recent_chapter_title) {
        this.recent_chapter_title = recent_chapter_title;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }
}
