package com.prilatia.comic.second.model;

import java.io.Serializable;

/**
 * One extra comic image; name is its url. Serializable because DetailBean goes into an Intent.
 */
public class ComicImagesBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
