package com.prilatia.comic.mainpage.model;

/**
 * One page of a chapter; name is the image url.
 */
public class ImageList {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
