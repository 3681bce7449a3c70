/*
 * A serializable article listing entry: the article's id, title, category, picture, abstract,
 * original author, publish time, and the posting user's id, name and avatar. It has an empty
 * constructor, a constructor that sets every field, getters and setters for each field, and a
 * toString for logging. No field is validated or derived from another.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and any change to
 * the fields changes it.
 */
public class MainCartoonList implements Serializable{

    /**
     * The ints default to 0 and the Strings to null after the no-arg constructor.
     */
    private int article_id;
    private String article_title;
    private int article_category_id;
    private String article_works_pic;
    private int article_user_id;
    private String article_abstract;
    private String article_original_author;
    /**
     * The publish time is kept as a String, and this class never parses it.
     */
    private String article_public_time;
    private String article_category_name;
    private String article_user_name;
    private String article_user_avatar;

    /**
     * An empty constructor, which leaves every field at its default.
     */
    public MainCartoonList() {
    }
    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public int getArticle_category_id() {
        return article_category_id;
    }

    public void setArticle_category_id(int article_category_id) {
        this.article_category_id = article_category_id;
    }

    public String getArticle_works_pic() {
        return article_works_pic;
    }

    public void setArticle_works_pic(String article_works_pic) {
        this.article_works_pic = article_works_pic;
    }

    public int getArticle_user_id() {
        return article_user_id;
    }

    public void setArticle_user_id(int article_user_id) {
        this.article_user_id = article_user_id;
    }

    public String getArticle_abstract() {
        return article_abstract;
    }

    public void setArticle_abstract(String article_abstract) {
        this.article_abstract = article_abstract;
    }

    public String getArticle_original_author() {
        return article_original_author;
    }

    public void setArticle_original_author(String article_original_author) {
        this.article_original_author = article_original_author;
    }

    public String getArticle_public_time() {
        return article_public_time;
    }

    public void setArticle_public_time(String article_public_time) {
        this.article_public_time = article_public_time;
    }

    public String getArticle_category_name() {
        return article_category_name;
    }

    public void setArticle_category_name(String article_category_name) {
        this.article_category_name = article_category_name;
    }

    public String getArticle_user_name() {
        return article_user_name;
    }

    public void setArticle_user_name(String article_user_name) {
        this.article_user_name = article_user_name;
    }

    public String getArticle_user_avatar() {
        return article_user_avatar;
    }

    public void setArticle_user_avatar(String article_user_avatar) {
        this.article_user_avatar = article_user_avatar;
    }

    /**
     * Wraps most String fields in single quotes, but prints article_category_name and
     * article_user_name without them. A null therefore shows as 'null' in some fields and as bare
     * null in others.
     */
    @Override
    public String toString() {
        return "MainCartoonList{" +
                "article_id=" + article_id +
                ", article_title='" + article_title + '\'' +
                ", article_category_id=" + article_category_id +
                ", article_works_pic='" + article_works_pic + '\'' +
                ", article_user_id=" + article_user_id +
                ", article_abstract='" + article_abstract + '\'' +
                ", article_original_author='" + article_original_author + '\'' +
                ", article_public_time='" + article_public_time + '\'' +
                ", article_category_name=" + article_category_name +
                ", article_user_name=" + article_user_name +
                ", article_user_avatar='" + article_user_avatar + '\'' +
                '}';
    }

    /**
     * The parameters follow the field declaration order exactly. Because several neighbouring
     * parameters are Strings, swapping two of them still compiles.
     */
    public MainCartoonList(int article_id, String article_title, int article_category_id, String article_works_pic, int article_user_id, String article_abstract, String article_original_author, String article_public_time, String article_category_name, String article_user_name, String article_user_avatar) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_category_id = article_category_id;
        this.article_works_pic = article_works_pic;
        this.article_user_id = article_user_id;
        this.article_abstract = article_abstract;
        this.article_original_author = article_original_author;
        this.article_public_time = article_public_time;
        this.article_category_name = article_category_name;
        this.article_user_name = article_user_name;
        this.article_user_avatar = article_user_avatar;
    }
}
