/*
 * Describes one row of the chapter directory, pairing the chapter's own charge state with the
 * reader's purchase state; every field is a plain value with a getter and a setter.
 */
package com.prilatia.comic.second.model;

/**
 * A chapter in the directory. chapter_charge 1 = charged, 2 = free.
 * user_charge 1 = bought, 2 = not. select is local.
 */
public class ChapterModel {

    private int id;
    private String chapter_title;
    private String cover;
    private String created_at;
    private int is_new;
    /**
     * Read together with user_charge: for example, 1 here with user_charge 2 marks a charged
     * chapter that has not been bought yet.
     */
    private int chapter_charge;
    private int user_charge;
    /**
     * The chapter number arrives as text, so ordering by it needs parsing; compared as strings,
     * "10" sorts before "9".
     */
    private String num;
    private int form;
    /**
     * Defaults to false, so a freshly created or parsed chapter starts unselected until setSelect
     * is called.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
