/*
 * One entry of the cached chapter list: id plus the chapter's charge flag and the user's purchase
 * flag, with plain getters and setters.
 */
package com.prilatia.comic.mainpage.model;

/**
 * A chapter of the cached chapter list. chapter_charge 1 = charged, 2 = free; user_charge 1 =
 * bought, 2 = not.
 */
public class ChapterDireList {

    private int id;
    /**
     * 1 when the chapter is charged, 2 when free.
     */
    private int chapter_charge;
    /**
     * 1 when the user bought it, 2 when not.
     */
    private int user_charge;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
