/*
 * Holds the full record of one article: id, title, category, picture, author and user data, body
 * content, abstract, publish time, share address and a collect flag. It is a plain Serializable
 * value with no validation. Data goes in through the 13-argument constructor or the setters and
 * comes out unchanged through the getters, and share_url is set only by its own setter.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one derived from the class structure applies,
 * and any field change makes previously serialized instances incompatible.
 */
public class NewsDetails implements Serializable {
    private int article_id;
    private String article_title;
    private int article_category_id;
    private String article_works_pic;
    /**
     * Unlike the other ids here, the user id is stored as a String, so callers pass and compare it
     * as text.
     */
    private String article_user_id;
    /**
     * Article body text, stored as given; toString prints it in full, which can make log lines
     * long for big articles.
     */
    private String article_content;
    private String article_abstract;
    private String article_original_author;
    private String article_public_time;
    private String article_category_name;
    private String article_user_name;
    private String article_user_avatar;
    /**
     * Not covered by either constructor; stays null until setShare_url is called.
     */
    private String share_url;
    /**
     * Collect flag kept as an int; this class gives no meaning to particular values and it
     * defaults to 0.
     */
    private int article_iscollect;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Copies the thirteen arguments into fields in the same order. article_content comes before
     * article_abstract in the parameter list, so swapping those two strings at a call site still
     * compiles and stores each in the other's field.
     */
    public NewsDetails(int article_id, String article_title, int article_category_id, String article_works_pic, String article_user_id, String article_content,String article_abstract, String article_original_author, String article_public_time, String article_category_name, String article_user_name, String article_user_avatar, int article_iscollect) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.article_category_id = article_category_id;
        this.article_works_pic = article_works_pic;
        this.article_user_id = article_user_id;
        this.article_content = article_content;
        this.article_abstract = article_abstract;
        this.article_original_author = article_original_author;
        this.article_public_time = article_public_time;
        this.article_category_name = article_category_name;
        this.article_user_name = article_user_name;
        this.article_user_avatar = article_user_avatar;
        this.article_iscollect = article_iscollect;
    }

    /**
     * The explicit super() call reaches Object's constructor, so all ints start at 0 and all
     * Strings at null.
     */
    public NewsDetails() {
        super();
    }



    @Override
    public String toString() {
        // Prints every field except share_url. article_category_name, article_user_name and
        // article_user_id, although Strings, are written without quotes, while the other strings
        // are quoted.
        return "NewsDetails{" +
                "article_id=" + article_id +
                ", article_title='" + article_title + '\'' +
                ", article_category_id=" + article_category_id +
                ", article_works_pic='" + article_works_pic + '\'' +
                ", article_user_id=" + article_user_id +
                ", article_content='" + article_content + '\'' +
                ", article_abstract='" + article_abstract + '\'' +
                ", article_original_author='" + article_original_author + '\'' +
                ", article_public_time='" + article_public_time + '\'' +
                ", article_category_name=" + article_category_name +
                ", article_user_name=" + article_user_name +
                ", article_user_avatar='" + article_user_avatar + '\'' +
                ", article_iscollect=" + article_iscollect +
                '}';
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

    public String getArticle_user_id() {
        return article_user_id;
    }

    public void setArticle_user_id(String article_user_id) {
        this.article_user_id = article_user_id;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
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

    public int getArticle_iscollect() {
        return article_iscollect;
    }

    public void setArticle_iscollect(int article_iscollect) {
        this.article_iscollect = article_iscollect;
    }
}
