/*
 * Describes one home banner's image and the item it opens, and is Serializable so it can be passed
 * in a Bundle or Intent.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Home banner. content_type "1" comic, "2" news, "3" article.
 */
public class MainRecommBanner implements Serializable {

    /**
     * A String code, so it must be compared with equals against "1", "2" or "3" and not as a
     * number.
     */
    private String content_type;
    /**
     * The id of the item picked by content_type.
     */
    private int content_id;
    private String image;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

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
}
