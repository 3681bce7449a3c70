/*
 * Carries one feed item with its author, category, cover picture, like and comment counts and a
 * ready-made relative time text. News and articles share this same shape and are told apart by
 * content_type.
 */
package com.prilatia.comic.second.model;

/**
 * An item of the information feed (api/comic/informations). content_type 2 = news, otherwise an
 * article.
 */
public class InformationBean {

    private int id;
    /**
     * Compared against 2: any other value, including the 0 left when the key is missing, counts as
     * an article.
     */
    private int content_type;
    private String title;
    private String category_name;
    private String user_name;
    private String avatar;
    private String works_pic;
    /**
     * The like and comment counts are ints and default to 0 when the reply lacks their keys.
     */
    private int like_amount;
    private int comment_amount;
    /**
     * A prepared string rather than a timestamp, so no time arithmetic or sorting by age can be
     * done on this field.
     */
    private String time_ago;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWorks_pic() {
        return works_pic;
    }

    public void setWorks_pic(String works_pic) {
        this.works_pic = works_pic;
    }

    public int getLike_amount() {
        return like_amount;
    }

    public void setLike_amount(int like_amount) {
        this.like_amount = like_amount;
    }

    public int getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(int comment_amount) {
        this.comment_amount = comment_amount;
    }

    public String getTime_ago() {
        return time_ago;
    }

    public void setTime_ago(String time_ago) {
        this.time_ago = time_ago;
    }
}
