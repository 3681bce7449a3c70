/*
 * Serializable record for one chapter-list entry: int row and comic ids, a String chapter id, a
 * payment int, a list of title strings, a comic title and a creation-time string, all reached
 * through plain accessors.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;
import java.util.List;

public class DtailList implements Serializable {

    private int id;
    private int comic_id;
    /**
     * The chapter id is a String while id and comic_id are ints, so comparing it with them needs a
     * conversion first.
     */
    private String chapter_id;
    private int payment;//付费
    /**
     * Held as a list rather than one String. The setter stores the given reference, so null or
     * empty lists pass through unchanged.
     */
    private List<String> chapter_title;

    private String comic_title;
    /**
     * Kept as text and never parsed in this class.
     */
    private String created_at;//时间


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComic_title() {
        return comic_title;
    }

    public void setComic_title(String comic_title) {
        this.comic_title = comic_title;
    }

    public List<String> getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(List<String> chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }
}
