/*
 * Describes one editor's pick with image, title and subtitle, and is Serializable so it can travel
 * in a Bundle or Intent.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Editor's pick on the home page; content_id is a comic id.
 */
public class MainRecommEditorPush implements Serializable {

    /**
     * An int, so a missing value in the reply leaves it at 0 rather than null.
     */
    private int content_id;
    private String image;
    private String title;
    /**
     * Shown as secondary text; it may be null when the reply has no such field.
     */
    private String subtitle;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
