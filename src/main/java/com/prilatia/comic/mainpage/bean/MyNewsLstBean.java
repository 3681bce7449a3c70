/*
 * Carries one news item as plain fields: ids, title, picture, abstract, author, publish time,
 * category and user names, avatar, content, a collect flag and two share addresses. Callers either
 * fill it through the 13-argument constructor and then set the two share fields, or start from the
 * empty constructor and use the setters. Nothing here checks or converts a value, so each getter
 * returns exactly what was last stored.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java serialization uses the default id
 * computed from the class shape. Adding or removing a field changes that id, and serialized
 * instances of the old shape stop deserializing.
 */
public class MyNewsLstBean implements Serializable{

    private int news_id;
    private String news_title;
    private int news_category_id;
    private String news_works_pic;
    private int news_user_id;
    private String news_abstract;
    private String news_original_author;
    /**
     * Publish time is kept as text and never parsed here, so its format is whatever the source
     * supplied.
     */
    private String news_public_time;
    private String news_category_name;
    private String news_user_name;
    private String news_user_avatar;
    private String news_content;
    /**
     * Collect flag held as an int rather than a boolean; this class attaches no meaning to
     * particular values.
     */
    private int news_iscollect;
    /**
     * Neither share field is set by the full constructor or printed by toString, so they only
     * carry data after their setters are called.
     */
    private String share_url;
    private String share_wechat_url;

    public String getShare_wechat_url() {
        return share_wechat_url;
    }

    public void setShare_wechat_url(String share_wechat_url) {
        this.share_wechat_url = share_wechat_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public int getNews_iscollect() {
        return news_iscollect;
    }

    public void setNews_iscollect(int news_iscollect) {
        this.news_iscollect = news_iscollect;
    }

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

    public int getNews_user_id() {
        return news_user_id;
    }

    public void setNews_user_id(int news_user_id) {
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

    public String getNews_user_name() {
        return news_user_name;
    }

    public void setNews_user_name(String news_user_name) {
        this.news_user_name = news_user_name;
    }

    public String getNews_user_avatar() {
        return news_user_avatar;
    }

    public void setNews_user_avatar(String news_user_avatar) {
        this.news_user_avatar = news_user_avatar;
    }

    @Override
    public String toString() {
        // Builds a debug string of thirteen fields and leaves out share_url and share_wechat_url.
        // news_user_name is printed without the quotes the other strings get, so a null name shows
        // as null while other null strings show as 'null'.
        return "MyNewsLstBean{" +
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
                ", news_user_avatar='" + news_user_avatar + '\'' +
                ", news_content='" + news_content + '\'' +
                ", news_iscollect=" + news_iscollect +
                '}';
    }

    /**
     * Leaves the int fields at 0 and every String field null until setters run.
     */
    public MyNewsLstBean() {

    }
    /**
     * Fills all thirteen listed fields in parameter order. The two share addresses stay null, so a
     * caller that needs them must call setShare_url and setShare_wechat_url afterwards.
     */
    public MyNewsLstBean(int news_id, String news_title, int news_category_id, String news_works_pic, int news_user_id, String news_abstract, String news_original_author, String news_public_time, String news_category_name, String news_user_name, String news_user_avatar, String news_content, int news_iscollect) {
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
        this.news_content = news_content;
        this.news_iscollect = news_iscollect;
    }

}
