/*
 * Describes one related comic card: id, title, subject, cover and whether the user has collected
 * it.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * A comic related to an article or news item. iscollect 0 = not collected, 1 = collected.
 */
public class RelatedcomList {

    /**
     * An int id, while several other beans keep ids as strings.
     */
    private int id;
    private String title;
    private String subject;
    private String cover;
    /**
     * Defaults to 0 when the reply leaves it out, so the card then shows as not collected.
     */
    private int iscollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        // A caller that toggles the collect state updates this field to keep the card in step.
        this.iscollect = iscollect;
    }
}
