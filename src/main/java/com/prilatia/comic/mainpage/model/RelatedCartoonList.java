/*
 * Holds one related article as fastjson fills it from the reply's data array: id, title, summary,
 * picture, author name and avatar, category and publish time, each set through its setter. Values
 * are kept exactly as sent, with no parsing of the time and no checking of the author fields.
 */
package com.prilatia.comic.mainpage.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An article or news item related to a comic (api/relative/31|32/...). user_avatar and user_name
 * may be the text "null".
 */
public class RelatedCartoonList {

    /**
     * A plain int, so an entry whose reply has no id key reads as 0.
     */
    private int id;
    private String title;
    /**
     * "abstract" is a Java keyword, so the JSON key is mapped here; "abstractContent" is accepted
     * too.
     */
    @JSONField(name = "abstract", alternateNames = {"abstractContent"})
    private String abstractContent;
    private String works_pic;
    /**
     * Before showing this or user_name, test for the text "null" as well as a real null.
     */
    private String user_avatar;
    private String user_name;
    private String category_name;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String public_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    public void setAbstractContent(String abstractContent) {
        this.abstractContent = abstractContent;
    }

    public String getWorks_pic() {
        return works_pic;
    }

    public void setWorks_pic(String works_pic) {
        this.works_pic = works_pic;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }
}
