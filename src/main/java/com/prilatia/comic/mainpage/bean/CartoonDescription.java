/*
 * Carries a comic's id, title, cover, layout flags and author tags. A caller fills it through
 * setters before it is read. The nested Type holds one tag string, so the author names are a list
 * of those objects rather than plain strings.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.ArrayList;

/**
 * Short comic description turned into a BookInfo by BookInfoTable.
 */
public class CartoonDescription {

    private String id;
    private String title;
    private String cover;
    /**
     * An int flag, not a boolean; it defaults to 0 until set.
     */
    private int islong;
    private String direction;
    /**
     * Stays null until setAuthors is called, so a reader must check for null before iterating.
     */
    private ArrayList<Type> authors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIslong() {
        return islong;
    }

    public void setIslong(int islong) {
        this.islong = islong;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object.
     */
    public ArrayList<Type> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<Type> authors) {
        this.authors = authors;
    }

    /**
     * A tag such as an author name.
     */
    public static class Type {

        /**
         * The only field of a tag; an author's name is read through getTag_name.
         */
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
