/*
 * A chapter as returned with its pages: ids, title, order, number string, the chapter and user
 * charge flags and the page list. It has plain getters and setters and no logic.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * A chapter with its pages (api/getchapterinfo). chapter_charge 1 = charged, 2 = free; user_charge
 * 1 = bought, 2 = not.
 */
public class ChapterImageList {

    private int id;
    /**
     * Id of the comic this chapter belongs to.
     */
    private int comic_id;
    private String chapter_title;
    private int order;
    private String num;
    /**
     * 1 charged, 2 free.
     */
    private int chapter_charge;
    /**
     * 1 bought, 2 not.
     */
    private int user_charge;
    /**
     * Pages of the chapter.
     */
    private List<ImageList> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getChapter_charge() {
        return chapter_charge;
    }

    public void setChapter_charge(int chapter_charge) {
        this.chapter_charge = chapter_charge;
    }

    public int getUser_charge() {
        return user_charge;
    }

    public void setUser_charge(int user_charge) {
        this.user_charge = user_charge;
    }

    public List<ImageList> getImages() {
        return images;
    }

    public void setImages(List<ImageList> images) {
        this.images = images;
    }
}
