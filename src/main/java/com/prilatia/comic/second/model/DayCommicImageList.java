package com.prilatia.comic.second.model;

/**
 * One preview page; name is the image url.
 */
public class DayCommicImageList {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
