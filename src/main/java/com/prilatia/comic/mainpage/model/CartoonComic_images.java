package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

/**
 * One extra comic image; name is its url. Serializable because the list goes into a Bundle.
 */
public class CartoonComic_images implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
