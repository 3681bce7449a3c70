/*
 * Describes one banner: its image and its target, which is either a content item given by type and
 * id, or a web page. It is Serializable, so it can be put into a Bundle or an Intent.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;

/**
 * A banner of the daily tab. type 1 = content (content_type "1" comic, "2" news, "3" article),
 * type 2 = web page at url.
 */
public class MyBannerBeanList implements Serializable {

    private String image;
    private int type;
    /**
     * A String, not an int, so compare it with "1", "2" or "3" using equals; == compares
     * references.
     */
    private String content_type;
    private String content_id;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
