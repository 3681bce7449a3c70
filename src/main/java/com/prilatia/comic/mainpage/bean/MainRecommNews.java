/*
 * A serializable news entry for the recommendation view, with the same shape as MainNewListModel
 * except that news_category_name is a String here. It has an empty constructor, a constructor that
 * sets every field, getters and setters, and a toString. Nothing is validated or converted.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape.
 */
public class MainRecommNews implements Serializable {

    private int news_id;
    private String news_title;
    private int news_category_id;
    private String news_works_pic;
    /**
     * Typed Object, so it must hold a Serializable value or null when the enclosing object is
     * serialized.
     */
    private Object news_user_id;
    private String news_abstract;
    private String news_original_author;
    private String news_public_time;
    /**
     * A String here, unlike the Object-typed field of the same name in MainNewListModel, so values
     * cannot be copied between the two classes without a conversion.
     */
    private String news_category_name;
    /**
     * news_user_name and news_user_avatar are Object as well, and the same Serializable rule
     * applies to them.
     */
    private Object news_user_name;
    private Object news_user_avatar;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public int getNews_category_id() {
        return news_category_id;
    }

    public void setNews_category_id(int news_category_id) {
        this.news_category_id = news_category_id;
    }

    public String getNews_works_pic() {
        return news_works_pic;
    }

    public void setNews_works_pic(String news_works_pic) {
        this.news_works_pic = news_works_pic;
    }

    /**
     * Returns the stored Object as it is, and the caller has to cast it.
     */
    public Object getNews_user_id() {
        return news_user_id;
    }

    public void setNews_user_id(Object news_user_id) {
        this.news_user_id = news_user_id;
    }

    public String getNews_abstract() {
        return news_abstract;
    }

    public void setNews_abstract(String news_abstract) {
        this.news_abstract = news_abstract;
    }

    public String getNews_original_author() {
        return news_original_author;
    }

    public void setNews_original_author(String news_original_author) {
        this.news_original_author = news_original_author;
    }

    public String getNews_public_time() {
        return news_public_time;
    }

    public void setNews_public_time(String news_public_time) {
        this.news_public_time = news_public_time;
    }

    public String getNews_category_name() {
        return news_category_name;
    }

    public void setNews_category_name(String news_category_name) {
        this.news_category_name = news_category_name;
    }

    public Object getNews_user_name() {
        return news_user_name;
    }

    public void setNews_user_name(Object news_user_name) {
        this.news_user_name = news_user_name;
    }

    public Object getNews_user_avatar() {
        return news_user_avatar;
    }

    public void setNews_user_avatar(Object news_user_avatar) {
        this.news_user_avatar = news_user_avatar;
    }

    /**
     * The parameters follow the declaration order. Only news_category_name differs in type from
     * MainNewListModel's constructor.
     */
    public MainRecommNews(int news_id, String news_title, int news_category_id, String news_works_pic, Object news_user_id, String news_abstract, String news_original_author, String news_public_time, String news_category_name, Object news_user_name, Object news_user_avatar) {
        this.news_id = news_id;
        this.news_title = news_title;
        this.news_category_id = news_category_id;
        this.news_works_pic = news_works_pic;
        this.news_user_id = news_user_id;
        this.news_abstract = news_abstract;
        this.news_original_author = news_original_author;
        this.news_public_time = news_public_time;
        this.news_category_name = news_category_name;
        this.news_user_name = news_user_name;
        this.news_user_avatar = news_user_avatar;
    }

    /**
     * Leaves the ints at 0 and every reference field null.
     */
    public MainRecommNews() {
    }

    /**
     * Quotes the String fields, including news_category_name. The Object fields print through
     * their own toString, or as bare null.
     */
    @Override
    public String toString() {
        return "MainRecommNews{" +
                "news_id=" + news_id +
                ", news_title='" + news_title + '\'' +
                ", news_category_id=" + news_category_id +
                ", news_works_pic='" + news_works_pic + '\'' +
                ", news_user_id=" + news_user_id +
                ", news_abstract='" + news_abstract + '\'' +
                ", news_original_author='" + news_original_author + '\'' +
                ", news_public_time='" + news_public_time + '\'' +
                ", news_category_name='" + news_category_name + '\'' +
                ", news_user_name=" + news_user_name +
                ", news_user_avatar=" + news_user_avatar +
                '}';
    }
}
